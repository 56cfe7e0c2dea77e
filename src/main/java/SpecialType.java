/**
 * Shares one static int, typeId, which starts at 1404.
 */
final class SpecialType {
	static int typeId = 1404;
}
