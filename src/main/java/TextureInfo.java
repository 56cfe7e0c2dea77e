// A texture of a TextureSource: low-detail textures are 64 by 64 pixels, the rest 128 by 128;
// alphaMode above 0 means its pixels carry alpha.
final class TextureInfo {
	boolean lowDetail;
	int alphaMode;
	int[] pixels;
}
