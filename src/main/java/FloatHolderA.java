final class FloatHolderA {
	static float blendFloatA = 1.0F;
}
