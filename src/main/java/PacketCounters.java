/**
 * Holds one shared int counter, which starts at zero until assigned.
 */
final class PacketCounters {
	static int sentPackets;
}
