/**
 * A GameObjectBase node with two int arrays, values and keys, both empty at start.
 */
final class KeyValueEntry extends GameObjectBase {
	int[] values = new int[0];
	int[] keys = new int[0];
}
