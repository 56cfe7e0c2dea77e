final class fa {
    static Ground[] defaultHeightMaps;
    static int[][][] chunkTemplates;
}
