/**
 * What the client keeps of a player outside the local list: position (plane << 28 | x << 14 | y
 * in regions), a target or face index, a run flag and a direction.
 */
final class PlayerSync {
	int position;
	int facing;
	boolean running;
	int direction;
}
