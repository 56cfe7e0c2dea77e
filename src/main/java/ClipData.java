/**
 * Four collision maps of 104 by 104, created when the class loads.
 */
final class ClipData {
	static CollisionMap[] collisionMaps = { new CollisionMap(104, 104), new CollisionMap(104, 104), new CollisionMap(104, 104),
			new CollisionMap(104, 104) };
}
