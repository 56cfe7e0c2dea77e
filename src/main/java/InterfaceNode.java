// An open sub-interface: the interface group shown inside a component (key) and how it was opened.
final class InterfaceNode extends GameObjectBase {
	int groupId;
	int type;
}
