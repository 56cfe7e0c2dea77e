final class fa {
    static d[] defaultHeightMaps;
    static int[][][] chunkTemplates;
}
