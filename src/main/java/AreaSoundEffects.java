/**
 * Holds one shared IncommingOpcode, areaSoundEffectPacket, built once at class load.
 */
final class AreaSoundEffects {
	static IncommingOpcode areaSoundEffectPacket = new IncommingOpcode(15, 6);
}
