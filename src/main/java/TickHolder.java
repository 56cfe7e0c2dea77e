final class TickHolder {
	static int currentTick;
}
