/**
 * Holds one shared int named address, zero until some code sets it.
 */
final class EncodeCountHolder {
	static int address;
}
