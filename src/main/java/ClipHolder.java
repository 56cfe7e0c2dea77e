final class ClipHolder {
	static int clipY;
}
