/**
 * Eight hint icon slots, indexed by the 0-7 slot the hint packet carries; unset slots are null.
 */
final class HintIconList {
	static HintIcon[] hintIcons = new HintIcon[8];
}
