/**
 * Declares no members; it serves only as a common abstract type.
 */
abstract class DecompressorState {
}
