// Holds a byte array in a form that a subclass chooses (e.g. outside the Java heap).
abstract class DataWrapper {
	abstract void setData(byte[] data, int dummy);
}
