final class LocOverlay {
	static int lastValue;
}
