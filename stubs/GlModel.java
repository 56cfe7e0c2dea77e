// Stand-in for the GL toolkit's model: the software stand-in's model whose data is also on the device, drawn by nothing.
// Vertices: a vertex buffer of 12-byte vertices (X, Y, Z floats in the toolkit's byte order), one a model vertex;
// colours, where the model has them: a vertex buffer of each face's 16-bit colour (stride 2); faces: 16-bit indices,
// three a face. Copies through forStyle share the buffers; a model puts its vertices and colours as placed there when
// it is rendered.
final class GlModel extends PrimaryModel {

    private final GlToolkit toolkit;
    final VertexBuffer vertices;
    final VertexBuffer colourBuffer;
    final IndexBuffer indices;

    GlModel(GlToolkit toolkit, PrimaryModel model) {
        super(model);
        this.toolkit = toolkit;
        NativeStreamBuffer vertexStream = vertexStream();
        vertices = toolkit.createVertexBuffer(false, vertexStream.buffer, 12, 4609, vertexStream.position);
        StreamBuffer colourStream = colourStream();
        colourBuffer = colourStream == null ? null : toolkit.createVertexBuffer(false, colourStream.buffer, 2, 4609, colourStream.position);
        ModelData data = model.data;
        StreamBuffer indexStream = new StreamBuffer(data.faceCount * 6);
        for (int f = 0; f < data.faceCount; f++) {
            writeShort(indexStream, data.faceVertexA[f]);
            writeShort(indexStream, data.faceVertexB[f]);
            writeShort(indexStream, data.faceVertexC[f]);
        }
        indices = toolkit.createIndexBuffer(indexStream.position, false, indexStream.buffer, 5123, -23702);
    }

    private GlModel(GlModel from) {
        super(from);
        toolkit = from.toolkit;
        vertices = from.vertices;
        colourBuffer = from.colourBuffer;
        indices = from.indices;
    }

    Model forStyle(byte flag, int depth, boolean allowInstance) {
        return new GlModel(this);
    }

    private NativeStreamBuffer vertexStream() {
        NativeStreamBuffer stream = new NativeStreamBuffer(x.length * 12);
        for (int v = 0; v < x.length; v++) {
            if (!toolkit.bigEndian) {
                stream.writeFloatLe(-26561, x[v]);
                stream.writeFloatLe(-26561, y[v]);
                stream.writeFloatLe(-26561, z[v]);
            } else {
                stream.writeFloatBe(x[v], -11186);
                stream.writeFloatBe(y[v], -11186);
                stream.writeFloatBe(z[v], -11186);
            }
        }
        return stream;
    }

    private StreamBuffer colourStream() {
        if (colours == null) {
            return null;
        }
        StreamBuffer stream = new StreamBuffer(colours.length * 2);
        for (short colour : colours) {
            writeShort(stream, colour);
        }
        return stream;
    }

    private void writeShort(StreamBuffer stream, int value) {
        if (!toolkit.bigEndian) {
            stream.writeLEShort(value, -103);
        } else {
            stream.writeShort(value, 1502242504);
        }
    }

    void render(Camera2 camera2, RenderParams params, int mode) {
        NativeStreamBuffer vertexStream = vertexStream();
        vertices.upload(vertexStream.position, vertexStream.buffer, 12, (byte) -123);
        StreamBuffer colourStream = colourStream();
        if (colourStream != null) {
            colourBuffer.upload(colourStream.position, colourStream.buffer, 2, (byte) -123);
        }
        super.render(camera2, params, mode);
    }
}
