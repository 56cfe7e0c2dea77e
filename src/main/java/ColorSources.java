final class ColorSources {
	static short[] sourceColors = new short[5];
}
