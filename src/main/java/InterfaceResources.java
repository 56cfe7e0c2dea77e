final class InterfaceResources {
	static Font2 font;
	static ClickContext root;
}
