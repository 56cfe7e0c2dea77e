// Stand-in for the GL toolkit's clip mask: a texture open where its alpha is nonzero.
final class MaskSprite extends PrimaryMask {

    private final byte[] alpha;

    MaskSprite(Canvas2 toolkit, int width, int height, int[] pixels) {
        super(width, height, null, null);
        alpha = new byte[width * height];
        for (int i = 0; i < alpha.length; i++) {
            alpha[i] = (byte) (pixels[i] >>> 24);
        }
    }

    MaskSprite(Canvas2 toolkit, int width, int height, byte[] mask) {
        super(width, height, null, null);
        alpha = mask;
    }

    boolean open(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height && alpha[y * width + x] != 0;
    }
}
