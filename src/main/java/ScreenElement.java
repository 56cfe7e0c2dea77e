interface ScreenElement {
	void refreshActor(byte i);

	boolean isReady(int i);

	void moveActor(boolean visible, byte i);
}
