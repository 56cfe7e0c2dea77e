// One right-click menu option.
final class Request extends GameObjectBase {
	String name;
	String text;
	int optionId;
	// The menu action (opcode of what the option does).
	int action;
	int typeId;
	int argument;
	int option;
	boolean primaryFlag;
	boolean secondaryFlag;

	Request(String name, String text, int optionId, int action, int typeId, long key, int argument, int option,
			boolean primaryFlag, boolean secondaryFlag) {
		this.name = name;
		this.text = text;
		this.optionId = optionId;
		this.action = action;
		this.typeId = typeId;
		this.key = key;
		this.argument = argument;
		this.option = option;
		this.primaryFlag = primaryFlag;
		this.secondaryFlag = secondaryFlag;
	}
}
