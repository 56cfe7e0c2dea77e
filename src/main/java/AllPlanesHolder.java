/**
 * Holds one static flag, allPlanes, which is false until set.
 */
final class AllPlanesHolder {
	static boolean allPlanes;
}
