// Stand-in for the GL toolkit's index buffers: a VertexBufferObject on GL_ELEMENT_ARRAY_BUFFER.
final class GlIndexBuffer extends VertexBufferObject implements IndexBuffer {

    GlIndexBuffer(GlToolkit toolkit, boolean dynamic) {
        super(toolkit, 34963, dynamic);
    }
}
