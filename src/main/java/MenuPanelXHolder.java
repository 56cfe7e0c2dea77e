final class MenuPanelXHolder {
	static int panelX;
}
