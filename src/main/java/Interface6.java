/**
 * A location (scenery object) in the scene: its id, shape type and orientation, and its model
 * source, which gives the renderer-side object for a style on a toolkit.
 */
interface Interface6 {
	Model createRenderer(int styleIndex, int dummy, Canvas2 canvas);

	// The location (object definition) id.
	int getId(int dummy);

	// The shape type, 0-22.
	int getObjectKind(byte dummy);

	// 0 to 3.
	int getOrientation(int dummy);

	boolean checkFlag(boolean flag);

	void onEvent(int dummy, Canvas2 canvas);

	void setPending(boolean pending);

	void clearDelegateRef(int dummy, Canvas2 canvas);
}
