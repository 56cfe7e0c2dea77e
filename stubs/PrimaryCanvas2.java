// Stand-in for the software graphics toolkit: 2D drawn into an int frame shown on the AWT canvas; 3D keeps its data and draws nothing.
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

class PrimaryCanvas2 extends Canvas2 {

    private static int toolkits;

    Canvas canvas;
    final TextureSource source;
    BufferedImage image;
    private int[] pixels;
    // The frame, one array per row; the client's span fillers draw into these too.
    int[][] rows;
    int width;
    int height;
    private boolean clipEnabled = true;
    private int savedLeft;
    private int savedTop;
    private int savedRight;
    private int savedBottom;
    private Camera2 camera = new PrimaryCamera();
    private int near = 50;
    private int far = 3500;
    private int centreX;
    private int centreY;
    private int scaleX = 512;
    private int scaleY = 512;
    private float pivotX;
    private float pivotY;
    private float ambient;
    private int sunColour;
    private float sunIntensity;
    private float sunShadow;
    private final float[] sun = new float[3];
    private final float[] lightColour = new float[3];
    private int models;
    private int polys;
    // Ids of toolkit objects whose owners were collected.
    final java.util.List<Integer> released = new java.util.ArrayList<>();

    PrimaryCanvas2(Canvas canvas, TextureSource source) {
        this.canvas = canvas;
        this.source = source;
        cacheIndex = toolkits++;
        resize();
    }

    // Matches the frame to the canvas size; true when it changed.
    private boolean resize() {
        int w = Math.max(1, canvas.getWidth());
        int h = Math.max(1, canvas.getHeight());
        if (image != null && w == width && h == height) {
            return false;
        }
        image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        rows = new int[h][w];
        width = w;
        height = h;
        centreX = w / 2;
        centreY = h / 2;
        setClip(0, 0, w, h);
        return true;
    }

    DrawableSprite createSprite(int[] pixels, int offset, int scanWidth, int width, int height) {
        int[] copy = new int[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(pixels, offset + y * scanWidth, copy, y * width, width);
        }
        return new PrimarySprite(this, copy, width, height);
    }

    Model createRenderer(ModelData model, int flags, int cycle, int ambient, int contrast) {
        models++;
        polys += model.faceCount;
        // The pixels of each texture the model's faces use are asked of the texture source.
        for (int f = 0; model.faceTextures != null && f < model.faceCount; f++) {
            int id = model.faceTextures[f];
            if (id != -1 && source.isReady(id, 0)) {
                int size = source.getInfo(0, id).lowDetail ? 64 : 128;
                source.getPixels(false, 1.0F, 0, size, size, id);
            }
        }
        return new PrimaryModel(model, flags);
    }

    int compareFlags(int have, int want) {
        return want & ~have;
    }

    int mergeFlags(int first, int second) {
        return first | second;
    }

    ToneSampler newSampler(int x, int y, int z, int radius, int colour, float intensity) {
        return new ToneSampler(x, y, z, radius, colour, intensity);
    }

    Ground createGround(int tileShift, int[][] heights) {
        return new GlGround(tileShift, heights);
    }

    Font2 createFont(RawFile metrics, Sprite[] glyphs, boolean flag) {
        return new PrimaryFont(this, metrics, glyphs);
    }

    Camera2 getCamera() {
        return camera;
    }

    Camera2 createCamera() {
        return new PrimaryCamera();
    }

    void setCamera(Camera2 camera) {
        this.camera = camera;
    }

    void setMatrix(Camera2 matrix) {
        setCamera(matrix);
    }

    void setProjection(int centreX, int centreY, int scaleX, int scaleY) {
        this.centreX = centreX;
        this.centreY = centreY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    void ca(int centreX, int centreY, int scaleX, int scaleY) {
        setProjection(centreX, centreY, scaleX, scaleY);
    }

    void setPlanes(int near, int far) {
        this.near = near;
        this.far = far;
    }

    int getNearPlane() {
        return near;
    }

    int getFarPlane() {
        return far;
    }

    void setAmbient(float ambient) {
        this.ambient = ambient;
    }

    void setSun(int colour, float intensity, float shadow, float x, float y, float z) {
        sunColour = colour;
        sunIntensity = intensity;
        sunShadow = shadow;
        sun[0] = x;
        sun[1] = y;
        sun[2] = z;
    }

    void setLightColour(float red, float green, float blue) {
        lightColour[0] = red;
        lightColour[1] = green;
        lightColour[2] = blue;
    }

    void project(int x, int y, int z, int[] out) {
        int[] p = {x, y, z};
        ((PrimaryCamera) camera).apply(p);
        out[2] = p[2];
        if (p[2] > 0) {
            out[0] = centreX + p[0] * scaleX / p[2];
            out[1] = centreY + p[1] * scaleY / p[2];
        }
    }

    void setViewport(int x, int y, int scaleX, int scaleY) {
        setProjection(x, y, scaleX, scaleY);
    }

    void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    void renderModelWith(Model model, AnimationFrames frames, Camera2 matrix, RenderParams params, int mode) {
        model.render(matrix, params, mode);
    }

    void resetState() {
        camera = new PrimaryCamera();
        near = 50;
        far = 3500;
    }

    void clearDepth() {
        models = 0;
        polys = 0;
    }

    void reset() {
        savedLeft = OutgoingOpcode.clipLeft;
        savedTop = ReachCheck.clipTop;
        savedRight = ViewBounds.clipRight;
        savedBottom = ClipState.clipBottom;
    }

    void restore() {
        setClip(savedLeft, savedTop, savedRight, savedBottom);
    }

    void setRegion(int x, int y, int width, int height) {
        setProjection(x + width / 2, y + height / 2, scaleX, scaleY);
    }

    void flushScene() {
        clearDepth();
    }

    boolean isReady() {
        return image != null;
    }

    boolean isLowDetail() {
        return true;
    }

    int getDetailLevel() {
        return 0;
    }

    boolean hasResized() {
        return resize();
    }

    int getPolyCount() {
        return polys;
    }

    int getModelCount() {
        return models;
    }

    int getOffheap() {
        return 0;
    }

    // Binds the frame to the span fillers' rows; the clip is the raster's, set through setViewBounds.
    void setClip(int left, int top, int right, int bottom) {
        GameApplet.pixelRows = rows;
        SpriteBinding.setViewBounds(9, Math.max(0, top), Math.min(height, bottom), Math.min(width, right), Math.max(0, left));
    }

    void setScissor(int left, int top, int right, int bottom) {
        setClip(Math.max(OutgoingOpcode.clipLeft, left), Math.max(ReachCheck.clipTop, top), Math.min(ViewBounds.clipRight, right), Math.min(ClipState.clipBottom, bottom));
    }

    void setClipEnabled(boolean enabled) {
        clipEnabled = enabled;
    }

    // Writes one pixel inside the clip; mode 1 blends by alpha, mode 2 adds, others copy.
    final void plot(int x, int y, int colour, int mode) {
        int left = clipEnabled ? OutgoingOpcode.clipLeft : 0, right = clipEnabled ? ViewBounds.clipRight : width;
        int top = clipEnabled ? ReachCheck.clipTop : 0, bottom = clipEnabled ? ClipState.clipBottom : height;
        if (x < left || y < top || x >= right || y >= bottom) {
            return;
        }
        int[] row = rows[y];
        int alpha = colour >>> 24;
        if (mode == 0 || alpha == 255 && mode != 2) {
            row[x] = colour & 0xffffff;
        } else if (alpha != 0) {
            int old = row[x];
            int r, g, b;
            if (mode == 2) {
                r = Math.min(255, (old >> 16 & 255) + (colour >> 16 & 255) * alpha / 255);
                g = Math.min(255, (old >> 8 & 255) + (colour >> 8 & 255) * alpha / 255);
                b = Math.min(255, (old & 255) + (colour & 255) * alpha / 255);
            } else {
                r = ((old >> 16 & 255) * (255 - alpha) + (colour >> 16 & 255) * alpha) / 255;
                g = ((old >> 8 & 255) * (255 - alpha) + (colour >> 8 & 255) * alpha) / 255;
                b = ((old & 255) * (255 - alpha) + (colour & 255) * alpha) / 255;
            }
            row[x] = r << 16 | g << 8 | b;
        }
    }

    void fillRect(int x, int y, int width, int height, int colour, int mode) {
        for (int py = y; py < y + height; py++) {
            for (int px = x; px < x + width; px++) {
                plot(px, py, colour, mode);
            }
        }
    }

    void drawRect(int x, int y, int width, int height, int colour, int mode) {
        drawLine(x, y, x + width - 1, y, colour, mode);
        drawLine(x, y + height - 1, x + width - 1, y + height - 1, colour, mode);
        drawLine(x, y, x, y + height - 1, colour, mode);
        drawLine(x + width - 1, y, x + width - 1, y + height - 1, colour, mode);
    }

    void drawLine(int x1, int y1, int x2, int y2, int colour, int mode) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            plot(x1 + (steps == 0 ? 0 : (x2 - x1) * i / steps), y1 + (steps == 0 ? 0 : (y2 - y1) * i / steps), colour, mode);
        }
    }

    void drawLine(int x1, int y1, int x2, int y2, int colour, int width, int mode) {
        for (int i = 0; i < width; i++) {
            int d = i - width / 2;
            if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
                drawLine(x1, y1 + d, x2, y2 + d, colour, mode);
            } else {
                drawLine(x1 + d, y1, x2 + d, y2, colour, mode);
            }
        }
    }

    void drawLine(int x1, int y1, int x2, int y2, int colour, int mode, PathUtils mask, int maskX, int maskY) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            int x = x1 + (steps == 0 ? 0 : (x2 - x1) * i / steps), y = y1 + (steps == 0 ? 0 : (y2 - y1) * i / steps);
            if (((PrimaryMask) mask).open(x - maskX, y - maskY)) {
                plot(x, y, colour | 0xff000000, mode);
            }
        }
    }

    PathUtils createMask(int width, int height, int[] rowOffsets, int[] rowLengths) {
        return new PrimaryMask(width, height, rowOffsets, rowLengths);
    }

    // The frame keeps int ARGB pixels only.
    boolean supportsFormat(EntryQueue format, BitFlag dataType, boolean flag) {
        return false;
    }

    void fillMask(int colour, PathUtils mask, int x, int y) {
        PrimaryMask m = (PrimaryMask) mask;
        for (int row = 0; row < m.height; row++) {
            for (int col = 0; col < m.width; col++) {
                if (m.open(col, row)) {
                    plot(x + col, y + row, colour, 1);
                }
            }
        }
    }

    void fillCircle(int x, int y, int radius, int colour, int mode) {
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                if (dx * dx + dy * dy <= radius * radius) {
                    plot(x + dx, y + dy, colour, mode);
                }
            }
        }
    }

    void drawRing(int colour, int x, int y, int flag, int radius) {
        int steps = Math.max(8, radius * 7);
        for (int i = 0; i < steps; i++) {
            double a = 2 * Math.PI * i / steps;
            plot(x + (int) Math.round(Math.cos(a) * radius), y + (int) Math.round(Math.sin(a) * radius), colour, 1);
        }
    }

    void releaseResource(int id, int guard) {
        synchronized (released) {
            released.add(id);
        }
    }

    // The released ids are the only cache: they are let go here.
    void trimCache(int age) {
        synchronized (released) {
            released.clear();
        }
    }

    // A software toolkit runs on no graphics driver: vendor and version 0.
    VersionInfo getDriverInfo() {
        return new VersionInfo(0, 0L);
    }

    int[] getPixels(int x, int y, int width, int height) {
        int[] out = new int[width * height];
        for (int row = 0; row < height; row++) {
            System.arraycopy(rows[y + row], x, out, row * width, width);
        }
        return out;
    }

    void attach(Canvas canvas) {
        this.canvas = canvas;
        resize();
    }

    void flush() {
        for (int y = 0; y < height; y++) {
            System.arraycopy(rows[y], 0, pixels, y * width, width);
        }
        Graphics g = canvas.getGraphics();
        if (g != null) {
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
    }
}
