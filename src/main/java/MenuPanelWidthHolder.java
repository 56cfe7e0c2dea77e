final class MenuPanelWidthHolder {
	static int panelWidth;
}
