// Stand-in for the GL toolkit's vertex and index buffers: a GlBuffer bound to its target, data kept by the OpenGL stand-in.
import jaggl.OpenGL;

final class GlArrayBuffer extends GlBuffer implements VertexBuffer, IndexBuffer {

    private final int target;
    int stride;

    GlArrayBuffer(GlToolkit toolkit, int target, byte[] data, int size, boolean dynamic) {
        super(toolkit, target, data, size, dynamic);
        this.target = target;
    }

    void setUsage(boolean isArray) {
        OpenGL.glBindBufferARB(target, bufferId);
    }

    public void upload(int size, byte[] data, int stride, byte guard) {
        this.stride = stride;
        upload(size, true, data);
    }
}
