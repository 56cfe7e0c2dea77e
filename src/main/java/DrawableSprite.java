/**
 * A sprite made by a toolkit, drawn into that toolkit's frame. Tinted draws multiply by an ARGB
 * colour; mode 1 blends by alpha and mode 2 adds. Angles are 14-bit (16384 a turn) and scales
 * 12-bit (4096 = 1).
 */
abstract class DrawableSprite {

    abstract int getWidth();

    abstract int getHeight();

    final int getSize() {
        return Math.max(getWidth(), getHeight());
    }

    abstract void draw(int x, int y);

    // Draws where the mask, placed at maskX, maskY, lets it through.
    abstract void drawAt(int x, int y, PathUtils mask, int maskX, int maskY);

    abstract void drawTinted(int x, int y, int flag, int colour, int mode);

    abstract void drawStretched(int x, int y, int width, int height);

    abstract void drawStretchedTinted(int x, int y, int width, int height, int flag, int colour, int mode);

    // Tiles the sprite over the box.
    abstract void drawScaled(int x, int y, int width, int height);

    abstract void drawScaledTinted(int x, int y, int width, int height, int flag, int colour, int mode);

    // Centred on x, y.
    abstract void drawRotated(float x, float y, int scale, int angle);

    // Turned by angle (16-bit) and scaled by zoom about the sprite point sourceX, sourceY, which
    // lands on x, y; clipped to the mask placed at maskX, maskY.
    abstract void drawRotated(float x, float y, int sourceX, int sourceY, int zoom, int angle, PathUtils mask, int maskX, int maskY);

    abstract void drawRotatedTinted(float x, float y, int scale, int angle, int flag, int colour, int mode);

    // Maps the sprite's top-left, top-right and bottom-left corners onto the three points.
    abstract void drawMapped(float x1, float y1, float x2, float y2, float x3, float y3, int flag, int colour, int mode);
}
