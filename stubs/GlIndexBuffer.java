// Stand-in for the GL toolkit's index buffers: a GlBuffer bound to GL_ELEMENT_ARRAY_BUFFER, data kept by the OpenGL stand-in.
import jaggl.OpenGL;

final class GlIndexBuffer extends GlBuffer implements IndexBuffer {

    GlIndexBuffer(GlToolkit toolkit, byte[] data, int size, boolean dynamic) {
        super(toolkit, 34963, data, size, dynamic);
    }

    void setUsage(boolean isArray) {
        OpenGL.glBindBufferARB(34963, bufferId);
    }
}
