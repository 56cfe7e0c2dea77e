import java.awt.Canvas;

/**
 * The graphics toolkit: 2D drawing into the frame, the 3D camera, projection and models, and the
 * factories for sprites, models and lights. One concrete toolkit runs on each AWT canvas.
 */
abstract class Canvas2 {

    // Loading-screen element type 7.
    static RequestQueue canvasType = new RequestQueue(7, 1);

    // Tells the toolkits apart in cache keys.
    int cacheIndex;

    // Toolkit 1 is GL, made on the native binding; the others draw in software.
    static final Canvas2 create(byte guard, int type, ArchiveIndex archive, int samples, Canvas canvas, TextureSource source) {
        if (type == 1)
            return BoxEffect.createGlContext(samples, canvas, 1678548140, source, archive);
        return ModelRenderer.createRenderer(type != 0, source, -104, canvas);
    }

    // Records the login server's reply code for the login screen.
    static final void showError(int code, int guard) {
        LoginResponse.code = code;
    }

    // Trims the current toolkit's caches of objects unused for age cycles.
    static final void clearCanvasCache(byte guard, int age) {
        if (ToolkitHolder.toolkit != null) {
            ToolkitHolder.toolkit.trimCache(age);
        }
    }

    // A frame sprite as a drawable sprite of this toolkit.
    final DrawableSprite createDrawable(Sprite sprite, boolean flag) {
        return createSprite(sprite.toArgbPixels(), 0, sprite.getWidth(), sprite.getWidth(), sprite.getHeight());
    }

    abstract DrawableSprite createSprite(int[] pixels, int offset, int scanWidth, int width, int height);

    abstract Model createRenderer(ModelData model, int flags, int cycle, int ambient, int contrast);

    // The flags a cached model lacks; 0 when it can be reused.
    abstract int compareFlags(int have, int want);

    abstract int mergeFlags(int first, int second);

    abstract ToneSampler newSampler(int x, int y, int z, int radius, int colour, float intensity);

    // A font from its metrics file and glyph sprites.
    abstract Font2 createFont(RawFile metrics, Sprite[] glyphs, boolean flag);

    // A clip mask of the given size: row y is open from rowOffsets[y] for rowLengths[y] pixels.
    abstract PathUtils createMask(int width, int height, int[] rowOffsets, int[] rowLengths);

    // Whether the toolkit keeps textures of format's channel count in components of dataType.
    abstract boolean supportsFormat(EntryQueue format, BitFlag dataType, boolean flag);

    // Fills the open part of the mask placed at x, y.
    abstract void fillMask(int colour, PathUtils mask, int x, int y);

    abstract Camera2 getCamera();

    abstract Camera2 createCamera();

    abstract void setCamera(Camera2 camera);

    abstract void setMatrix(Camera2 matrix);

    // Projection centre and scale.
    abstract void setProjection(int centreX, int centreY, int scaleX, int scaleY);

    abstract void ca(int centreX, int centreY, int scaleX, int scaleY);

    // Near and far planes.
    abstract void setPlanes(int near, int far);

    abstract int getNearPlane();

    abstract int getFarPlane();

    abstract void setAmbient(float ambient);

    abstract void setSun(int colour, float intensity, float shadow, float x, float y, float z);

    // The colour of the scene light, each part 0 to 1.
    abstract void setLightColour(float red, float green, float blue);

    // Projects a world point: out gets screen x, y and depth (depth <= 0 when behind the camera).
    abstract void project(int x, int y, int z, int[] out);

    abstract void setViewport(int x, int y, int scaleX, int scaleY);

    abstract void setPivot(float x, float y);

    abstract void renderModelWith(Model model, AnimationFrames frames, Camera2 matrix, RenderParams params, int mode);

    abstract void resetState();

    // Clears the depth buffer.
    abstract void clearDepth();

    abstract void reset();

    abstract void restore();

    abstract void setRegion(int x, int y, int width, int height);

    abstract void flushScene();

    abstract boolean isReady();

    abstract boolean isLowDetail();

    abstract int getDetailLevel();

    abstract boolean hasResized();

    abstract int getPolyCount();

    abstract int getModelCount();

    abstract int getOffheap();

    abstract void setClip(int left, int top, int right, int bottom);

    // Narrows the clip to the rectangle.
    abstract void setScissor(int left, int top, int right, int bottom);

    abstract void setClipEnabled(boolean enabled);

    // Fills a rectangle; mode 1 blends by the colour's alpha.
    abstract void fillRect(int x, int y, int width, int height, int colour, int mode);

    abstract void drawRect(int x, int y, int width, int height, int colour, int mode);

    // The ground of one plane from its corner heights (one more row and column than tiles).
    abstract Ground createGround(int tileShift, int[][] heights);

    abstract void drawLine(int x1, int y1, int x2, int y2, int colour, int mode);

    abstract void drawLine(int x1, int y1, int x2, int y2, int colour, int width, int mode);

    final void drawLine(boolean flag, int colour, int x2, int y2, int y1, int x1) {
        drawLine(x1, y1, x2, y2, colour, 0);
    }

    abstract void drawLine(int x1, int y1, int x2, int y2, int colour, int mode, PathUtils mask, int maskX, int maskY);

    abstract void drawRing(int colour, int x, int y, int flag, int radius);

    // Fills a disc; mode 1 blends by the colour's alpha.
    abstract void fillCircle(int x, int y, int radius, int colour, int mode);

    abstract int[] getPixels(int x, int y, int width, int height);

    // Frees the toolkit object with this id once its owner is collected.
    abstract void releaseResource(int id, int guard);

    abstract void trimCache(int age);

    // The graphics driver under the toolkit.
    abstract VersionInfo getDriverInfo();

    // Draws on this canvas from now on, at its current size.
    abstract void attach(Canvas canvas);

    // Shows the frame on the canvas.
    abstract void flush();

    // The matrix t of the way from one matrix to the other, kept in out (a new one when out is one of the two).
    final ModelMatrix interpolateMatrix(ModelMatrix from, ModelMatrix to, float t, ModelMatrix out) {
        if (out == null || out == from || out == to) {
            out = new ModelMatrix();
        }
        out.xa = from.xa + (int) ((to.xa - from.xa) * t);
        out.xb = from.xb + (int) ((to.xb - from.xb) * t);
        out.xc = from.xc + (int) ((to.xc - from.xc) * t);
        out.ya = from.ya + (int) ((to.ya - from.ya) * t);
        out.yb = from.yb + (int) ((to.yb - from.yb) * t);
        out.yc = from.yc + (int) ((to.yc - from.yc) * t);
        return out;
    }
}
