import jaggl.OpenGL;

/**
 * A GL cube map texture (the sky box of ModelBufferRenderer.getBuffer) from six size by size faces
 * of ARGB pixels, in the order bottom, back, front, top, left, right.
 */
final class CubeTexture extends GlTexture {
	// The GL face target (GL_TEXTURE_CUBE_MAP_POSITIVE_X + n) of each face.
	private static final int[] FACE_TARGETS = { 34072, 34074, 34073, 34071, 34070, 34069 };

	// format (GL_RGB) becomes GL_RGBA when the faces have alpha.
	CubeTexture(GlToolkit toolkit, int format, int size, boolean hasAlpha, int[][] faces) {
		super(toolkit, 34067, hasAlpha ? 6408 : format);
		for (int face = 0; face < 6; face++)
			OpenGL.glTexImage2Di(FACE_TARGETS[face], 0, this.format, size, size, 0, 32993, 33639, faces[face], 0);
		applyParameters(0, true, false);
	}
}
