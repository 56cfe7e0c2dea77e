/**
 * A single shared static int, zero until something sets it.
 */
final class TrackIds {
	static int trackId;
}
