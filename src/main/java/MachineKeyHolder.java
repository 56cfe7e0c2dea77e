/**
 * Holds machineKey, one static long that is zero until assigned.
 */
final class MachineKeyHolder {
	static long machineKey;
}
