/**
 * The stored graphics, sound and window preferences. writeSettings writes them in the format
 * GraphicsSettings.readSettings reads back (version 22: a version byte and 45 bytes).
 */
abstract class SettingsBase {
	boolean ready;
	boolean advancedFlag;
	boolean flagA;
	boolean flagB;
	boolean flagC;
	boolean flagD;
	boolean flagE;
	boolean flagF;
	boolean flagG;
	boolean flagH;
	boolean flagI;
	boolean flagJ;
	boolean flagK;
	boolean flagL;
	boolean stereo;
	boolean flagN;
	boolean flagO;
	boolean flagP;
	int detailLevel;
	int levelA;
	int levelB;
	int levelC;
	int levelD;
	int areaSoundVolume;
	int localSoundVolume;
	int levelG;
	int soundVolume;
	int musicVolume;
	int indexA;
	int modeA;
	int mode2;
	int windowWidth;
	int windowHeight;
	int seedValue;
	int windowMode;
	int toolkitType;
	int tierB;
	int presetTier;
	int lastValue;

	/**
	 * Writes a version byte and then 45 bytes in an order that differs from the field order;
	 * readSettings depends on this exact sequence, so any write moved, added or dropped here must
	 * be matched there.
	 */
	final void writeSettings(StreamBuffer buffer, byte dummy) {
		// The version tag 22 goes out first, ahead of every value.
		buffer.writeByte((byte) -82, 22);
		buffer.writeByte((byte) -82, detailLevel);
		// Each boolean takes one byte, 1 for true and 0 for false.
		buffer.writeByte((byte) -82, ready ? 1 : 0);
		buffer.writeByte((byte) -82, advancedFlag ? 1 : 0);
		buffer.writeByte((byte) -82, flagJ ? 1 : 0);
		buffer.writeByte((byte) -82, flagA ? 1 : 0);
		buffer.writeByte((byte) -82, modeA);
		buffer.writeByte((byte) -82, flagB ? 1 : 0);
		buffer.writeByte((byte) -82, flagH ? 1 : 0);
		buffer.writeByte((byte) -82, flagI ? 1 : 0);
		buffer.writeByte((byte) -82, levelD);
		buffer.writeByte((byte) -82, levelC);
		buffer.writeByte((byte) -82, flagF ? 1 : 0);
		buffer.writeByte((byte) -82, flagE ? 1 : 0);
		buffer.writeByte((byte) -82, flagC ? 1 : 0);
		buffer.writeByte((byte) -82, flagG ? 1 : 0);
		buffer.writeByte((byte) -82, levelB);
		buffer.writeByte((byte) -82, stereo ? 1 : 0);
		buffer.writeByte((byte) -82, areaSoundVolume);
		buffer.writeByte((byte) -82, localSoundVolume);
		buffer.writeByte((byte) -82, musicVolume);
		buffer.writeByte((byte) -82, soundVolume);
		buffer.writeByte((byte) -82, levelG);
		// Width and height take two bytes each through writeShort, filling bytes 23 to 26 after
		// the version.
		buffer.writeShort(windowWidth, 1502242504);
		buffer.writeShort(windowHeight, 1502242504);
		// Byte 27 comes from the static DetailConfig.level, not from a field of this object.
		buffer.writeByte((byte) -82, DetailConfig.level);
		// The seed takes four bytes through writeInt, bytes 28 to 31.
		buffer.writeInt(-1, seedValue);
		buffer.writeByte((byte) -82, windowMode);
		buffer.writeByte((byte) -82, flagN ? 1 : 0);
		buffer.writeByte((byte) -82, flagO ? 1 : 0);
		buffer.writeByte((byte) -82, indexA);
		buffer.writeByte((byte) -82, flagL ? 1 : 0);
		buffer.writeByte((byte) -82, flagP ? 1 : 0);
		// modeA is written again here as byte 38; it was already byte 5.
		buffer.writeByte((byte) -82, modeA);
		buffer.writeByte((byte) -82, flagK ? 1 : 0);
		buffer.writeByte((byte) -82, toolkitType);
		buffer.writeByte((byte) -82, tierB);
		buffer.writeByte((byte) -82, flagD ? 1 : 0);
		buffer.writeByte((byte) -82, presetTier);
		buffer.writeByte((byte) -82, mode2);
		// lastValue is byte 45, the last of the record.
		buffer.writeByte((byte) -82, lastValue);
	}
}
