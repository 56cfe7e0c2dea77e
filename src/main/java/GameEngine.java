final class GameEngine {
	// The tile text labels shown over the scene (OverlayLabel), oldest first.
	static LinkedQueue labels = new LinkedQueue();
	// Layout: the action short, the key long, the argument and option ints, the type id short.
	static OutgoingOpcode menuActionOpcode = new OutgoingOpcode(10, 20);

	/**
	 * Runs a menu entry chosen by a click at (x, y). Entries on the ground walk first: "Walk here"
	 * (58) and ground item options to their tile, location options to the location
	 * (ConstantOperation.applyMenuEvent reads its key), NPC options up to the NPC; examine (1004,
	 * 1006, 1010) does not walk. Every entry but "Walk here" is then sent as the chosen action.
	 */
	static final void selectTarget(MenuEntry entry, int y, int dummy, int x) {
		int action = entry.action;
		// A deprioritised option carries 2000 over its action (EventBuffer.buildPlayerOptions).
		if (action >= 2000)
			action -= 2000;
		if (action == 58 || MenuActions.isTypeAction(action, 0) && action != 1010)
			RouteFinder.findRoute(0, 0, 0, -4, entry.argument, 0, 0, entry.componentId, true);
		else if (CameraHolder.isObjectAction(action, -17) && action != 1006)
			ConstantOperation.applyMenuEvent(entry.key, entry.componentId, entry.argument, (byte) 18);
		else if (NpcActions.isNpcAction(action, false) && action != 1004) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(71, (int) entry.key);
			if (node != null) {
				Npc npc = node.npc;
				RouteFinder.findRoute(0, 0, npc.getSize(0), -2, npc.posX[0], 0, npc.getSize(0), npc.posY[0], true);
			}
		}
		if (action == 58)
			return;
		PacketWriter.beginPacket((byte) 118, menuActionOpcode);
		ClientState.outBuffer.writeShort(action, 1502242504);
		ClientState.outBuffer.writeLong(entry.key, 0);
		ClientState.outBuffer.writeInt(0, entry.argument);
		ClientState.outBuffer.writeInt(0, entry.componentId);
		ClientState.outBuffer.writeShort(entry.typeId, 1502242504);
	}
}
