/**
 * Holds one static ResourceHolder, output, which is null until assigned.
 */
final class AudioOutput {
	static ResourceHolder output;
}
