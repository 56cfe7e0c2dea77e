/**
 * Holds one shared effect mode int, zero until some code sets it.
 */
final class EffectMode {
	static int mode;
}
