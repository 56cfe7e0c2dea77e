final class FrameFlags {
	/**
	 * Reads the update masks of the NPCs the update packet flagged: a mask byte (bit 0x80: a
	 * second byte follows, shifted left 8), then per set bit: 0x1 animation (short id, byte
	 * delay), 0x2 spot graphic (short id, short delay), 0x4 overhead text (string), 0x8 entity to
	 * face (short, 65535 none), 0x10 new type (short), 0x20 tile to face (two shorts, world x
	 * and y).
	 */
	static final void readNpcMasks(int dummy) {
		PacketStreamBuffer in = Connection.inBuffer;
		for (int i = 0; i < CountHolder3.flagCount; i++) {
			int index = FlagArrayHolder.flaggedNpcs[i];
			Npc npc = ((NpcNode) SoundSettings.npcTable.get(0, index)).npc;
			int mask = in.readUnsignedByte((byte) 0);
			if ((mask & 0x80) != 0)
				mask += in.readUnsignedByte((byte) 0) << 8;
			if ((mask & 0x1) != 0) {
				int id = in.readUnsignedShort((byte) 0);
				npc.animationDelay = in.readUnsignedByte((byte) 0);
				npc.animationId = id == 65535 ? -1 : id;
				npc.animationFrame = 0;
				npc.animationCycle = 0;
			}
			if ((mask & 0x2) != 0) {
				int id = in.readUnsignedShort((byte) 0);
				npc.graphicId = id == 65535 ? -1 : id;
				npc.graphicStartCycle = GameClock.cycle + in.readUnsignedShort((byte) 0);
			}
			if ((mask & 0x4) != 0) {
				npc.text = in.readString(false);
				npc.textTimer = 100;
			}
			if ((mask & 0x8) != 0) {
				int target = in.readUnsignedShort((byte) 0);
				npc.faceTarget = target == 65535 ? -1 : target;
			}
			if ((mask & 0x10) != 0)
				npc.clearEntity(Viewport.viewport.loadDefinition((byte) 114, in.readUnsignedShort((byte) 0)), 0);
			if ((mask & 0x20) != 0) {
				int dx = (in.readUnsignedShort((byte) 0) - ClientState.regionBaseX) * 512 + 256 - npc.fineX;
				int dy = (in.readUnsignedShort((byte) 0) - Region.regionBaseY) * 512 + 256 - npc.fineY;
				// Facing 0 looks toward -y, 4096 toward -x, as the walk step sets it.
				if (dx != 0 || dy != 0)
					npc.setOrientation((int) (Math.atan2(-dx, -dy) * 2607.5945876176133) & 0x3fff, 0, true);
			}
		}
	}
}
