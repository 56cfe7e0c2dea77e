import jaggl.OpenGL;

/**
 * A GL texture of a GL toolkit: the name, its target and format, and the uploads into it.
 */
abstract class GlTexture {

    GlToolkit toolkit;
    int textureTarget;
    int textureId;
    int format;

    // Allocates width x height texels of the format with no data yet.
    GlTexture(GlToolkit toolkit, int target, int internalFormat, int format, int width, int height) {
        create(toolkit, target, internalFormat);
        OpenGL.glTexImage2Dub(target, 0, internalFormat, width, height, 0, format, 5121, null, 0);
    }

    GlTexture(GlToolkit toolkit, int target, int format, int width, int height) {
        this(toolkit, target, format, format, width, height);
    }

    // A texture with no image yet; the images are given to it by the subclass.
    GlTexture(GlToolkit toolkit, int target, int format) {
        create(toolkit, target, format);
    }

    // ARGB pixels, uploaded as BGRA ints.
    GlTexture(GlToolkit toolkit, int target, int format, int width, int height, boolean mipmap, int[] pixels, boolean flag) {
        create(toolkit, target, format);
        OpenGL.glTexImage2Di(target, 0, format, width, height, 0, 32993, 33639, pixels, 0);
        applyParameters(0, mipmap, false);
    }

    GlTexture(GlToolkit toolkit, int target, int format, int width, int height, boolean mipmap, byte[] data, int dataType, boolean flag) {
        create(toolkit, target, format);
        OpenGL.glTexImage2Dub(target, 0, format, width, height, 0, format, dataType, data, 0);
        applyParameters(0, mipmap, false);
    }

    private void create(GlToolkit toolkit, int target, int format) {
        this.toolkit = toolkit;
        textureTarget = target;
        this.format = format;
        OpenGL.glGenTextures(1, ClickZone.sharedIntArray, 0);
        textureId = ClickZone.sharedIntArray[0];
        OpenGL.glBindTexture(textureTarget, textureId);
    }

    // Filtering (linear when smooth) and wrapping (repeat or clamp to edge).
    final void applyParameters(int guard, boolean smooth, boolean repeat) {
        OpenGL.glBindTexture(textureTarget, textureId);
        OpenGL.glTexParameteri(textureTarget, 10241, smooth ? 9729 : 9728);
        OpenGL.glTexParameteri(textureTarget, 10240, smooth ? 9729 : 9728);
        OpenGL.glTexParameteri(textureTarget, 10242, repeat ? 10497 : 33071);
        OpenGL.glTexParameteri(textureTarget, 10243, repeat ? 10497 : 33071);
    }

    // Replaces a width x height block at x, y with ARGB pixels read from offset, rows scan apart.
    final void uploadPixels(int x, int guard, int y, int[] pixels, int height, int offset, boolean flag, int width, int scanPad) {
        OpenGL.glBindTexture(textureTarget, textureId);
        OpenGL.glPixelStorei(3314, width + scanPad);
        OpenGL.glTexSubImage2Di(textureTarget, 0, x, y, width, height, 32993, 33639, pixels, offset);
        OpenGL.glPixelStorei(3314, 0);
    }

    final void uploadBytes(int x, int height, int width, byte[] data, int y, int offset, int dataType, int scanPad, boolean flag,
            boolean flag2) {
        OpenGL.glBindTexture(textureTarget, textureId);
        OpenGL.glPixelStorei(3314, width + scanPad);
        OpenGL.glTexSubImage2Dub(textureTarget, 0, x, y, width, height, format, dataType, data, offset);
        OpenGL.glPixelStorei(3314, 0);
    }
}
