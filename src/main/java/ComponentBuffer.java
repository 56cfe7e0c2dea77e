final class ComponentBuffer {
	static ClickContext[] components;
	static int height;
}
