/**
 * A GameObjectBase node that carries one byte array, kept as the same array object the constructor
 * was given.
 */
final class ByteTableEntry extends GameObjectBase {
	byte[] bytes;

	ByteTableEntry(byte[] bytes) {
		this.bytes = bytes;
	}
}
