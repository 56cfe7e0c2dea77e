// What a graphics effect acts on.
interface EffectTarget {
}
