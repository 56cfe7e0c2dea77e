final class ValueScaler {
	/**
	 * Moves an id read from the secondary archive into the secondary range (ids from 32768 up); -1
	 * (none) stays -1.
	 */
	static final int scale(int value, int base) {
		return value | base;
	}
}
