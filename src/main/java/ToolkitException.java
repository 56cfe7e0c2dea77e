/**
 * Thrown by a toolkit that lost its drawing surface.
 */
final class ToolkitException extends RuntimeException {
}
