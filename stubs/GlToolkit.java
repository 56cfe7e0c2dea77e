// Stand-in for the OpenGL toolkit: the software frame for 2D, GL state kept through the OpenGL stand-in, nothing drawn in 3D.
import java.awt.Canvas;
import java.nio.ByteOrder;
import jaclib.memory.heap.NativeHeapBuffer;
import jaggl.MapBuffer;
import jaggl.OpenGL;

class GlToolkit extends PrimaryCanvas2 {

    final boolean bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    boolean supportsNonPowerOfTwo = true;
    boolean supportsTextureRectangle = true;
    Camera2 viewMatrix;
    float scale = 1.0F;
    int bufferMemory;
    // Buffer objects are kept by the OpenGL stand-in; a mapping and the staging block are Java arrays.
    boolean vboSupported = true;
    final MapBuffer mapBuffer = new MapBuffer();
    final NativeHeapBuffer heapBuffer = new NativeHeapBuffer(1 << 20);
    private boolean stateEnabled = true;
    private final VertexAttribute[] arrays = new VertexAttribute[4];
    private int vertices;
    private int fillColour;
    private IndexBuffer indices;

    GlToolkit(Canvas canvas, TextureSource source) {
        super(canvas, source);
    }

    OpenGL gl;
    long context;
    ArchiveIndex archives;
    int samples;

    GlToolkit(OpenGL gl, Canvas canvas, long context, TextureSource source, ArchiveIndex archives, int samples) {
        this(canvas, source);
        this.gl = gl;
        this.context = context;
        this.archives = archives;
        this.samples = samples;
    }

    // The batch that draws the scene's billboard sprites.
    SpriteBatchRenderer sprites;

    // Puts the GL state to its start values and makes the sprite batch's buffer.
    void setup(boolean flag) {
        resetState((byte) 0);
        stateEnabled = true;
        fillColour = 0;
        sprites = new SpriteBatchRenderer();
        sprites.createBuffers(-1025, this);
    }

    // The frame sprite for 2D, and the pixels as a texture on the device (MachineSync picks its kind).
    DrawableSprite createSprite(int[] pixels, int offset, int scanWidth, int width, int height) {
        GlTexture texture = MachineSync.createModelLayer(height, 6408, (byte) 100, this, 32993, width);
        texture.uploadPixels(0, 0, 0, pixels, height, offset, false, width, scanWidth - width);
        return super.createSprite(pixels, offset, scanWidth, width, height);
    }

    void setCamera(Camera2 camera) {
        super.setCamera(camera);
        viewMatrix = camera;
    }

    // The GL stand-in keeps up to four bytes a texel.
    boolean supportsFormat(EntryQueue format, BitFlag dataType, boolean flag) {
        return format.capacity * dataType.flagValue <= 4;
    }

    // An alpha texture where bytes are held, else opaque pixels.
    PathUtils createMask(int width, int height, int[] rowOffsets, int[] rowLengths) {
        return ResourceCache.createMaskedImage((byte) -96, width, height, rowLengths, rowOffsets, this);
    }

    void bindTexture(int id, int guard) {
        OpenGL.glBindTexture(3553, id);
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    void resetState(byte guard) {
        scale = 1.0F;
        OpenGL.glBindTexture(3553, -1);
    }

    // Lighting, fog and blending of the 3D pass.
    void setStateEnabled(int guard, boolean enabled) {
        stateEnabled = enabled;
    }

    VertexBuffer createVertexBuffer(boolean dynamic, byte[] data, int stride, int guard, int size) {
        GlArrayBuffer buffer = new GlArrayBuffer(this, data, size, dynamic);
        buffer.stride = stride;
        return buffer;
    }

    void bindVertexArrays(VertexAttribute normals, int flags, VertexAttribute texCoords, VertexAttribute positions, VertexAttribute colours) {
        arrays[0] = normals;
        arrays[1] = texCoords;
        arrays[2] = positions;
        arrays[3] = colours;
    }

    void drawArrays(int first, int count, int offset, int primitive) {
        vertices += count;
    }

    // 34963 = GL_ELEMENT_ARRAY_BUFFER.
    IndexBuffer createIndexBuffer(int size, boolean dynamic, byte[] data, int type, int guard) {
        return new GlIndexBuffer(this, data, size, dynamic);
    }

    // The constant colour that modulates the next draw.
    void setFillColor(int colour, int guard) {
        fillColour = colour;
    }

    void drawIndexed(int guard, int count, int primitive, int first, IndexBuffer indices) {
        this.indices = indices;
        vertices += count;
    }

    // Memory for a buffer when buffer objects are not supported.
    NativeHeapBuffer allocateNative(boolean flag, int size, int guard) {
        return new NativeHeapBuffer(size);
    }

    void releaseBuffer(int size, boolean flag, int id) {
        bufferMemory -= size;
        releaseResource(id, 0);
    }
}
