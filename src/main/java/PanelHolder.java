final class PanelHolder {
	static Request activePanel;
}
