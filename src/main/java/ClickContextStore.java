// The interface components by group (the high 16 bits of a component id), then by file.
final class ClickContextStore {
	static ClickContext[][] entries = new ClickContext[65536][];
}
