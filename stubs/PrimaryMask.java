// Stand-in for the software toolkit's clip mask: per row, the open span from an offset for a length.
class PrimaryMask extends PathUtils {

    final int width;
    final int height;
    private final int[] rowOffsets;
    private final int[] rowLengths;

    PrimaryMask(int width, int height, int[] rowOffsets, int[] rowLengths) {
        this.width = width;
        this.height = height;
        this.rowOffsets = rowOffsets;
        this.rowLengths = rowLengths;
    }

    // Whether the point, relative to the mask's top-left, is open.
    boolean open(int x, int y) {
        return y >= 0 && y < height && y < rowOffsets.length && x >= rowOffsets[y] && x < rowOffsets[y] + rowLengths[y];
    }
}
