final class GameEngine {
	// The tile text labels shown over the scene (OverlayLabel), oldest first.
	static LinkedQueue labels = new LinkedQueue();

	/**
	 * Runs a menu entry chosen by a click at (x, y). Entries on the ground walk first (the walk
	 * packet, RouteFinder): "Walk here" (58), the use on a tile (46) and ground item options to
	 * their tile, location options to the location (ConstantOperation.applyMenuEvent reads its
	 * key), NPC and player options up to the NPC or player; examine (1004, 1006, 1010) does not
	 * walk. Then "use on" a player (20) sends its packet (ScenePathing.sendPlayerRequest, which
	 * routes itself) and a player's option the option packet of its slot
	 * (PlayerActionSender.sendPlayerAction: option slot + 1; the slot is the one whose text and
	 * action EventBuffer.buildPlayerOptions gave the entry); "Add friend" (1011) on a player checks
	 * its name against the lists and sends the add-friend packet (DualNode.addFriend). Any other
	 * action (ground item, location, NPC and interface options and examine) sends the action
	 * packet; an interface option then runs the component's click script. "Use" (4) on a component
	 * with a target mask starts target mode (AtmosphereSettings.applyUpdate) with the component's
	 * item, its verb and name for the target entries; a target entry ("Use Bread -> Guard") walks
	 * as the other entries of its target do and sends the use packet instead of the action packet.
	 * Any entry chosen in target mode ends it (MenuEntry.setSelection: nothing stays selected), but
	 * "Use" and the use on a player, which ends it once its packet has gone.
	 */
	static final void selectTarget(MenuEntry entry, int y, int dummy, int x) {
		int action = entry.action;
		// A deprioritised option carries 2000 over its action (EventBuffer.buildPlayerOptions).
		if (action >= 2000)
			action -= 2000;
		if (action != 4 && action != 20)
			MenuEntry.setSelection(-1, null, -1, false);
		if (action == 58 || action == 46 || MenuActions.isTypeAction(action, 0) && action != 1010)
			RouteFinder.findRoute(0, 0, 1, -4, entry.argument, 0, 1, entry.componentId, true);
		else if (CameraHolder.isObjectAction(action, -17) && action != 1006)
			ConstantOperation.applyMenuEvent(entry.key, entry.componentId, entry.argument, (byte) 18);
		else if (NpcActions.isNpcAction(action, false) && action != 1004) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(71, (int) entry.key);
			if (node != null) {
				Npc npc = node.npc;
				RouteFinder.findRoute(0, 0, npc.getSize(0), -2, npc.posX[0], 0, npc.getSize(0), npc.posY[0], true);
			}
		} else if (action == 20) {
			Player player = TextureLoader.players[(int) entry.key];
			if (player != null)
				ScenePathing.sendPlayerRequest(0, player.name);
			return;
		} else if (action == 1011) {
			Player player = TextureLoader.players[(int) entry.key];
			if (player != null)
				DualNode.addFriend((byte) -33, player.name);
			return;
		} else if (action == 4) {
			ClickContext component = CacheIndex.getCacheEntry(entry.componentId, (byte) 71);
			ChatLabels.label = entry.option;
			SelectionText.localName = entry.text;
			AtmosphereSettings.applyUpdate(component, component.sourceId, (byte) 86, entry.argument);
			return;
		} else {
			for (int slot = 0; slot < 8; slot++) {
				if (entry.option.equals(MapRegionValidator.options[slot]) && action == ChatType.priorities[slot]) {
					Player player = TextureLoader.players[(int) entry.key];
					if (player != null) {
						RouteFinder.findRoute(0, 0, player.getSize(-25747), -2, player.posX[0], 0, player.getSize(-25747), player.posY[0], true);
						PlayerActionSender.sendPlayerAction(player.name, (byte) -64, slot + 1);
					}
					return;
				}
			}
		}
		// The target entries: use on a location, a ground item, a tile, a component, oneself, an NPC.
		boolean use = action == 16 || action == 47 || action == 46 || action == 48 || action == 50 || action == 57;
		if (action != 58 && action != 1007 && action >= 0)
			sendAction(entry, action, use ? useOpcode : actionOpcode);
		if (use) {
			ClientState.outBuffer.writeInt(0, ConfigIds.componentHash);
			ClientState.outBuffer.writeShort(NodeList2.cursorDepth, 0);
			ClientState.outBuffer.writeShort(SelectionState.selectedId, 0);
		}
		// An interface option also runs the component's click script (a link opens its address).
		ClickContext component = action == 22 || action == 1009 ? CacheIndex.getCacheEntry(entry.componentId, (byte) 71) : null;
		if (component != null && component.scriptArgs != null) {
			ScriptEvent event = new ScriptEvent();
			event.source = component;
			event.args = component.scriptArgs;
			ScriptRunner.run(event);
		}
	}

	// The action packet: the action, then the entry's key, argument (a tile x or a child index),
	// component id (a tile y or a component's hash) and type id (an interface slot).
	static OutgoingOpcode actionOpcode = new OutgoingOpcode(70, 18);
	// The use packet: the action packet's fields (the target), then what target mode uses: the
	// component's id (ConfigIds.componentHash: interface << 16 | the slot's file), its child
	// (NodeList2.cursorDepth, -1 the component itself) and the item (SelectionState.selectedId).
	static OutgoingOpcode useOpcode = new OutgoingOpcode(71, 26);

	private static void sendAction(MenuEntry entry, int action, OutgoingOpcode opcode) {
		PacketWriter.beginPacket((byte) 118, opcode);
		ClientState.outBuffer.writeShort(action, 0);
		ClientState.outBuffer.writeLong(entry.key, 0);
		ClientState.outBuffer.writeShort(entry.argument, 0);
		ClientState.outBuffer.writeInt(0, entry.componentId);
		ClientState.outBuffer.writeShort(entry.typeId, 0);
	}
}
