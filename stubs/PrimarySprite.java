// Stand-in for the software toolkit's sprite: ARGB pixels drawn into the toolkit's frame.
final class PrimarySprite extends DrawableSprite {

    private final PrimaryCanvas2 toolkit;
    private final int[] pixels;
    private final int width;
    private final int height;

    PrimarySprite(PrimaryCanvas2 toolkit, int[] pixels, int width, int height) {
        this.toolkit = toolkit;
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    // Maps sprite pixel (u, v) to (x + u * ux + v * vx, y + u * uy + v * vy) and fills the covered
    // screen pixels from the nearest sprite pixel, multiplied by colour.
    private void map(float x, float y, float ux, float uy, float vx, float vy, int colour, int mode) {
        map(x, y, ux, uy, vx, vy, colour, mode, null, 0, 0);
    }

    // As map, only where the mask placed at maskX, maskY is open.
    private void map(float x, float y, float ux, float uy, float vx, float vy, int colour, int mode, PathUtils mask, int maskX, int maskY) {
        float det = ux * vy - vx * uy;
        if (det == 0) {
            return;
        }
        float[] cx = {x, x + ux * width, x + vx * height, x + ux * width + vx * height};
        float[] cy = {y, y + uy * width, y + vy * height, y + uy * width + vy * height};
        int left = (int) Math.floor(Math.min(Math.min(cx[0], cx[1]), Math.min(cx[2], cx[3])));
        int right = (int) Math.ceil(Math.max(Math.max(cx[0], cx[1]), Math.max(cx[2], cx[3])));
        int top = (int) Math.floor(Math.min(Math.min(cy[0], cy[1]), Math.min(cy[2], cy[3])));
        int bottom = (int) Math.ceil(Math.max(Math.max(cy[0], cy[1]), Math.max(cy[2], cy[3])));
        left = Math.max(left, OutgoingOpcode.clipLeft);
        top = Math.max(top, ReachCheck.clipTop);
        right = Math.min(right, ViewBounds.clipRight);
        bottom = Math.min(bottom, ClipState.clipBottom);
        for (int py = top; py < bottom; py++) {
            for (int px = left; px < right; px++) {
                float dx = px + 0.5f - x, dy = py + 0.5f - y;
                int u = (int) Math.floor((dx * vy - dy * vx) / det);
                int v = (int) Math.floor((dy * ux - dx * uy) / det);
                if (u >= 0 && v >= 0 && u < width && v < height && (mask == null || ((PrimaryMask) mask).open(px - maskX, py - maskY))) {
                    int p = pixels[u + v * width];
                    if (colour != -1) {
                        p = (p >>> 24) * (colour >>> 24) / 255 << 24 | (p >> 16 & 255) * (colour >> 16 & 255) / 255 << 16
                                | (p >> 8 & 255) * (colour >> 8 & 255) / 255 << 8 | (p & 255) * (colour & 255) / 255;
                    }
                    toolkit.plot(px, py, p, mode == 2 ? 2 : 1);
                }
            }
        }
    }

    void draw(int x, int y) {
        map(x, y, 1, 0, 0, 1, -1, 1);
    }

    void drawAt(int x, int y, PathUtils mask, int maskX, int maskY) {
        map(x, y, 1, 0, 0, 1, -1, 1, mask, maskX, maskY);
    }

    // The minimap draw: angle (65536 a turn) turns the image anticlockwise, as SampleWriter.draw
    // passes the negated camera angle for a map that turns with the dots (GridEntity.drawMarker).
    void drawRotated(float x, float y, int sourceX, int sourceY, int zoom, int angle, PathUtils mask, int maskX, int maskY) {
        double radians = -angle * Math.PI / 32768;
        float cos = (float) (Math.cos(radians) * zoom / 4096), sin = (float) (Math.sin(radians) * zoom / 4096);
        map(x - (cos * sourceX - sin * sourceY), y - (sin * sourceX + cos * sourceY), cos, sin, -sin, cos, -1, 1, mask, maskX, maskY);
    }

    void drawTinted(int x, int y, int flag, int colour, int mode) {
        map(x, y, 1, 0, 0, 1, colour, mode);
    }

    void drawStretched(int x, int y, int width, int height) {
        drawStretchedTinted(x, y, width, height, 0, -1, 1);
    }

    void drawStretchedTinted(int x, int y, int width, int height, int flag, int colour, int mode) {
        map(x, y, width / (float) this.width, 0, 0, height / (float) this.height, colour, mode);
    }

    void drawScaled(int x, int y, int width, int height) {
        drawScaledTinted(x, y, width, height, 0, -1, 1);
    }

    void drawScaledTinted(int x, int y, int width, int height, int flag, int colour, int mode) {
        for (int ty = y; ty < y + height; ty += this.height) {
            for (int tx = x; tx < x + width; tx += this.width) {
                map(tx, ty, 1, 0, 0, 1, colour, mode);
            }
        }
    }

    void drawRotated(float x, float y, int scale, int angle) {
        drawRotatedTinted(x, y, scale, angle, 0, -1, 1);
    }

    // angle as in the minimap draw: 65536 a turn, anticlockwise (TimeSource turns its hint arrows so).
    void drawRotatedTinted(float x, float y, int scale, int angle, int flag, int colour, int mode) {
        double radians = -angle * Math.PI / 32768;
        float cos = (float) (Math.cos(radians) * scale / 4096), sin = (float) (Math.sin(radians) * scale / 4096);
        float ox = x - (cos * width - sin * height) / 2, oy = y - (sin * width + cos * height) / 2;
        map(ox, oy, cos, sin, -sin, cos, colour, mode);
    }

    void drawMapped(float x1, float y1, float x2, float y2, float x3, float y3, int flag, int colour, int mode) {
        map(x1, y1, (x2 - x1) / width, (y2 - y1) / width, (x3 - x1) / height, (y3 - y1) / height, colour, mode);
    }
}
