/**
 * A toolkit's ground for one plane: heights and the ground textures laid over it.
 */
abstract class Ground {

    // Height at a fine position, between the tile corners.
    abstract int getHeight(int x, int z);

    // Height at a tile corner.
    abstract int getCornerHeight(int tileX, int tileZ);

    // Lays the texture over the ground at x, z, lifted by height.
    abstract void layTexture(GroundTexture texture, int x, int height, int z, int rotation, boolean flag);
}
