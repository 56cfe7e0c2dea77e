/**
 * One shared static long, zero until something assigns it a value.
 */
final class TimeHolder {
	static long timestamp;
}
