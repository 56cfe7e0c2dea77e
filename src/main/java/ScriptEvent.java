// A client script to run: the component it belongs to and its arguments (script id first).
final class ScriptEvent extends GameObjectBase {
	ClickContext source;
	Object[] args;
}
