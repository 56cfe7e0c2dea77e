/**
 * Holds one SoundEffect, the kind of source ResourceHolder.attach feeds to its line.
 */
final class ReverbHolder {
	static SoundEffect reverb;
}
