/*
 * Holds 100 AWT rectangles, each created at class load so that none is null, and
 * SceneLoader.invalidateRegion tests the first RectIndex.count of them.
 */
import java.awt.Rectangle;

final class RectPool {
	static Rectangle[] rects = new Rectangle[100];

	static {
		for (int i = 0; i < rects.length; i++)
			rects[i] = new Rectangle();
	}
}
