// Stand-in for a toolkit's ground of one plane: keeps the corner heights and each tile's triangles, draws nothing.
final class GlGround extends Ground {

    final int tileShift;
    final int tileSize;
    final int tilesX;
    final int tilesY;
    private final int[][] heights;
    // Per tile: three face corners a triangle (a vertex id, -1 for none) and each corner's X and Z inside the tile.
    final int[][][] tileFaces;
    final int[][][] tileLocalX;
    final int[][][] tileLocalZ;
    private GroundTexture laid;
    // On the GL toolkit: the corners and the triangles in the device's buffers.
    VertexBuffer vertices;
    IndexBuffer indices;

    // The heights hold one more row and column than the tiles: one per corner. Each tile is a flat square of two triangles.
    GlGround(int tileShift, int[][] heights) {
        this.tileShift = tileShift;
        tileSize = 1 << tileShift;
        this.heights = heights;
        tilesX = heights.length - 1;
        tilesY = heights[0].length - 1;
        tileFaces = new int[tilesX][tilesY][];
        tileLocalX = new int[tilesX][tilesY][];
        tileLocalZ = new int[tilesX][tilesY][];
        int[] faces = {0, 1, 2, 0, 2, 3};
        int[] localX = {0, tileSize, tileSize, 0, tileSize, 0};
        int[] localZ = {0, 0, tileSize, 0, tileSize, tileSize};
        for (int x = 0; x < tilesX; x++) {
            for (int z = 0; z < tilesY; z++) {
                tileFaces[x][z] = faces;
                tileLocalX[x][z] = localX;
                tileLocalZ[x][z] = localZ;
            }
        }
    }

    // Blends the four corners of the tile under x, z.
    int getHeight(int x, int z) {
        int tileX = x >> tileShift;
        int tileZ = z >> tileShift;
        int fineX = x & tileSize - 1;
        int fineZ = z & tileSize - 1;
        int near = heights[tileX][tileZ] * (tileSize - fineX) + heights[tileX + 1][tileZ] * fineX >> tileShift;
        int far = heights[tileX][tileZ + 1] * (tileSize - fineX) + heights[tileX + 1][tileZ + 1] * fineX >> tileShift;
        return near * (tileSize - fineZ) + far * fineZ >> tileShift;
    }

    int getCornerHeight(int tileX, int tileZ) {
        return heights[tileX][tileZ];
    }

    void layTexture(GroundTexture texture, int x, int height, int z, int rotation, boolean flag) {
        laid = texture;
    }
}
