/**
 * Holds incoming opcode 16, built with 19 as its second argument.
 */
final class EntityProjectiles {
	static IncommingOpcode entityProjectilePacket = new IncommingOpcode(16, 19);
}
