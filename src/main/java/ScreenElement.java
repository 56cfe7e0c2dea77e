/**
 * Three-method contract: refreshActor, an isReady check, and moveActor with a visibility flag.
 */
interface ScreenElement {
	void refreshActor(byte dummy);

	boolean isReady(int dummy);

	void moveActor(boolean visible, byte dummy);
}
