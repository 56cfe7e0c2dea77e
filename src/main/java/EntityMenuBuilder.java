/**
 * Builds the right-click menu for a clicked interface context by pushing entries into
 * RequestQueue: an optional target-mode entry, indexed options, a use option and a continue
 * option. It also posts chat messages and drops its static caches. Entries are pushed in a fixed
 * order, so the order of the calls below decides the order in which they reach the queue.
 */
final class EntityMenuBuilder {
	static int lastId = 0;
	static int buildCount;
	static LruCache cache = new LruCache(50);
	static int sendCount;
	static MapRegionValidator validator = new MapRegionValidator(12, 0, 1, 0);
	static byte[][][] regionData;
	static NodeHashTable nodeTable = new NodeHashTable(64);
	static SceneTile[] entries;

	static final void sendChatMessage(String message, byte marker) {
		// Any other marker value posts nothing and leaves the counter unchanged.
		if (marker == -44) {
			ObjectDefinition.postMessage("", 0, "", message, 0, -107, "");
			sendCount++;
		}
	}

	public static void clearCachedData(byte marker) {
		regionData = null;
		validator = null;
		nodeTable = null;
		cache = null;
		if (marker > -101) {
			nodeTable = null;
		}
		entries = null;
	}

	static final void addEntityMenuOptions(byte marker, int unused, ClickContext context, int selectedIndex) {
		if (TargetMode.active) {
			// A targetParam of -1 means no target component, so component stays null.
			ComponentDefinition component = DrawState.targetParam == -1 ? null : InterfaceStore.definitions.getEntry(DrawState.targetParam, -3934);
			// The targeting entry is added only when the context's settings pass isTargetable, bit
			// 32 of TargetSettings.mask is set, and either there is no component or the context's
			// int param differs from the component's value.
			if (client.getSettings(context).isTargetable(2) && (32 & TargetSettings.mask) != 0 && (component == null || context.getIntParam((byte) -48, DrawState.targetParam, component.value) != component.value)) {
				// The label joins the selected name and the context name with " -> ", e.g. "Spell
				// -> Door".
				RequestQueue.addMenuEntry(context.hash, 0L, false, context.childIndex, ChatLabels.useLabel, ChatLayout.cursorId, 48, SelectionText.localName + " -> " + context.name, context.slotId, true, false);
				PacketState.tickCount++;
			}
		}
		buildCount++;
		int guard = -22 % ((marker - -68) / 44);
		// High options 9 to 5 go in first with type 1009; each entry carries index + 1 as its
		// argument, e.g. index 7 gives 8.
		for (int index = 9; index >= 5; index--) {
			String text = MenuOptions.getOption(context, (byte) 39, index);
			if (text != null) {
				MenuStats.optionCount++;
				RequestQueue.addMenuEntry(context.hash, 1 + index, false, context.childIndex, text, NameEntry.getParam(index, -1, context), 1009, context.name, context.slotId, true, false);
			}
		}
		// The use option sits between the two option ranges and uses the context's own cursor and
		// type 4.
		String text = GameObjectBase.getUseOption(context, 64);
		if (text != null) {
			UseStats.count++;
			RequestQueue.addMenuEntry(context.hash, 0L, false, context.childIndex, text, context.cursor, 4, context.name, context.slotId, true, false);
		}
		// Low options 4 to 0 use type 22 and the same index + 1 argument, e.g. index 0 gives 1.
		for (int index = 4; index >= 0; index--) {
			String labelText = MenuOptions.getOption(context, (byte) 39, index);
			if (labelText != null) {
				RequestQueue.addMenuEntry(context.hash, index - -1, false, context.childIndex, labelText, NameEntry.getParam(index, -1, context), 22, context.name, context.slotId, true, false);
				MenuStats.optionCount++;
			}
		}
		// The continue entry uses cursor -1, an empty target name and type 5, with the context's
		// own label when set or the shared continue text otherwise.
		if (client.getSettings(context).hasContinueOption(-1)) {
			if (context.continueLabel == null) {
				RequestQueue.addMenuEntry(
					context.hash,
					0L,
					false,
					context.childIndex,
					TextEntry.continueText.getText(PacketState.textIndex, (byte) 127),
					-1,
					5,
					"",
					context.slotId,
					true,
					false
				);
			} else {
				RequestQueue.addMenuEntry(
					context.hash,
					0L,
					false,
					context.childIndex,
					context.continueLabel,
					-1,
					5,
					"",
					context.slotId,
					true,
					false
				);
			}
			// Counted once whichever label was used.
			ResultHolder.continueCount++;
		}
	}
}
