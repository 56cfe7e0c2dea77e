final class RenderSetup {
	// Lights interface models as the item icons are lit: full ambient and a white sun.
	static final void lightInterfaceModels(boolean dummy) {
		ToolkitHolder.toolkit.setAmbient(1.0F);
		ToolkitHolder.toolkit.setSun(16777215, 1.0F, 1.0F, -50.0F, -10.0F, -50.0F);
	}
}
