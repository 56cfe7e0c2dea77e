/**
 * What a movement effect works on and returns.
 */
abstract class EffectNode {
}
