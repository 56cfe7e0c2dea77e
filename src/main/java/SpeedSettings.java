final class SpeedSettings {
	static int lastFlag;
}
