/*
 * Holds static session, opcode and key state. The instance buffer and key fields are not used by
 * the methods shown. resetSession records the last map entry id, clears many static UI, scene and
 * loader references, and reconfigures the caches that exist. isFlagSet and updateSession both
 * return bit 0x800 of a flag word, and updateSession may run a full reset first. canReach asks two
 * path checkers in turn.
 */
import java.math.BigInteger;

final class RsaKeys {
	int lastIndex;
	static int initCount;
	static int checkCount;
	static int canReachCount;
	static BigInteger publicExponent;
	int keyLength;
	static int resetCount;
	int modulusSize;
	static int updateCount;
	int blockSize;
	static int frameWidth;
	static int noneValue;
	byte[] byteBuffer;
	int bufferOffset;
	static int flagCount;
	int keyOffset;
	static FontMetrics2 fontMetrics;
	static int zeroCounter;
	byte[] outputBuffer;
	int outputLength;
	static IncommingOpcode incommingOpcode;
	static OutgoingOpcode outgoingOpcode;
	static int mapFlagSprite;

	static {
		noneValue = -1;
		// The string is parsed in base 16, so the exponent is 65537.
		publicExponent = new BigInteger("10001", 16);
		zeroCounter = 0;
		incommingOpcode = new IncommingOpcode(83, 8);
		outgoingOpcode = new OutgoingOpcode(4, 1);
	}

	/**
	 * The shown map area's id must be read before pendingLoad is cleared below. Without preserve, or
	 * with no map area, lastEntryId becomes -1.
	 */
	static final void resetSession(int mode, boolean preserve) {
		++resetCount;
		if (preserve && ProjectionBounds.pendingLoad != null) {
			SessionState.lastEntryId = ProjectionBounds.pendingLoad.entryId;
		} else {
			SessionState.lastEntryId = -1;
		}

		LocDefinitionLoader.nodeList = null;
		LoadState.stage = 0;
		DefinitionCache2.clickContext = null;
		ProjectionBounds.pendingLoad = null;
		ProjectionBounds.resetScene();
		// With mode 64, as passed from updateSession, 64 ^ 0xffffffbf gives 0xffffffff, which is
		// -1.
		ProjectionBounds.entryList.clear(mode ^ 0xffffffbf);
		DebugReporter.fontMetrics = null;
		HeaderPanel.fontMetrics = null;
		FooterPanel.fontMetrics = null;
		SelectionState.selectedIndex = -1;
		fontMetrics = null;
		CommandQueueBase.pendingIndex = -1;
		MapPanel.fontMetrics = null;
		OverlayState.overlay = null;
		ProjectionBounds.activeGroup = null;
		NodeHashTable.fontMetrics = null;
		SinTable.fontMetrics = null;
		DirtyFlags.fontMetrics = null;
		// The view, flag and scene states may be absent, so each one is reset only when present.
		if (ProjectionBounds.elementDefinitions != null) {
			// With mode 64 this passes 0x4d7a, which is 19834.
			ProjectionBounds.elementDefinitions.resetCaches(mode ^ 0x4d3a);
			ProjectionBounds.elementDefinitions.initCaches(128, (byte) -127, 64);
		}

		if (ProjectionBounds.flagState != null) {
			ProjectionBounds.flagState.configure(64, 34, 64);
		}

		if (ProjectionBounds.sceneState != null) {
			ProjectionBounds.sceneState.configure((byte) 120, 64);
		}

		// Runs unconditionally, so textureSettings must already exist when a reset happens.
		FpsFlag.textureSettings.configure(mode, (byte) -92);
	}

	/**
	 * Only bit 2048 (0x800) decides the result. For example, flags 0x801 gives true and 0x7FF
	 * gives false. The check argument only affects frameWidth.
	 */
	static final boolean isFlagSet(int flags, byte check, int unused) {
		++flagCount;
		if (check >= -58) {
			frameWidth = -68;
		}

		return (2048 & flags) != 0;
	}

	static final int checkState(int state) {
		if (state != 14) {
			// Any state other than 14 returns -62 and is not counted.
			return -62;
		}
		++checkCount;
		return 14;
	}

	public static void releaseKeys(int guard) {
		incommingOpcode = null;
		outgoingOpcode = null;
		publicExponent = null;
		if (guard != 2048) {
			publicExponent = null;
		}

		fontMetrics = null;
	}

	static final boolean canReach(int x, int y, int flag) {
		++canReachCount;
		if (flag != 64) {
			return false;
		} else {
			// True when either checker reports a path. DirectPath is asked first and AlternatePath
			// only if it fails, and the two take x and y in opposite orders. Any flag other than
			// 64 gives false without checking.
			return !DirectPath.canReach((byte) 125, x, y) && !AlternatePath.canReach(-1, y, x)
					? false
					: true;
		}
	}

	static final boolean updateSession(int flags, int mode, int unused) {
		++updateCount;
		// Any mode other than -1 first runs a full reset without keeping the last entry id, and
		// then bit 0x800 is tested.
		if (mode != -1) {
			resetSession(64, false);
		}

		return (2048 & flags) != 0;
	}

	public RsaKeys() {
	}
}
