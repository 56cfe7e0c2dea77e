final class SinTable {
	// 16384 steps per turn, scaled by 16384 (products are shifted down by 14).
	static int[] sine = new int[16384];
	static int[] cosine = new int[16384];
	static boolean debugLogging = false;
	static FontMetrics2 fontMetrics;
	static int worldCounter;

	static {
		double step = 2.0 * Math.PI / 16384.0;
		for (int i = 0; i < 16384; i++) {
			sine[i] = (int) (16384.0 * Math.sin(i * step));
			cosine[i] = (int) (16384.0 * Math.cos(i * step));
		}
	}

	/**
	 * Places the component in its parent (parentWidth x parentHeight) by its base position and
	 * modes: 0 from the left/top, 1 centred, 2 from the right/bottom, and 3 to 5 the same with the
	 * base a fraction of the parent in 16384ths.
	 */
	static final void updatePosition(int parentHeight, int parentWidth, ClickContext component, byte unused) {
		component.x = position(component.xMode, component.baseX, parentWidth, component.width);
		component.y = position(component.yMode, component.baseY, parentHeight, component.height);
	}

	private static int position(int mode, int base, int space, int size) {
		int offset = mode >= 3 ? base * space >> 14 : base;
		int anchor = mode % 3;
		if (anchor == 1)
			return offset + (space - size) / 2;
		if (anchor == 2)
			return space - size - offset;
		return offset;
	}
}
