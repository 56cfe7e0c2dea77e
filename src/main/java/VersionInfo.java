/**
 * The graphics driver a toolkit reports: vendor id and driver version. memberFlag is the account's
 * member status from the login reply.
 */
final class VersionInfo {
	static boolean memberFlag;
	// The floor-type definitions (archive 2, group 4).
	static ActiveMode activeMode;
	static LruCache versionCache = new LruCache(64);
	final int vendorId;
	final long driverVersion;

	VersionInfo(int vendorId, long driverVersion) {
		this.vendorId = vendorId;
		this.driverVersion = driverVersion;
	}
}
