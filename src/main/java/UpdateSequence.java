/**
 * A single shared static int, zero until code elsewhere sets it.
 */
final class UpdateSequence {
	static int sequence;
}
