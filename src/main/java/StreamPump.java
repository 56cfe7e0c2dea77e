final class StreamPump {
	static FontMetrics2 alternateStyle;
	// The component a dragged component is kept inside.
	static ClickContext dragTarget;
	// The flood fill's queue of x (bits 0-15) and two carried ids (bits 16-31), 4096 entries
	// used as a ring.
	static int[] queueA = new int[4096];
}
