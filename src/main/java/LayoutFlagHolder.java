/**
 * Holds altLayout, one static flag that is false until set.
 */
final class LayoutFlagHolder {
	static boolean altLayout;
}
