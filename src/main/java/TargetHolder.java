final class TargetHolder {
	// The menu entry a left click chose during a component drag, kept to run when it ends.
	static MenuEntry selectedTarget;
}
