/**
 * Holds an array of Grounds and a three-level int table, both null until assigned.
 */
final class SceneChunks {
    static Ground[] defaultHeightMaps;
    static int[][][] chunkTemplates;
}
