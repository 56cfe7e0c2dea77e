/*
 * Draws batches of camera-facing textured quads, and also holds a few unrelated static helpers for
 * mob movement, shader compilation and image loading. drawSprites walks a circular,
 * sentinel-headed list of SpriteNode objects and projects each node's fixed-point position to an
 * integer depth. It sorts each run of nodes sharing one textureId and scaled flag into up to 1600
 * depth buckets of 64 slots, with 64 shared overflow lists for fuller buckets. For each run it
 * binds the texture, sets the scale and calls emitSpriteQuads, which rebuilds the stream buffer as
 * 24-byte interleaved vertices oriented by the current GL matrix and draws them. The vertex buffer
 * and accessors stay null until createBuffers runs, and prepareRenderState and restoreRenderState
 * bracket each drawSprites pass, sharing the saved scale through SavedRenderState.scale.
 */
import jaggl.OpenGL;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

/**
 * One instance owns the depth, bucket and overflow arrays sized in the constructor; they are reset
 * per batch rather than reallocated, so calls on one instance must not overlap.
 */
final class SpriteBatchRenderer {
    /**
     * Like each static *Count field here, this is incremented once per call of a single method,
     * here prepareRenderState.
     */
    static int setupCount;
    static int shaderCreateCount;
    /**
     * Staging bytes for one emitSpriteQuads call: position is reset to 0 before writing and
     * afterwards holds the byte count that is uploaded and divided by 24 for the vertex count.
     */
    private NativeStreamBuffer streamBuffer;
    static int renderCount;
    static int restoreCount;
    /**
     * Filled with 16 floats by glGetFloatv at the start of each emitSpriteQuads call; only
     * elements 0, 1, 4, 5, 8 and 9 are read.
     */
    private float[] matrix = new float[16];
    /**
     * The static shared objects opcode, scratchBytes and regionValidator are all set to null by
     * clearStaticCaches.
     */
    static IncommingOpcode opcode = new IncommingOpcode(57, 7);
    static int bufferSetupCount;
    static int updateCount;
    private VertexBuffer vertexBuffer;
    private VertexAttribute positionAccessor;
    static int lookupCount;
    static byte[] scratchBytes = new byte[520];
    private VertexAttribute colorAccessor;
    /**
     * Set once in the constructor from MathUtils.log2 of 1600, the bucket limit, and subtracted in
     * both wide-range shift formulas of drawSprites.
     */
    private int depthShift;
    private VertexAttribute texCoordAccessor;
    /**
     * Overflow lists claimed in the current batch, from 0 to 64; the value at claim time becomes
     * the claimed list's index, and once it reaches 64 any further overflowing node is dropped.
     */
    private int overflowCount;
    /**
     * Per-node depths in list order for the unsorted path; entry i belongs to the i-th node
     * visited. Its 8191 entries match the 8191 quads of 96 bytes that the stream buffer holds.
     */
    private int[] depths;
    /**
     * Node count of each overflow list, cleared for all 64 lists at the start of every batch.
     */
    private int[] overflowCounts;
    /**
     * Static LRU cache of 20 entries; resolveNode drops it for any flag but -2, and
     * clearStaticCaches drops it unless keepCache is true.
     */
    static LruCache cache = new LruCache(20);
    /**
     * 64 overflow lists of 768 slots; list k receives the 65th and later nodes of the k-th bucket
     * to fill up in the current batch.
     */
    private SpriteNode[][] overflowNodes;
    /**
     * The first 64 nodes of each of 1600 depth buckets, in insertion order; emitSpriteQuads reads
     * them back from the last slot down.
     */
    private SpriteNode[][] nodeBuckets;
    static int imageLoadCount;
    /**
     * Per-bucket fill: 0 to 64 counts nodes held in nodeBuckets, while 65 + k marks a full bucket
     * whose later nodes go to overflow list k. The first bucket to overflow goes from 64 to 65 and
     * uses list 0; the second jumps from 64 to 66 and uses list 1.
     */
    private int[] bucketCounts;
    static int drawCount;
    static MapRegionValidator regionValidator = new MapRegionValidator(13, 0, 1, 0);

    /**
     * Writes the bucketed sprites as textured quads into the stream buffer and draws them.
     * Each node emits 4 vertices of 24 bytes: 2 floats (uv), 3 floats (position) and 4 color bytes.
     *
     * @param check       expected to be 64; any other value re-runs the render state setup
     * @param bucketCount number of depth buckets to emit
     * @param toolkit     toolkit used to upload and draw the vertices
     */
    private final void emitSpriteQuads(int check, int bucketCount, GlToolkit toolkit) {
        // GL returns the matrix column-major, so elements 0, 4 and 8 form its first row, used here
        // as the quad's right direction, and 1, 5 and 9 its second row, used as the up direction.
        OpenGL.glGetFloatv(2982, matrix, 0);
        renderCount++;
        float matrixRight0 = matrix[0];
        float matrixRight1 = matrix[4];
        float matrixRight2 = matrix[8];
        float matrixUp0 = matrix[1];
        float matrixUp1 = matrix[5];

        if (check != 64) {
            prepareRenderState(77, null);
        }

        float matrixUp2 = matrix[9];

        // Precompute quad corner directions from the billboard matrix
        float quadRightPlusUpX = matrixUp0 + matrixRight0;   // right + up (top-right)
        // The quadRightPlusUp* values hold right + up, not right alone. The bottom-left corner uses the
        // negation of this sum.
        float quadRightPlusUpY = matrixUp1 + matrixRight1;
        float quadRightPlusUpZ = matrixUp2 + matrixRight2;

        // Each corner is pos plus halfSize times one of these sums, so opposite corners sit 2 *
        // halfSize apart along each row direction.
        float quadRightMinusUpX = -matrixUp0 + matrixRight0; // right - up (bottom-right)
        float quadRightMinusUpY = matrixRight1 - matrixUp1;
        float quadRightMinusUpZ = -matrixUp2 + matrixRight2;

        float quadNegRightPlusUpX = -matrixRight0 + matrixUp0; // up - right (top-left)
        float quadNegRightPlusUpY = matrixUp1 - matrixRight1;
        float quadNegRightPlusUpZ = -matrixRight2 + matrixUp2;

        // Rewinding to 0 discards the previous batch's vertices, so the buffer holds only this
        // call's quads.
        streamBuffer.position = 0;

        // The two branches differ only in the byte order of the float writes, chosen from
        // toolkit.bigEndian; the color bytes are written the same way in both.
        if (!toolkit.bigEndian) {
            // Little-endian floats — iterate buckets from last to first
            for (int bucket = -1 + bucketCount; bucket >= 0; bucket--) {
                // Clamped to 64 because a count above 64 encodes an overflow list index, not a
                // node count; overflow nodes are written after the first 64. Buckets are walked
                // from the highest index down, so nodes with larger depth values are written
                // first.
                int nodesInBucket = bucketCounts[bucket] <= 64 ? bucketCounts[bucket] : 64;
                if (nodesInBucket > 0) {
                    // Main buffer (up to 64 per bucket)
                    for (int nodeIdx = -1 + nodesInBucket; nodeIdx >= 0; nodeIdx--) {
                        // Nodes within a bucket come out in reverse of insertion order.
                        SpriteNode node = nodeBuckets[bucket][nodeIdx];
                        // Color is packed as ARGB: 0x80FF2000 gives R 0xFF, G 0x20, B 0x00 and A
                        // 0x80, written in R, G, B, A order for the 4-byte color attribute at
                        // offset 20.
                        int color = node.color;
                        byte colorR = (byte) (color >> 16);
                        byte colorG = (byte) (color >> 8);
                        byte colorB = (byte) color;
                        byte colorA = (byte) (color >>> 24);
                        // Coordinates are fixed point with 12 fraction bits; the integer shift
                        // drops the fraction before the float conversion, so x = 45056 (11 << 12)
                        // and x = 45057 both give 11.0.
                        float posX = node.x >> 12;
                        float posY = node.y >> 12;
                        float posZ = node.z >> 12;
                        // halfSize is truncated to whole units as well: size 8192 gives 2, and any
                        // size from 0 to 4095 gives 0, which collapses the quad to a point.
                        int halfSize = node.size >> 12;

                        // Emit one quad: 4 vertices, counter-clockwise from bottom-left

                        // — Bottom-left (uv: 0, 0) —
                        streamBuffer.writeFloatLe(-26561, 0.0F);
                        // The per-vertex write order of uv, position and color must match the
                        // accessor offsets 0, 8 and 20 set in createBuffers.
                        streamBuffer.writeFloatLe(-26561, 0.0F);
                        // Worked example: posX 10, posY 5, halfSize 2 and rows (1,0,0) and (0,1,0)
                        // give bottom-left (8, 3), bottom-right (12, 3), top-right (12, 7) and
                        // top-left (8, 7).
                        streamBuffer.writeFloatLe(-26561, posX + -halfSize * quadRightPlusUpX);
                        // With check 64, both check ^ 0xffff987f and check -
                        // 26625 equal -26561, the literal passed in the other writes.
                        streamBuffer.writeFloatLe(check ^ 0xffff987f, -halfSize * quadRightPlusUpY + posY);
                        streamBuffer.writeFloatLe(-26561, -halfSize * quadRightPlusUpZ + posZ);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);

                        // — Bottom-right (uv: 1, 0) —
                        streamBuffer.writeFloatLe(-26561, 1.0F);
                        streamBuffer.writeFloatLe(-26561, 0.0F);
                        streamBuffer.writeFloatLe(-26561, posX + quadRightMinusUpX * halfSize);
                        streamBuffer.writeFloatLe(check - 26625, posY + quadRightMinusUpY * halfSize);
                        streamBuffer.writeFloatLe(-26561, posZ + quadRightMinusUpZ * halfSize);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);

                        // — Top-right (uv: 1, 1) —
                        streamBuffer.writeFloatLe(-26561, 1.0F);
                        streamBuffer.writeFloatLe(-26561, 1.0F);
                        streamBuffer.writeFloatLe(-26561, posX + quadRightPlusUpX * halfSize);
                        streamBuffer.writeFloatLe(check ^ 0xffff987f, posY + quadRightPlusUpY * halfSize);
                        streamBuffer.writeFloatLe(-26561, posZ + quadRightPlusUpZ * halfSize);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);

                        // — Top-left (uv: 0, 1) —
                        streamBuffer.writeFloatLe(-26561, 0.0F);
                        streamBuffer.writeFloatLe(-26561, 1.0F);
                        streamBuffer.writeFloatLe(-26561, posX + quadNegRightPlusUpX * halfSize);
                        streamBuffer.writeFloatLe(-26561, posY + quadNegRightPlusUpY * halfSize);
                        streamBuffer.writeFloatLe(check - 26625, posZ + quadNegRightPlusUpZ * halfSize);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);
                    }

                    // Overflow buffer (beyond 64 per bucket)
                    if (bucketCounts[bucket] > 64) {
                        // A bucket count of 64 + 1 + k means overflow list k, so subtracting 65
                        // recovers k; a count of 66 reads list 1.
                        int overflowIdx = -1 + bucketCounts[bucket] - 64;
                        // Overflow nodes are likewise written from the last added down, after the
                        // bucket's first 64 nodes.
                        for (int overflowNodeIdx = overflowCounts[overflowIdx] - 1; overflowNodeIdx >= 0; overflowNodeIdx--) {
                            SpriteNode node = overflowNodes[overflowIdx][overflowNodeIdx];
                            int color = node.color;
                            byte colorR = (byte) (color >> 16);
                            byte colorG = (byte) (color >> 8);
                            byte colorB = (byte) color;
                            byte colorA = (byte) (color >>> 24);
                            float posX = node.x >> 12;
                            float posY = node.y >> 12;
                            float posZ = node.z >> 12;
                            int halfSize = node.size >> 12;

                            // Bottom-left (uv: 0, 0)
                            streamBuffer.writeFloatLe(check ^ 0xffff987f, 0.0F);
                            streamBuffer.writeFloatLe(-26561, 0.0F);
                            streamBuffer.writeFloatLe(-26561, posX + (-halfSize) * quadRightPlusUpX);
                            streamBuffer.writeFloatLe(-26561, posY + (-halfSize) * quadRightPlusUpY);
                            streamBuffer.writeFloatLe(-26561, posZ + quadRightPlusUpZ * (-halfSize));
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);

                            // Bottom-right (uv: 1, 0)
                            streamBuffer.writeFloatLe(-26561, 1.0F);
                            streamBuffer.writeFloatLe(-26561, 0.0F);
                            streamBuffer.writeFloatLe(-26561, halfSize * quadRightMinusUpX + posX);
                            streamBuffer.writeFloatLe(check ^ 0xffff987f, halfSize * quadRightMinusUpY + posY);
                            streamBuffer.writeFloatLe(-26561, posZ + quadRightMinusUpZ * halfSize);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);

                            // Top-right (uv: 1, 1)
                            streamBuffer.writeFloatLe(-26561, 1.0F);
                            streamBuffer.writeFloatLe(check - 26625, 1.0F);
                            streamBuffer.writeFloatLe(check - 26625, posX + halfSize * quadRightPlusUpX);
                            streamBuffer.writeFloatLe(-26561, posY + quadRightPlusUpY * halfSize);
                            streamBuffer.writeFloatLe(-26561, posZ + halfSize * quadRightPlusUpZ);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);

                            // Top-left (uv: 0, 1)
                            streamBuffer.writeFloatLe(-26561, 0.0F);
                            streamBuffer.writeFloatLe(-26561, 1.0F);
                            streamBuffer.writeFloatLe(-26561, posX + halfSize * quadNegRightPlusUpX);
                            streamBuffer.writeFloatLe(-26561, quadNegRightPlusUpY * halfSize + posY);
                            streamBuffer.writeFloatLe(-26561, quadNegRightPlusUpZ * halfSize + posZ);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);
                        }
                    }
                }
            }
        } else {
            // Big-endian floats — same quads and vertex order
            for (int bucket = -1 + bucketCount; bucket >= 0; bucket--) {
                // Same clamp and descending bucket order as the little-endian branch, so both
                // branches produce the same vertex order.
                int nodesInBucket = bucketCounts[bucket] > 64 ? 64 : bucketCounts[bucket];
                if (nodesInBucket > 0) {
                    // Main buffer
                    for (int nodeIdx = nodesInBucket - 1; nodeIdx >= 0; nodeIdx--) {
                        SpriteNode node = nodeBuckets[bucket][nodeIdx];
                        int color = node.color;
                        byte colorR = (byte) (color >> 16);
                        byte colorG = (byte) (color >> 8);
                        byte colorB = (byte) color;
                        byte colorA = (byte) (color >>> 24);
                        float posX = node.x >> 12;
                        float posY = node.y >> 12;
                        float posZ = node.z >> 12;
                        int halfSize = node.size >> 12;

                        // Bottom-left (uv: 0, 0)
                        streamBuffer.writeFloatBe(0.0F, -11186);
                        streamBuffer.writeFloatBe(0.0F, -11186);
                        streamBuffer.writeFloatBe(quadRightPlusUpX * -halfSize + posX, -11186);
                        // With check 64, both check - 11250 and check ^
                        // 0xffffd40e equal -11186, the literal passed in the other writes.
                        streamBuffer.writeFloatBe(posY + quadRightPlusUpY * -halfSize, check - 11250);
                        streamBuffer.writeFloatBe(-halfSize * quadRightPlusUpZ + posZ, check - 11250);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);

                        // Bottom-right (uv: 1, 0)
                        streamBuffer.writeFloatBe(1.0F, -11186);
                        streamBuffer.writeFloatBe(0.0F, -11186);
                        streamBuffer.writeFloatBe(halfSize * quadRightMinusUpX + posX, -11186);
                        streamBuffer.writeFloatBe(quadRightMinusUpY * halfSize + posY, -11186);
                        streamBuffer.writeFloatBe(posZ + quadRightMinusUpZ * halfSize, -11186);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);

                        // Top-right (uv: 1, 1)
                        streamBuffer.writeFloatBe(1.0F, -11186);
                        streamBuffer.writeFloatBe(1.0F, -11186);
                        streamBuffer.writeFloatBe(halfSize * quadRightPlusUpX + posX, -11186);
                        streamBuffer.writeFloatBe(halfSize * quadRightPlusUpY + posY, -11186);
                        streamBuffer.writeFloatBe(halfSize * quadRightPlusUpZ + posZ, check - 11250);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);

                        // Top-left (uv: 0, 1)
                        streamBuffer.writeFloatBe(0.0F, check - 11250);
                        streamBuffer.writeFloatBe(1.0F, -11186);
                        streamBuffer.writeFloatBe(halfSize * quadNegRightPlusUpX + posX, check - 11250);
                        streamBuffer.writeFloatBe(halfSize * quadNegRightPlusUpY + posY, -11186);
                        streamBuffer.writeFloatBe(quadNegRightPlusUpZ * halfSize + posZ, -11186);
                        streamBuffer.writeByte((byte) -82, colorR);
                        streamBuffer.writeByte((byte) -82, colorG);
                        streamBuffer.writeByte((byte) -82, colorB);
                        streamBuffer.writeByte((byte) -82, colorA);
                    }

                    // Overflow buffer
                    if (bucketCounts[bucket] > 64) {
                        // Same overflow list lookup as the little-endian branch: the bucket count
                        // minus 65.
                        int overflowIdx = -1 + (-64 + bucketCounts[bucket]);
                        for (int overflowNodeIdx = -1 + overflowCounts[overflowIdx]; overflowNodeIdx >= 0; overflowNodeIdx--) {
                            SpriteNode node = overflowNodes[overflowIdx][overflowNodeIdx];
                            int color = node.color;
                            byte colorR = (byte) (color >> 16);
                            byte colorG = (byte) (color >> 8);
                            byte colorB = (byte) color;
                            byte colorA = (byte) (color >>> 24);
                            float posX = node.x >> 12;
                            float posY = node.y >> 12;
                            float posZ = node.z >> 12;
                            int halfSize = node.size >> 12;

                            // Bottom-left (uv: 0, 0)
                            streamBuffer.writeFloatBe(0.0F, check - 11250);
                            streamBuffer.writeFloatBe(0.0F, -11186);
                            streamBuffer.writeFloatBe(quadRightPlusUpX * -halfSize + posX, -11186);
                            streamBuffer.writeFloatBe(quadRightPlusUpY * -halfSize + posY, -11186);
                            streamBuffer.writeFloatBe(quadRightPlusUpZ * -halfSize + posZ, check ^ 0xffffd40e);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);

                            // Bottom-right (uv: 1, 0)
                            streamBuffer.writeFloatBe(1.0F, -11186);
                            streamBuffer.writeFloatBe(0.0F, -11186);
                            streamBuffer.writeFloatBe(halfSize * quadRightMinusUpX + posX, -11186);
                            streamBuffer.writeFloatBe(quadRightMinusUpY * halfSize + posY, -11186);
                            streamBuffer.writeFloatBe(halfSize * quadRightMinusUpZ + posZ, -11186);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);

                            // Top-right (uv: 1, 1)
                            streamBuffer.writeFloatBe(1.0F, check - 11250);
                            streamBuffer.writeFloatBe(1.0F, -11186);
                            streamBuffer.writeFloatBe(halfSize * quadRightPlusUpX + posX, -11186);
                            streamBuffer.writeFloatBe(posY + quadRightPlusUpY * halfSize, -11186);
                            streamBuffer.writeFloatBe(halfSize * quadRightPlusUpZ + posZ, -11186);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);

                            // Top-left (uv: 0, 1)
                            streamBuffer.writeFloatBe(0.0F, -11186);
                            streamBuffer.writeFloatBe(1.0F, -11186);
                            streamBuffer.writeFloatBe(halfSize * quadNegRightPlusUpX + posX, -11186);
                            streamBuffer.writeFloatBe(quadNegRightPlusUpY * halfSize + posY, -11186);
                            streamBuffer.writeFloatBe(halfSize * quadNegRightPlusUpZ + posZ, check - 11250);
                            streamBuffer.writeByte((byte) -82, colorR);
                            streamBuffer.writeByte((byte) -82, colorG);
                            streamBuffer.writeByte((byte) -82, colorB);
                            streamBuffer.writeByte((byte) -82, colorA);
                        }
                    }
                }
            }
        }

        // Upload vertex data and issue draw call
        if (streamBuffer.position != 0) {
            // Uploads exactly the bytes written, with a 24-byte stride; when every bucket was
            // empty this whole step is skipped and no draw is issued.
            vertexBuffer.upload(streamBuffer.position, streamBuffer.buffer, 24, (byte) -123);
            // -64 + check is 0 for the expected flag value 64.
            toolkit.bindVertexArrays(null, -64 + check, texCoordAccessor, positionAccessor, colorAccessor);
            // The vertex count is bytes / 24, four per sprite: 3 sprites write 288 bytes and draw
            // 12 vertices.
            toolkit.drawArrays(0, streamBuffer.position / 24, 0, 7);
        }
    }

    /**
     * Returns the context from ChildMapLookup.findMatchingDefinition, or context.parent when that is null. Any
     * flag other than -2 also drops the shared LRU cache.
     */
    static final ClickContext resolveNode(int flag, ClickContext context) {
        lookupCount++;
        if (flag != -2) {
            cache = null;
        }
        ClickContext resolved = ChildMapLookup.findMatchingDefinition(0, context);
        if (resolved == null) {
            resolved = context.parent;
        }
        return resolved;
    }

    /**
     * Main sprite draw entry point. Depth-sorts sprites into buckets,
     * then emits vertex data and renders in batches.
     *
     * @param spriteList list of sprites to draw
     * @param toolkit    toolkit used for rendering
     * @param mode       expected to be -22; also offsets the depth shift computation
     */
    final void drawSprites(LoginResponse spriteList, GlToolkit toolkit, byte mode) {
        drawCount++;
        // Without a view matrix nothing is set up, drawn or restored.
        if (toolkit.viewMatrix != null) {
            // The marker 10755 keeps matrix intact and makes the state index passed to
            // setStateEnabled -783, the index restoreRenderState enables again.
            prepareRenderState(10755, toolkit);

            // Extract depth coefficients of the view matrix
            float projX = toolkit.viewMatrix.depthX;
            if (mode != -22) {
                createBuffers(12, null);
            }
            float projY = toolkit.viewMatrix.depthY;
            float projZ = toolkit.viewMatrix.depthZ;
            // Together these give a linear depth, depthOffset + depthX * x + depthY * y + depthZ *
            // z, evaluated on whole-unit coordinates.
            float projW = toolkit.viewMatrix.depthOffset;

            try {
                // When the list already carries minDepth and maxDepth, the pre-pass is skipped and
                // each depth is computed during bucketing; otherwise all depths are computed first
                // to find the range.
                if (!spriteList.depthRangeKnown) {
                    // --- Unsorted path: depth-sort into buckets by projected Z ---
                    int nodeCount = 0;
                    // maxDepth starts at 0, not at Integer.MIN_VALUE, so the range always reaches
                    // at least 0: depths -50 to -10 give minDepth -50, maxDepth 0 and a range of
                    // 50.
                    int minDepth = Integer.MAX_VALUE;
                    int maxDepth = 0;

                    // Iteration starts at sentinel.next and stops on returning to the sentinel, so
                    // an empty list skips both loops and emits nothing.
                    GameObjectBase head = spriteList.nodes.sentinel;
                    GameObjectBase cursor = head.next;

                    // Compute projected depth for each node
                    while (cursor != head) {
                        SpriteNode node = (SpriteNode) cursor;
                        // The cast truncates toward zero: 12.7 becomes 12 and -3.9 becomes -3.
                        int depth = (int) (
                                projW + (
                                        projX * (node.x >> 12)
                                                + projY * (node.y >> 12)
                                                + (node.z >> 12) * projZ
                                )
                        );
                        depths[nodeCount++] = depth;
                        if (depth > maxDepth) maxDepth = depth;
                        if (depth < minDepth) minDepth = depth;
                        cursor = cursor.next;
                    }

                    // Bucket count, with adaptive shift for wide depth ranges
                    int bucketCount = -minDepth + maxDepth;
                    // The bucket count is range + 2. Example: depths 100 to 600 give range 500,
                    // 502 buckets and shift 0, so a node at depth 350 lands in bucket 250. When
                    // range + 2 exceeds 1600, a right shift compresses depth differences and the
                    // count becomes (range >> shift) + 2.
                    int shift;
                    if (bucketCount + 2 > 1600) {
                        // With mode -22, mode + 36183 is 36161, the same second argument passed to
                        // MathUtils.log2 in the known-range branch and in the constructor.
                        shift = -depthShift + 1 + MathUtils.log2(bucketCount, mode + 36183);
                        bucketCount = 2 + (bucketCount >> shift);
                    } else {
                        shift = 0;
                        bucketCount += 2;
                    }

                    // Iterate nodes, splitting into render passes on texture/flag changes
                    cursor = head.next;

                    int nodeIdx = 0;
                    // prevTexId and prevFlag hold the current batch's key; the first node
                    // overwrites these initial values because needsFlush starts true.
                    int prevTexId = -2;
                    boolean prevFlag = true;
                    boolean needsFlush = true;

                    // Each pass builds and draws one batch: a run of consecutive nodes with the
                    // same textureId and scaled flag. Nodes with equal keys that are separated by
                    // a different key land in separate batches.
                    while (cursor != head) {
                        // Counts are cleared per batch, and only the first bucketCount buckets
                        // need resetting, since (depth - minDepth) >> shift never reaches
                        // bucketCount on this path.
                        overflowCount = 0;
                        // Reset bucket counts
                        for (int i = 0; i < bucketCount; i++) bucketCounts[i] = 0;
                        for (int i = 0; i < 64; i++) overflowCounts[i] = 0;

                        while (cursor != head) {
                            SpriteNode node = (SpriteNode) cursor;

                            // End the batch when the texture or flag changes
                            if (!needsFlush) {
                                // The node that breaks the run is not consumed: cursor and nodeIdx
                                // stay on it, so it opens the next batch after this one is drawn.
                                if (prevTexId != node.textureId || prevFlag != node.scaled) {
                                    break;
                                }
                            } else {
                                prevFlag = node.scaled;
                                needsFlush = false;
                                prevTexId = node.textureId;
                            }

                            // Sort into depth bucket
                            int bucket = (depths[nodeIdx++] + -minDepth) >> shift;
                            // The bucket index is (depth - minDepth) >> shift. nodeIdx advances
                            // only for consumed nodes, which keeps depths aligned with list order.
                            // Indexes of 1600 or more are skipped, and that node is not drawn.
                            if (bucket < 1600) {
                                if (bucketCounts[bucket] < 64) {
                                    nodeBuckets[bucket][bucketCounts[bucket]++] = node;
                                } else if (bucketCounts[bucket] == 64) {
                                    // Overflow
                                    if (overflowCount == 64) {
                                        // Overflow is full, drop node
                                    } else {
                                        // Claims the next free overflow list: with overflowCount
                                        // 2, the count becomes 67 and the node goes to list 2,
                                        // slot 0.
                                        bucketCounts[bucket] += 1 + overflowCount;
                                        overflowNodes[-65 + bucketCounts[bucket]][overflowCounts[bucketCounts[bucket] - 65]++] = node;
                                        overflowCount++;
                                    }
                                } else {
                                    // The count already encodes a claimed list, so the node is
                                    // appended to list count - 65 and the count itself stays
                                    // unchanged.
                                    overflowNodes[-65 + bucketCounts[bucket]][overflowCounts[bucketCounts[bucket] - 65]++] = node;
                                }
                            }

                            cursor = cursor.next;
                        }

                        // Render current batch
                        if (prevTexId >= 0) {
                            // A negative textureId is bound as -1 instead.
                            toolkit.bindTexture(prevTexId, 106);
                        } else {
                            toolkit.bindTexture(-1, 84);
                        }

                        // A scaled batch restores the scale saved by prepareRenderState when the
                        // current scale differs. An unscaled batch sets the scale to 1.0 if it is
                        // not already.
                        if (prevFlag && toolkit.scale != SavedRenderState.scale) {
                            toolkit.setScale(SavedRenderState.scale);
                        } else if (!prevFlag && toolkit.scale != 1.0F) {
                            toolkit.setScale(1.0F);
                        }

                        // Set before the next pass so that its first node defines the new batch
                        // key.
                        needsFlush = true;
                        // 64 is the flag value emitSpriteQuads expects, and bucketCount bounds the
                        // buckets it scans.
                        emitSpriteQuads(64, bucketCount, toolkit);
                    }
                } else {
                    // --- Known depth range: depth computed per node ---
                    int depthRange = -spriteList.minDepth + spriteList.maxDepth;
                    int shift;

                    // Same bucket-count and shift rule as the unsorted branch, applied to the
                    // range stored on the list instead of a measured one.
                    if (depthRange + 2 > 1600) {
                        // 1 - -log2 is + log2, so this equals the other branch's 1 - depthShift +
                        // log2(range); likewise (range >> shift) - -2 adds 2.
                        shift = -depthShift + 1 - -MathUtils.log2(depthRange, 36161);
                        depthRange = (depthRange >> shift) - -2;
                    } else {
                        shift = 0;
                        depthRange += 2;
                    }

                    GameObjectBase head = spriteList.nodes.sentinel;
                    GameObjectBase cursor = head.next;

                    int prevTexId = -2;
                    boolean prevFlag = true;
                    boolean needsFlush = true;

                    while (cursor != head) {
                        overflowCount = 0;
                        for (int i = 0; depthRange > i; i++) bucketCounts[i] = 0;
                        for (int i = 0; i < 64; i++) overflowCounts[i] = 0;

                        while (cursor != head) {
                            SpriteNode node = (SpriteNode) cursor;

                            if (!needsFlush) {
                                if (prevTexId != node.textureId || prevFlag != node.scaled) {
                                    break;
                                }
                            } else {
                                prevFlag = node.scaled;
                                needsFlush = false;
                                prevTexId = node.textureId;
                            }

                            // Compute depth directly (not from the depth array)
                            int bucket = -spriteList.minDepth + (int) (
                                    projW + ((node.y >> 12) * projY
                                            + projX * (node.x >> 12)
                                            + (node.z >> 12) * projZ)
                            ) >> shift;

                            // The depth is recomputed with the same projection, and the
                            // subtraction of spriteList.minDepth binds before >> shift, so the
                            // index is (depth - minDepth) >> shift.
                            if (bucket < 1600) {
                                if (bucketCounts[bucket] < 64) {
                                    nodeBuckets[bucket][bucketCounts[bucket]++] = node;
                                } else if (bucketCounts[bucket] == 64) {
                                    if (overflowCount == 64) {
                                        // Overflow full
                                    } else {
                                        // The post-increment adds 1 + the old overflowCount,
                                        // matching the unsorted branch: with overflowCount 0 the
                                        // count becomes 65 and list 0 is used.
                                        bucketCounts[bucket] += 1 + overflowCount++;
                                        overflowNodes[-1 + (bucketCounts[bucket] + -64)][overflowCounts[bucketCounts[bucket] - 65]++] = node;
                                    }
                                } else {
                                    overflowNodes[-1 + (bucketCounts[bucket] + -64)][overflowCounts[bucketCounts[bucket] - 65]++] = node;
                                }
                            }

                            cursor = cursor.next;
                        }

                        // Render current batch
                        if (prevTexId >= 0) {
                            toolkit.bindTexture(prevTexId, 106);
                        } else {
                            toolkit.bindTexture(-1, -112);
                        }

                        if (prevFlag && toolkit.scale != SavedRenderState.scale) {
                            toolkit.setScale(SavedRenderState.scale);
                        } else if (!prevFlag && toolkit.scale != 1.0F) {
                            toolkit.setScale(1.0F);
                        }

                        needsFlush = true;
                        emitSpriteQuads(64, depthRange, toolkit);
                    }
                }
            } catch (Exception exception) {
                /* silently swallow render exceptions */
            }

            // Runs after the try block whether or not an Exception was swallowed, so the lights,
            // state and scale changed by prepareRenderState are put back.
            restoreRenderState(toolkit, false);
        }
    }

    /**
     * restoreRenderState calls this only when clearCache is true, and passes false, so the cache
     * is dropped too.
     */
    public static void clearStaticCaches(boolean keepCache) {
        opcode = null;
        scratchBytes = null;
        regionValidator = null;
        if (!keepCache) {
            cache = null;
        }
    }

    /**
     * Saves the current scale, disables lights 0 and 1 and
     * sets a fixed normal for the billboard quads.
     */
    private final void prepareRenderState(int marker, GlToolkit toolkit) {
        setupCount++;
        // The scale is saved before any change; both the per-batch scale choice and
        // restoreRenderState compare against this saved value.
        SavedRenderState.scale = toolkit.scale;
        toolkit.resetState((byte) 117);
        OpenGL.glDisable(16384); // GL_LIGHT0
        if (marker != 10755) matrix = null;
        OpenGL.glDisable(16385); // GL_LIGHT1
        // For marker 10755 this passes -783, the same index restoreRenderState enables.
        toolkit.setStateEnabled(marker - 11538, false);
        // One normal is set for all quads, since the vertex layout carries no normal.
        OpenGL.glNormal3f(0.0F, -1.0F, 0.0F);
    }

    /**
     * Creates and compiles a shader object from source.
     * Returns null if compilation fails.
     *
     * @param shaderType  shader stage constant (GL_VERTEX_SHADER, GL_FRAGMENT_SHADER, etc.)
     * @param source      GLSL source code
     * @param marker      expected to be 16686 (0x412E)
     * @param toolkit     renderer context
     */
    static final ShaderObject createShader(int shaderType, String source, int marker, GlToolkit toolkit) {
        shaderCreateCount++;
        long shaderHandle = OpenGL.glCreateShaderObjectARB(shaderType);
        OpenGL.glShaderSourceARB(shaderHandle, source);

        if (marker != 16686) loadImage(null, (byte) -14);

        OpenGL.glCompileShaderARB(shaderHandle);
        // The compile result lands in GlScratch.values[0]; zero takes the failure path below.
        OpenGL.glGetObjectParameterivARB(shaderHandle, 35713, GlScratch.values, 0);

        if (GlScratch.values[0] == 0) {
            if (GlScratch.values[0] == 0) {
                System.out.println("Shader compile failed:");
            }

            // Print compilation log
            OpenGL.glGetObjectParameterivARB(shaderHandle, 35716, GlScratch.values, 1);
            // The log length is read into values[1]; lengths of 0 or 1 print nothing.
            if (GlScratch.values[1] > 1) {
                byte[] logBuffer = new byte[GlScratch.values[1]];
                // The buffer has exactly the reported length, and new String decodes it with the
                // platform default charset.
                OpenGL.glGetInfoLogARB(shaderHandle, GlScratch.values[1], GlScratch.values, 0, logBuffer, 0);
                System.out.println(new String(logBuffer));
            }

            if (GlScratch.values[0] == 0) {
                OpenGL.glDeleteObjectARB(shaderHandle);
                return null;
            }
        }

        // Reached when the compile result is nonzero, wrapping the handle together with its
        // toolkit and shader stage.
        return new ShaderObject(toolkit, shaderHandle, shaderType);
    }

    /**
     * Restores OpenGL state to what it was before prepareRenderState().
     * Re-enables lights 0 and 1 and restores the saved scale.
     */
    private final void restoreRenderState(GlToolkit toolkit, boolean clearCache) {
        if (clearCache) {
            clearStaticCaches(false);
        }

        // -783 is the index prepareRenderState disabled when called with marker 10755.
        toolkit.setStateEnabled(-783, true);
        restoreCount++;
        OpenGL.glEnable(16384);
        OpenGL.glEnable(16385);

        // setScale is called only when the current scale differs from the saved one, skipping a
        // redundant state change.
        if (toolkit.scale != SavedRenderState.scale) {
            toolkit.setScale(SavedRenderState.scale);
        }
    }

    /**
     * Creates the vertex buffer and accessor objects for sprite rendering.
     * 24-byte stride: 2 floats (UV) + 3 floats (position) + 4 bytes (color) = 24 bytes.
     *
     * @param marker       expected to be -1025; also passed on to the buffer creation
     * @param toolkit      renderer context
     */
    final void createBuffers(int marker, GlToolkit toolkit) {
        if (marker != -1025) {
            overflowCount = -113;
        }
        bufferSetupCount++;

        // The 24-byte stride matches the vertices emitSpriteQuads writes and the stride it passes
        // to upload.
        vertexBuffer = toolkit.createVertexBuffer(true, null, 24,
                marker ^ 0xffffe9fe, 196584);

        // All three accessors share one buffer: 2 floats (5126) of uv at offset 0, 3 floats of
        // position after those 8 bytes, and 4 color bytes (5121) after the 20 bytes of floats.
        texCoordAccessor = new VertexAttribute(vertexBuffer, 5126, 2, 0);
        positionAccessor = new VertexAttribute(vertexBuffer, 5126, 3, 8);
        colorAccessor = new VertexAttribute(vertexBuffer, 5121, 4, 20);
    }

    /**
     * Advances an entity one step toward its next waypoint,
     * turning it to face the movement direction.
     */
    static final void moveMob(boolean noMove, int check, Mob mob) {
        updateCount++;
        // When check is 0, check ^ 0x16c8 is 0x16c8, and check - 25747 below equals the literal
        // -25747.
        ObjectDefinition definition = mob.getDefinition(check ^ 0x16c8);

        // With no waypoints, the catch-up count is cleared and both shared movement outputs are
        // reset.
        if (mob.waypointCount == 0) {
            // No waypoints — stand still
            mob.catchUpSteps = 0;
            ComponentVisible.movementFlags = 0;
            NpcDefinition.lastFrameMarker = -1;
        } else {
            // An animation with delay 0 can block movement: while steps are pending, a
            // movingPriority of 0 blocks it, otherwise an idlePriority of 0 does. A blocked call
            // only increments catchUpSteps, which later permits faster steps.
            if (mob.animationId != -1 && mob.animationDelay == 0) {
                ModelModifier modifier = SoundSettings.modelCache.getEntry(mob.animationId, (byte) -84);
                if (mob.pendingSteps > 0 && modifier.movingPriority == 0) {
                    ComponentVisible.movementFlags = 0;
                    NpcDefinition.lastFrameMarker = -1;
                    mob.catchUpSteps++;
                    return;
                }
                if (mob.pendingSteps <= 0 && modifier.idlePriority == 0) {
                    mob.catchUpSteps++;
                    NpcDefinition.lastFrameMarker = -1;
                    ComponentVisible.movementFlags = 0;
                    return;
                }
            }

            // Once its start cycle is reached, the active graphic applies the same blocking rule
            // through its own animation.
            if (mob.graphicId != -1 && GameClock.cycle >= mob.graphicStartCycle) {
                GraphicDefinition config = PaletteGenerator.configCache.getDefinition(mob.graphicId, (byte) -42);
                if (config.animated && config.animationId != -1) {
                    ModelModifier modifier2 = SoundSettings.modelCache.getEntry(config.animationId, (byte) -120);
                    if (mob.pendingSteps > 0 && modifier2.movingPriority == 0) {
                        NpcDefinition.lastFrameMarker = -1;
                        mob.catchUpSteps++;
                        ComponentVisible.movementFlags = 0;
                        return;
                    }
                    if (mob.pendingSteps <= 0 && modifier2.idlePriority == 0) {
                        ComponentVisible.movementFlags = 0;
                        NpcDefinition.lastFrameMarker = -1;
                        mob.catchUpSteps++;
                        return;
                    }
                }
            }

            if (mob.graphicId != -1 && mob.graphicStartCycle <= GameClock.cycle) {
                GraphicDefinition config2 = PaletteGenerator.configCache.getDefinition(mob.graphicId, (byte) 117);
                if (config2.animated && config2.animationId != -1) {
                    ModelModifier modifier3 = SoundSettings.modelCache.getEntry(config2.animationId, (byte) -66);
                    if (mob.pendingSteps > 0 && modifier3.movingPriority == 0) {
                        ComponentVisible.movementFlags = 0;
                        NpcDefinition.lastFrameMarker = -1;
                        mob.catchUpSteps++;
                        return;
                    }
                    if (mob.pendingSteps <= 0 && modifier3.idlePriority == 0) {
                        mob.catchUpSteps++;
                        NpcDefinition.lastFrameMarker = -1;
                        ComponentVisible.movementFlags = 0;
                        return;
                    }
                }
            }

            int currentX = mob.fineX;
            int currentY = mob.fineY;
            // Target is tile * 512 + getSize * 256: tile 10 with size 1 gives 5120 + 256 = 5376,
            // the midpoint of 5120 to 5632, and size 2 gives 5632.
            int nextWaypointTileX = mob.posX[mob.waypointCount - 1] * 512
                    + mob.getSize(check - 25747) * 256;
            int nextWaypointTileY = mob.posY[-1 + mob.waypointCount] * 512
                    - -(mob.getSize(-25747) * 256);

            // Face towards next waypoint
            if (nextWaypointTileX > currentX) {
                // Facing is one of eight values spaced 2048 apart, chosen from the signs of dx and
                // dy: +x+y 10240, +x 12288, +x-y 14336, +y 8192, -y 0, -x-y 2048, -x 4096, -x+y
                // 6144. At the target it is left unchanged.
                if (nextWaypointTileY > currentY) {
                    mob.setFacing(0, 10240);
                } else if (nextWaypointTileY < currentY) {
                    mob.setFacing(check, 14336);
                } else {
                    mob.setFacing(0, 12288);
                }
            } else if (nextWaypointTileX >= currentX) {
                if (currentY < nextWaypointTileY) {
                    mob.setFacing(check, 8192);
                } else if (nextWaypointTileY < currentY) {
                    mob.setFacing(check, 0);
                }
            } else if (nextWaypointTileY <= currentY) {
                if (nextWaypointTileY < currentY) {
                    mob.setFacing(check, 2048);
                } else {
                    mob.setFacing(0, 4096);
                }
            } else {
                mob.setFacing(0, 6144);
            }

            // The step type of the target waypoint: 2 doubles the step below, 0 halves it, and it
            // is published as the frame marker for slow steps.
            byte stepType = mob.stepTypes[-1 + mob.waypointCount];

            // Teleport if too far away
            if (!noMove && (
                    -currentX + nextWaypointTileX > 1024 ||
                    nextWaypointTileX + -currentX < -1024 ||
                    nextWaypointTileY - currentY > 1024 ||
                    -currentY + nextWaypointTileY < -1024)) {
                // Reached when noMove is false and either axis is more than 1024 fine units (two
                // tiles) off: the mob jumps to the target and consumes the waypoint. Example: x
                // 5376 with target 6656 differs by 1280.
                mob.fineY = nextWaypointTileY;
                mob.fineX = nextWaypointTileX;
                mob.setOrientation(mob.rotation, 0, false);
                mob.waypointCount--;
                if (mob.pendingSteps > 0) mob.pendingSteps--;
                ComponentVisible.movementFlags = 0;
                NpcDefinition.lastFrameMarker = -1;
            } else {
                // Step size depends on the entity type, turning state and queued waypoints
                int moveAmount = 16;
                // Mobs that are not an Npc always take the adaptive path; an Npc takes it only
                // when its definition enables adaptiveSpeed.
                boolean needsSync = true;

                if (mob instanceof Npc) {
                    needsSync = ((Npc) mob).definition.adaptiveSpeed;
                }

                if (needsSync) {
                    // Turning without a face target and with a nonzero turnSpeed slows the step to
                    // 8; a longer queue then overrides it.
                    if (mob.rotation - mob.orientation.getAngle(1) != 0 &&
                            mob.faceTarget == -1 && mob.turnSpeed != 0) {
                        moveAmount = 8;
                    }
                    // A longer queue raises the step: adaptive mobs reach 24 above 2 waypoints and
                    // 32 above 3, the others above 1 and 2; noMove suppresses both.
                    if (!noMove && mob.waypointCount > 2) moveAmount = 24;
                    if (!noMove && mob.waypointCount > 3) moveAmount = 32;
                } else {
                    if (!noMove && mob.waypointCount > 1) moveAmount = 24;
                    if (!noMove && mob.waypointCount > 2) moveAmount = 32;
                }

                // Catch-up spends one stored blocked call per step to move at 32, as long as more
                // than one waypoint is queued.
                if (mob.catchUpSteps > 0 && mob.waypointCount > 1) {
                    moveAmount = 32;
                    mob.catchUpSteps--;
                }

                // Example: 3 queued waypoints on the adaptive path give 24, doubled to 48 for step
                // type 2 or halved to 12 for type 0.
                if (stepType == 2) moveAmount <<= 1;
                else if (stepType == 0) moveAmount >>= 1;

                // Accelerate or brake toward the step amount
                if (~definition.layer != check) {
                    // This block runs when ~definition.layer != check, which for check 0 means layer
                    // != -1. Speed keeps 9 extra bits: a step of 16 gives a cap of 8192, and the
                    // step taken is speed >> 9, at least 1.
                    int maxSpeed = moveAmount << 9;

                    // Last waypoint: speed squared is compared with the remaining distance, which
                    // is the larger axis difference, shifted left 9 bits like speed.
                    if (mob.waypointCount == 1) {
                        int accelThreshold = mob.speed * mob.speed;
                        int dx = (nextWaypointTileX >= mob.fineX ?
                                nextWaypointTileX - mob.fineX :
                                mob.fineX - nextWaypointTileX) << 9;
                        int dy = (nextWaypointTileY < mob.fineY ?
                                mob.fineY - nextWaypointTileY :
                                nextWaypointTileY - mob.fineY) << 9;
                        int maxDist = dy < dx ? dx : dy;

                        // Brakes by halving when 2 * layer * distance is below speed squared.
                        // Example: layer 64 and speed 8192 give 67108864; 256 units remaining
                        // scale to 131072, and 2 * 64 * 131072 = 16777216 is smaller, so speed
                        // halves to 4096.
                        if (2 * definition.layer * maxDist < accelThreshold) {
                            mob.speed /= 2;
                        } else if (accelThreshold / 2 <= maxDist) {
                            if (maxSpeed > mob.speed) {
                                mob.speed += definition.layer;
                                if (mob.speed > maxSpeed) {
                                    mob.speed = maxSpeed;
                                }
                            }
                        } else {
                            mob.speed -= definition.layer;
                            if (mob.speed < 0) {
                                mob.speed = 0;
                            }
                        }
                    } else if (mob.speed >= maxSpeed) {
                        // With more waypoints queued, a speed at or above maxSpeed falls by layer
                        // per call, and a lower one rises by layer, capped at maxSpeed.
                        if (mob.speed > 0) {
                            mob.speed -= definition.layer;
                            if (mob.speed < 0) mob.speed = 0;
                        }
                    } else {
                        mob.speed += definition.layer;
                        if (maxSpeed < mob.speed) {
                            mob.speed = maxSpeed;
                        }
                    }

                    // A speed under 512 still moves 1 unit, so each call in this mode moves at
                    // least 1: layer 256 from rest gives speed 256 and a step of 1.
                    moveAmount = mob.speed >> 9;
                    if (moveAmount < 1) moveAmount = 1;
                }

                // movementFlags is rebuilt on each call: 8 for -x, 4 for +x, 2 for -y, 1 for +y.
                ComponentVisible.movementFlags = 0;

                if (nextWaypointTileX == currentX && nextWaypointTileY == currentY) {
                    NpcDefinition.lastFrameMarker = -1;
                } else {
                    // Move on X axis
                    if (nextWaypointTileX <= currentX) {
                        if (currentX > nextWaypointTileX) {
                            // Each axis moves by the same amount and is clamped to the target, so
                            // a diagonal step moves moveAmount on both axes without overshooting.
                            ComponentVisible.movementFlags |= 8;
                            mob.fineX -= moveAmount;
                            if (mob.fineX < nextWaypointTileX) {
                                mob.fineX = nextWaypointTileX;
                            }
                        }
                    } else {
                        mob.fineX += moveAmount;
                        ComponentVisible.movementFlags |= 4;
                        if (nextWaypointTileX < mob.fineX) {
                            mob.fineX = nextWaypointTileX;
                        }
                    }

                    // Move on Y axis
                    if (nextWaypointTileY <= currentY) {
                        if (currentY > nextWaypointTileY) {
                            ComponentVisible.movementFlags |= 2;
                            mob.fineY -= moveAmount;
                            if (mob.fineY < nextWaypointTileY) {
                                mob.fineY = nextWaypointTileY;
                            }
                        }
                    } else {
                        mob.fineY += moveAmount;
                        ComponentVisible.movementFlags |= 1;
                        if (mob.fineY > nextWaypointTileY) {
                            mob.fineY = nextWaypointTileY;
                        }
                    }

                    // Steps under 32 publish the waypoint's step type; faster steps publish 2.
                    if (moveAmount < 32) {
                        NpcDefinition.lastFrameMarker = stepType;
                    } else {
                        NpcDefinition.lastFrameMarker = 2;
                    }
                }

                // The waypoint is consumed only when both axes reach it, checked on the updated
                // position.
                if (nextWaypointTileX == mob.fineX && nextWaypointTileY == mob.fineY) {
                    if (mob.pendingSteps > 0) {
                        mob.pendingSteps--;
                    }
                    mob.waypointCount--;
                }
            }
        }
    }

    /**
     * Loads a DrawableSprite from raw image bytes.
     * Returns null if interrupted.
     */
    static final DrawableSprite loadImage(byte[] data, byte mode) {
        imageLoadCount++;
        try {
            // Toolkit decoding is asynchronous, so MediaTracker waits for the image before its
            // size is read.
            Image image = Toolkit.getDefaultToolkit().createImage(data);
            MediaTracker tracker = new MediaTracker(ClientHolder.instance);
            tracker.addImage(image, 0);
            tracker.waitForAll();

            // The size queries and the tracker all use ClientHolder.instance as the observer
            // component.
            int imgWidth = image.getWidth(ClientHolder.instance);
            int imgHeight = image.getHeight(ClientHolder.instance);
            int[] pixelData = new int[imgHeight * imgWidth];

            int unused = -39 % ((84 - mode) / 38);
            // Grabs default-model ARGB ints row by row with scansize imgWidth, so pixel (x, y)
            // lands at y * imgWidth + x.
            new PixelGrabber(image, 0, 0, imgWidth, imgHeight,
                    pixelData, 0, imgWidth).grabPixels();

            return ToolkitHolder.toolkit.createSprite(pixelData, 0, imgWidth, imgWidth, imgHeight);
        } catch (InterruptedException ex) {
            // Either wait can throw InterruptedException, which yields null instead of a partial
            // sprite.
            return null;
        }
    }

    SpriteBatchRenderer() {
        streamBuffer = new NativeStreamBuffer(786336); // 32764 vertices * 24 bytes
        depthShift = MathUtils.log2(1600, 36161);
        depths = new int[8191];
        overflowCount = 0;
        overflowCounts = new int[64];
        // The bucketing code relies on these capacities: 1600 x 64 main slots and 64 overflow
        // lists of 768 slots each.
        overflowNodes = new SpriteNode[64][768];
        nodeBuckets = new SpriteNode[1600][64];
        bucketCounts = new int[1600];
    }
}
