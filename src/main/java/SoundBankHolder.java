/**
 * Holds the shared SoundBank reference, null until one is assigned.
 */
final class SoundBankHolder {
	static SoundBank soundBank;
}
