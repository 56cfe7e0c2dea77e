final class GroundItems {
	static IncommingOpcode addItemPacket = new IncommingOpcode(13, 5);

	// Shows text over tile (x, y) of plane until duration cycles have passed.
	static final void handlePositionedEvent(byte dummy, String text, int duration, int y, int colour, int x, int height, int plane) {
		GameEngine.labels.addLast(0, new OverlayLabel(text, x, y, height, plane, colour, GameClock.cycle + duration));
	}
}
