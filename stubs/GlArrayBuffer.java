// Stand-in for the GL toolkit's vertex buffers: a VertexBufferObject on GL_ARRAY_BUFFER, given its data through a mapping.
final class GlArrayBuffer extends VertexBufferObject implements VertexBuffer {

    GlArrayBuffer(GlToolkit toolkit, boolean dynamic) {
        super(toolkit, 34962, dynamic);
    }

    public void upload(int size, byte[] data, int stride, byte guard) {
        GlToolkit.fill(this, size, data);
    }
}
