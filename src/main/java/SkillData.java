/**
 * A static array of 25 ints named experience, all zero initially.
 */
final class SkillData {
	static int[] experience = new int[25];
}
