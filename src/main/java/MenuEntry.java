// One right-click menu option: option is its verb, text its target.
final class MenuEntry extends GameObjectBase {
	int id;
	String text;
	int creationTime;
	String target;
	int flags;
	int typeId;
	// The menu action (opcode of what the option does).
	int action;
	// The cursor shown over the option.
	int cursor;
	int argument;
	int componentId;
	boolean primaryFlag;
	boolean secondaryFlag;
	static int dragMinX = -1;
	static boolean enabled = false;
	String option;
	/**
	 * A key is drawn from KeySource when the entry is built, and initialize draws a new one, so a
	 * refilled entry never keeps its old key.
	 */
	int randomKey = KeySource.nextKey(-107);
	static int entryUpdates;

	String prefix;

	/**
	 * Counts every call in tickCount, but does its work only while TargetMode.active is set: it
	 * looks up the clicked child, runs that child's handler script, clears the hover and focus
	 * indices and leaves target mode.
	 */
	static final void handlePendingAction(byte check) {
		tickCount++;
		if (TargetMode.active) {
			ClickContext context = MatrixEffect.getChild(ConfigIds.componentHash, -1, NodeList2.cursorDepth);
			// A script runs only when the lookup finds a context that has handler arguments; a
			// context without them is still marked visible below.
			if (context != null && context.handlerArgs != null) {
				ScriptEvent event = new ScriptEvent();
				event.args = context.handlerArgs;
				event.source = context;
				ScriptRunner.run(event);
			}
			HoverState.hoverIndex = -1;
			FocusState.focusIndex = -1;
			// setSelection passes -25, so that path keeps the models and dragMinX.
			if (check > -24)
				clearSlots(true);
			TargetMode.active = false;
			if (context != null)
				RegionMapping.markVisibleRegion(context, 0);
		}
	}

	static int setCount;

	/**
	 * The models are always dropped; dragMinX is changed only when resetSlot is true.
	 */
	public static void clearSlots(boolean resetSlot) {
		if (resetSlot)
			dragMinX = -19;
		models = null;
	}

	/**
	 * Refills an existing entry in place and counts the refill in entryUpdates; any check other
	 * than 2 also drops the shared models array through clearSlots(false).
	 */
	final void initialize(String option, byte check, int typeId, int id, String text, String target, int action,
			int flags, String prefix) {
		randomKey = KeySource.nextKey(-121);
		entryUpdates++;
		this.id = id;
		this.text = text;
		this.prefix = prefix;
		this.typeId = typeId;
		if (check != 2)
			clearSlots(false);
		creationTime = GameClock.cycle;
		this.option = option;
		this.flags = flags;
		this.target = target;
		this.action = action;
	}

	/**
	 * Stamps creationTime as initialize does, but leaves cursor, argument and componentId at zero.
	 */
	MenuEntry(int id, int typeId, String prefix, String text, String option, String target, int flags, int action) {
		this.action = action;
		this.target = target;
		this.text = text;
		this.flags = flags;
		creationTime = GameClock.cycle;
		this.id = id;
		this.prefix = prefix;
		this.typeId = typeId;
		this.option = option;
	}

	/**
	 * Sets the key field inherited from GameObjectBase and leaves creationTime at zero, unlike the
	 * other constructor.
	 */
	MenuEntry(String option, String text, int cursor, int action, int typeId, long key, int argument, int componentId,
			boolean primaryFlag, boolean secondaryFlag) {
		this.option = option;
		this.text = text;
		this.cursor = cursor;
		this.action = action;
		this.typeId = typeId;
		this.key = key;
		this.argument = argument;
		this.componentId = componentId;
		this.primaryFlag = primaryFlag;
		this.secondaryFlag = secondaryFlag;
	}

	/**
	 * Publishes the selection to SelectionState and ChatLayout. Unless deferred, it is handled at
	 * once with check -25, which leaves models and dragMinX untouched.
	 */
	static final void setSelection(int slot, ClickContext click, int index, boolean deferred) {
		SelectionState.context = click;
		ChatLayout.selectedSlot = slot;
		setCount++;
		SelectionState.selectedIndex = index;
		if (!deferred)
			handlePendingAction((byte) -25);
	}

	/**
	 * Starts with four empty slots and becomes null after any clearSlots call.
	 */
	static ModelData[] models = new ModelData[4];
	static int tickCount;
}
