/**
 * One shared MusicTrack reference, null until something assigns it.
 */
final class TrackHolder {
	static MusicTrack pendingTrack;
}
