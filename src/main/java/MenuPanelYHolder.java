final class MenuPanelYHolder {
	static int panelY;
}
