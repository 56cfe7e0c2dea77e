final class TrackIds {
	static int unusedCounter2;
}
