// A loc model attached to a player or npc between startCycle and endCycle.
final class AttachedObject extends GameObjectBase {
	int x;
	int z;
	int plane;
	int objectId;
	int startCycle;
	int endCycle;
	int rotation;
	int priority;
	int minX;
	int maxX;
	int minZ;
	int maxZ;
	int centerFineX;
	int centerFineZ;
	int height;
}
