/**
 * The clip rectangle's bottom edge; ClippedArea draws only rows above it.
 */
final class ClipState {
	static int clipBottom;
}
