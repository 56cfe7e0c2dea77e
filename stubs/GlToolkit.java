// Stand-in for the OpenGL toolkit: the software frame for 2D, GL state kept through the OpenGL stand-in, nothing drawn in 3D.
import java.awt.Canvas;
import java.nio.ByteOrder;
import jaclib.memory.Buffer;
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
    // Buffer objects are names on the OpenGL stand-in; a mapping and the staging block are Java arrays.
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
        GlTexture texture = MachineSync.createTexture(height, 6408, (byte) 100, this, 32993, width);
        texture.uploadPixels(0, 0, 0, pixels, height, offset, false, width, scanWidth - width);
        return super.createSprite(pixels, offset, scanWidth, width, height);
    }

    // The ground of a plane on the device: its corners as 12-byte vertices (X, height, Z floats in the toolkit's byte
    // order, as TerrainLightMesh writes them) and each tile's two triangles (GlGround's faces) as 16-bit indices.
    Ground createGround(int tileShift, int[][] heights) {
        GlGround ground = (GlGround) super.createGround(tileShift, heights);
        int corners = heights[0].length;
        NativeStreamBuffer vertexStream = new NativeStreamBuffer(heights.length * corners * 12);
        for (int x = 0; x < heights.length; x++) {
            for (int z = 0; z < corners; z++) {
                if (!bigEndian) {
                    vertexStream.writeFloatLe(-26561, x << tileShift);
                    vertexStream.writeFloatLe(-26561, heights[x][z]);
                    vertexStream.writeFloatLe(-26561, z << tileShift);
                } else {
                    vertexStream.writeFloatBe(x << tileShift, -11186);
                    vertexStream.writeFloatBe(heights[x][z], -11186);
                    vertexStream.writeFloatBe(z << tileShift, -11186);
                }
            }
        }
        StreamBuffer indexStream = new StreamBuffer(ground.tilesX * ground.tilesY * 12);
        for (int x = 0; x < ground.tilesX; x++) {
            for (int z = 0; z < ground.tilesY; z++) {
                int[] faces = ground.tileFaces[x][z];
                for (int i = 0; i < faces.length; i++) {
                    int corner = faces[i];
                    short index = (short) ((x + (corner == 1 || corner == 2 ? 1 : 0)) * corners + z + (corner >= 2 ? 1 : 0));
                    if (!bigEndian) {
                        indexStream.writeLEShort(index, -103);
                    } else {
                        indexStream.writeShort(index, 1502242504);
                    }
                }
            }
        }
        ground.vertices = createVertexBuffer(false, vertexStream.buffer, 12, 4609, vertexStream.position);
        ground.indices = createIndexBuffer(indexStream.position, false, indexStream.buffer, 5123, -23702);
        return ground;
    }

    // The software stand-in's model, its vertices, colours and faces also on the device (GlModel).
    Model createRenderer(ModelData model, int flags, int cycle, int ambient, int contrast) {
        return new GlModel(this, (PrimaryModel) super.createRenderer(model, flags, cycle, ambient, contrast));
    }

    // The frame's billboard sprites: each live particle of the scene as a node of the batch, white and untextured,
    // position and half size (4) in fixed point with 12 fraction bits as SpriteBatchRenderer reads them.
    final LoginResponse spriteList = new LoginResponse();

    // The scene's 3D pass ends: the particles moved this frame go to the sprite batch.
    void flushScene() {
        spriteList.nodes.clear(-1);
        for (ParticleSystem system = (ParticleSystem) ParticleManager.particles.getFirst(-112); system != null;
                system = (ParticleSystem) ParticleManager.particles.getPrevious(4096)) {
            for (int i = 0; i < system.count; i++) {
                SpriteNode node = new SpriteNode();
                node.x = system.x[i] << 12;
                node.y = system.y[i] << 12;
                node.z = system.z[i] << 12;
                node.size = 4 << 12;
                node.color = -1;
                node.textureId = -1;
                spriteList.nodes.addLast(true, node);
            }
        }
        if (spriteList.nodes.sentinel.next != spriteList.nodes.sentinel) {
            sprites.drawSprites(spriteList, this, (byte) -22);
        }
        super.flushScene();
    }

    // The camera is also the device's model-view matrix.
    void setCamera(Camera2 camera) {
        super.setCamera(camera);
        viewMatrix = camera;
        OpenGL.glLoadMatrixf(((PrimaryCamera) camera).toGl(), 0);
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

    // A buffer made without data holds zeros.
    VertexBuffer createVertexBuffer(boolean dynamic, byte[] data, int stride, int guard, int size) {
        GlArrayBuffer buffer = new GlArrayBuffer(this, dynamic);
        buffer.upload(size, data == null ? new byte[size] : data, stride, (byte) 0);
        return buffer;
    }

    // A buffer's data goes in as VertexBufferObject takes it: the buffer grows to size, is mapped, the data is written
    // into the mapping and the unmap uploads it.
    static void fill(VertexBufferObject buffer, int size, byte[] data) {
        buffer.ensureCapacity(size, 30419);
        Buffer mapping = buffer.mapBuffer(true, (byte) 67);
        System.arraycopy(data, 0, Buffer.at(mapping.getAddress()), 0, size);
        buffer.unmap(false);
    }

    void bindVertexArrays(VertexAttribute normals, int flags, VertexAttribute texCoords, VertexAttribute positions, VertexAttribute colours) {
        ((VertexBufferObject) positions.buffer).bindBuffer(-120);
        arrays[0] = normals;
        arrays[1] = texCoords;
        arrays[2] = positions;
        arrays[3] = colours;
    }

    void drawArrays(int first, int count, int offset, int primitive) {
        vertices += count;
    }

    IndexBuffer createIndexBuffer(int size, boolean dynamic, byte[] data, int type, int guard) {
        GlIndexBuffer buffer = new GlIndexBuffer(this, dynamic);
        fill(buffer, size, data);
        return buffer;
    }

    // The constant colour that modulates the next draw.
    void setFillColor(int colour, int guard) {
        fillColour = colour;
    }

    void drawIndexed(int guard, int count, int primitive, int first, IndexBuffer indices) {
        ((VertexBufferObject) indices).bindBuffer(-120);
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
