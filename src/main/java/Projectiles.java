/**
 * Holds one incoming opcode object, built once when the class loads.
 */
final class Projectiles {
	static IncommingOpcode projectilePacket = new IncommingOpcode(2, 16);
}
