final class ToolkitVariant {
	static int listedNameCount;
}
