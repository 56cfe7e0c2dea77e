final class ComponentSizer {
	/**
	 * Sizes the component in its parent (parentWidth x parentHeight) by its base size and modes:
	 * 0 the base size, 1 the parent's size less the base, 2 the base in 16384ths of the parent.
	 */
	static final void updateSize(ClickContext component, int parentHeight, int parentWidth, boolean flag, byte dummy) {
		component.width = size(component.widthMode, component.baseWidth, parentWidth);
		component.height = size(component.heightMode, component.baseHeight, parentHeight);
	}

	private static int size(int mode, int base, int space) {
		if (mode == 1)
			return space - base;
		if (mode == 2)
			return base * space >> 14;
		return base;
	}
}
