// Stand-in for the GL toolkit's vertex buffers: a GlBuffer bound to GL_ARRAY_BUFFER, data kept by the OpenGL stand-in.
import jaggl.OpenGL;

final class GlArrayBuffer extends GlBuffer implements VertexBuffer {

    int stride;

    GlArrayBuffer(GlToolkit toolkit, byte[] data, int size, boolean dynamic) {
        super(toolkit, 34962, data, size, dynamic);
    }

    // GlBuffer binds through this before it gives the data, so the target is the class's own.
    void setUsage(boolean isArray) {
        OpenGL.glBindBufferARB(34962, bufferId);
    }

    public void upload(int size, byte[] data, int stride, byte guard) {
        this.stride = stride;
        upload(size, true, data);
    }
}
