/**
 * A player in the scene: name, levels and team from the appearance block, and the look in
 * frameData.
 */
final class Player extends Mob {
	String name;
	String displayName;
	String formattedName;
	int combatLevel;
	int fullCombatLevel;
	int skillTotal;
	int zoneLevel = -1;
	int team;
	FrameData frameData = new FrameData();
	boolean pendingMove;
	int pendingX;
	int pendingY;
	boolean running;
	int direction;
	int effectCount;
	// Marked by the server to stand out on the minimap.
	boolean highlighted;

	@Override
	final int getSize(int dummy) {
		return 1;
	}

	// A player is shown once its appearance has been read.
	final boolean isLoaded(byte dummy) {
		return name != null;
	}

	// The name shown in menus: the formatted one (with its icons) when asked for and known.
	final String getDisplayName(boolean formatted, boolean dummy) {
		if (formatted && formattedName != null)
			return formattedName;
		return name;
	}

	/**
	 * Reads an appearance block: flags (bit 0 female), team, render animation set (65535 none),
	 * the 12 body slots as unsigned shorts (item id + 1, 0x8000 | body kit id, 0 empty), five colour bytes, the name,
	 * combat level, combat level with summoning, and the skill total (0 shows the combat level).
	 */
	final void readAppearance(int dummy, StreamBuffer buffer) {
		buffer.position = 0;
		FrameData look = new FrameData();
		int flags = buffer.readUnsignedByte((byte) -99);
		look.female = (flags & 1) != 0;
		team = buffer.readUnsignedByte((byte) -99);
		renderId = buffer.readUnsignedShort((byte) -99);
		if (renderId == 65535)
			renderId = -1;
		for (int slot = 0; slot < 12; slot++)
			look.equipment[slot] = buffer.readUnsignedShort((byte) -99);
		for (int k = 0; k < 5; k++)
			look.paletteIndices[k] = buffer.readUnsignedByte((byte) -99);
		name = buffer.readString(false);
		combatLevel = buffer.readUnsignedByte((byte) -99);
		fullCombatLevel = buffer.readUnsignedByte((byte) -99);
		skillTotal = buffer.readUnsignedShort((byte) -99);
		frameData = look;
	}
}
