/**
 * How many leading entries of OutsidePlayerIndices.indices are in use; PlayerDecoderB.decodeRemote
 * resets and refills it.
 */
final class OutsidePlayerCount {
	static int count;
}
