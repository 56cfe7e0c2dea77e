/**
 * Static helpers: store a pair of boundary entities as a scene tile's two walls, build the active
 * panel's menu entry from a localized title, and apply or hold the music volume. The counters
 * tally calls.
 */
final class PacketState {

	static OutgoingOpcode outgoingOpcode;
	static int limit;
	static int setMusicVolumeCount;
	static int textIndex;
	static int createCount;
	static int frameCount;
	static int tickCount;

	public static void resetOpcode(byte check) {
		outgoingOpcode = null;;
		if (check != 72)
			PacketState.resetOpcode((byte) -11);
	}

	static {
		outgoingOpcode = new OutgoingOpcode(67, -1);
		limit = 1400;
		textIndex = 0;
	}

	static final void setLocHandlers(int x, int y, int index, BoundaryEntity first, BoundaryEntity second) {
		// Nothing is stored when no tile is returned for the position.
		SceneTile tile = DefinitionCache2.getTile(x, y, index);
		if (tile != null) {
			tile.wall = first;
			tile.secondWall = second;
		}
	}

	static final void createPanel(int option) {
		// The title text is chosen by the shared textIndex, which starts at 0.
		PanelHolder.activePanel = new MenuEntry(TextTable.panelTitle.getText(textIndex, (byte) 125), "", CursorState.defaultCursor, 1002, -1, 0L, option, 0, true, false);
		createCount++;
	}

	static final void setMusicVolume(int volume, int check) {
		setMusicVolumeCount++;
		// Any check other than -1 also rebuilds the panel first.
		if (check != -1)
			PacketState.createPanel(-103);
		// In mode 0 the volume is applied at once. Otherwise it is held as pending.
		if (MusicState.stage == 0)
			Audio.musicPlayer.setVolume(2, volume);
		else
			AudioSettings.musicVolume = volume;
	}
}
