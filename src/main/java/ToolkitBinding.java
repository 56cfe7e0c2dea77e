// Told whether the toolkit in use is refused by the stored preferences.
final class ToolkitBinding {
	static ToolkitBinding listener;
	boolean refused;

	final void setActive(int dummy, boolean refused) {
		this.refused = refused;
	}
}
