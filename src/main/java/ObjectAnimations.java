/**
 * Holds objectAnimationPacket, one static IncommingOpcode built once at class load.
 */
final class ObjectAnimations {
	static IncommingOpcode objectAnimationPacket = new IncommingOpcode(5, 4);
}
