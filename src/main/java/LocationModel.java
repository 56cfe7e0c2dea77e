/**
 * A location (scenery object) placed in the scene: its placement kind (shape) and orientation
 * (0 to 3).
 */
interface LocationModel {
	int getObjectKind(byte dummy);

	int getOrientation(int dummy);
}
