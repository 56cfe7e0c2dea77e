/**
 * Holds focusY, the scene z of the follow camera's focus; CameraUpdater pairs it with
 * TextTable.focusX.
 */
final class CameraFocus {
	static int focusY;
}
