import java.awt.Frame;

final class FrameFactory {
	static int scopeType;

	/**
	 * Asks the helper for a full-screen frame of width by height and waits for the answer. A
	 * refused or failed request gives null.
	 */
	static final Frame createFrame(int depth, ClassLoaderHelper helper, int rate, int width, int height, int dummy) {
		AsyncRequest request = helper.openFrame(width, height, depth, rate);
		while (request.status == 0)
			NpcDefinition.sleep(-1, 10L);
		Frame frame = (Frame) request.result;
		if (frame == null)
			return null;
		if (request.status == 2) {
			ConfigCache.waitAndClose(helper, frame, 28);
			return null;
		}
		return frame;
	}
}
