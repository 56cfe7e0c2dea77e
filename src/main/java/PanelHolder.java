/**
 * Holds a shared MenuEntry reference, which stays null until it is assigned.
 */
final class PanelHolder {
	static MenuEntry activePanel;
}
