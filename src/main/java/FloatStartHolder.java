final class FloatStartHolder {
	static float startFloat;
}
