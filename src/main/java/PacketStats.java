/**
 * Holds one shared int counter, which starts at zero until assigned.
 */
final class PacketStats {
	static int sentCount;
}
