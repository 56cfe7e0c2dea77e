/**
 * Adds nothing to OpcodeHandler19 and is built through its constructor, super(0, true).
 */
final class OpcodeHandler19Sub1 extends OpcodeHandler19 {
}
