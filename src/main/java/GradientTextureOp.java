/**
 * Computes, for each texture sample, a value that grows with the steepness of the input surface:
 * central differences to the left and right neighbours and to the rows above and below are scaled
 * by strength (4096 = 1.0), squared, and turned into 4096 − 2^24 / (4096·√(1+gx²+gy²)). A flat
 * area yields 0, and steeper slopes approach 4096. The class also carries static helpers:
 * enterWorld tears down interface state and resets login and player state, and computeDigest
 * hashes a byte range into a 64-byte array. The opcode fields and counters are shared static
 * state.
 */
final class GradientTextureOp extends TextureOperation {
    /**
     * Reference - Decode
     */
    static int decodeCount;
    /**
     * Reference - Filter
     */
    static int filterCount;
    /**
     * Reference - Reload
     */
    static int reloadCount;
    /**
     * Reference - Encode
     */
    static int encodeCount;
    /**
     * Reference - Enter world
     */
    static final void enterWorld(int token, boolean clearState) {
	if (clearState) {
	    // ~x is 0 only when x is -1, so release runs only when a root interface is set.
	    if (~RotatingSpriteState.rootInterface != 0)
		WorldLoader.resetComponents(106, RotatingSpriteState.rootInterface);
	    // Walks the open-interface table. If the current entry is no longer linked, the walk
	    // restarts from the table's first entry, and it stops once that is null.
	    for (InterfaceNode entry = (InterfaceNode) OpenInterfaces.table.getFirst(-25); entry != null; entry
		    = (InterfaceNode) OpenInterfaces.table.nextNode(0)) {
		if (!entry.isLinked(64)) {
		    entry = ((InterfaceNode) (OpenInterfaces.table.getFirst(token + 16265)));
		    if (entry == null)
			break;
		}
		NodeList.processEntries(true, false, entry, -81);
	    }
	    // The id stays -1 while the registry is rebuilt and the world reset runs, and is then
	    // taken from BufferedInput.loginRootInterface.
	    RotatingSpriteState.rootInterface = -1;
	    OpenInterfaces.table = new NodeHashTable(8);
	    ModeRegistry.reset(-22991);
	    RotatingSpriteState.rootInterface = BufferedInput.loginRootInterface;
	    ModelDefLoader.clearCache(false, true);
	    ChatManager.markAllDirty((byte) 71);
	    EventQueue2.load(RotatingSpriteState.rootInterface);
	}
	reloadCount++;
	// Runs whether or not clearState is set: it clears the stored credentials, disables the camera
	// and resets the panel and active index.
	CredentialHolder.password = "";
	WindowHelper.username = "";
	CameraController.enabled = false;
	PacketState.createPanel(0);
	DrawState.activeIndex = -1;
	if (token == -16294) {
	    SceneLoader.updateCursor(-81, SessionState.lastIndex);
	    // Only token -16294 builds a fresh local player at the scene centre, using 512 fine units
	    // per tile: sizeX 104 gives tile 52 and fineX 26624.
	    GameClient.myPlayer = new Player();
	    GameClient.myPlayer.posX[0] = SceneBounds.sizeX / 2;
	    GameClient.myPlayer.fineX = SceneBounds.sizeX * 512 / 2;
	    GameClient.myPlayer.fineY = 512 * SceneExtent.sizeY / 2;
	    ClientState.regionBaseX = 0;
	    Region.regionBaseY = 0;
	    GameClient.myPlayer.posY[0] = SceneExtent.sizeY / 2;
	    if (ClientSettings.loadMode == 2) {
		// In load mode 2 the region base comes from chunk coordinates shifted by 9; otherwise it
		// stays 0 and the camera transition is updated.
		ClientState.regionBaseX = RegionBase.chunkX << 9;
		Region.regionBaseY = RegionOrigin.chunkY << 9;
	    } else
		TimeSource.updateCameraTransition(2);
	    TimedEntry.refreshMapState((byte) 65);
	    SavedLogin.load(launch.ip);
	}
    }


    /**
     * Shared resources - opcodes
     */
    static IncommingOpcode exitOpcode = new IncommingOpcode(112, -1);
    static IncommingOpcode enterOpcode = new IncommingOpcode(31, 2);

    public static void clearOpcodes(int clearingid) {
	// Both opcode fields end up null, whatever clearingid is.
	exitOpcode = null;
	enterOpcode = null;
	if (clearingid != -1)
	    exitOpcode = null;
    }


    /**
     * ===============================
     * Class instance section
     * ===============================
     */

    /**
     * Gradient strength
     */
    private int strength = 4096;

    /**
     * Compute digest
     */
    static final byte[] computeDigest(byte flag, int size, int start, byte[] data) {
	if (flag != 0)
	    computeDigest((byte) 99, -113, 122, null);
	encodeCount++;
	byte[] buf;
	// A positive start copies size bytes from data[start] into a new array. Otherwise data is
	// hashed directly from index 0, and start is ignored.
	if (start > 0) {
	    buf = new byte[size];
	    for (int i = 0; i < size; i++)
		buf[i] = data[i + start];
	} else
	    buf = data;
	HashDigest hash = new HashDigest();
	hash.reset((byte) -9);
	// Length is passed in bits.
	hash.update(255, size * 8, buf);
	byte[] result = new byte[64];
	hash.digest(4, 0, result);
	return result;
    }

    @Override
    final int[] getSamples(byte code, int row) {
	// Divides by zero for unexpected values of code
	int guard = -93 / ((code - 56) / 41);
	filterCount++;
	int[] output = monoCache.getRow(row, (byte) 26);
	if (monoCache.rowChanged) {
	    // Neighbour rows wrap vertically through the height mask.
	    int[] lastRow = getInputSamples(0, -1090477337, SceneDefaults.heightMask & -1 + row);
	    int[] currentRow = getInputSamples(0, -1090477337, row);
	    int[] nextRow = getInputSamples(0, -1090477337, row - -1 & SceneDefaults.heightMask);
	    for (int x = 0; (TextureSize.width > x); x++) {
		int deltaVertical = strength * (nextRow[x] + -lastRow[x]);
		// Horizontal central difference with wrapped columns, scaled by strength in 12-bit fixed
		// point.
		int deltaHorizontal = ((-currentRow[TextureMasks.widthMask & -1 + x] + currentRow[TextureMasks.widthMask & x - -1]) * strength) >> 12;
		int horizontalMagnitude = deltaHorizontal * deltaHorizontal >> 12;
		int verticalMagnitude = deltaVertical >> 12;
		int verticalMagnitude2 = verticalMagnitude * verticalMagnitude >> 12;
		// Trace with strength 4096 and a vertical step of 4096: the vertical term becomes 4096,
		// the magnitude is 4096·√2 = 5792, the factor is 16777216/5792 = 2896, and the output is
		// 1200.
		int magnitude = (int) (4096.0 * Math.sqrt((verticalMagnitude2 - -horizontalMagnitude - -4096) / 4096.0F));
		// Both squared terms are at least 0, so the magnitude is normally at least 4096; the zero
		// check keeps the division defined anyway.
		int factor = magnitude != 0 ? 16777216 / magnitude : 0;
		output[x] = -factor - -4096;
	    }
	}
	return output;
    }

    @Override
    final void readParams(int code, int id, StreamBuffer buffer) {
	decodeCount++;
	// Strength is read only for code 4095 with id 0, as an unsigned short from 0 to 65535.
	if (code == 4095 && id == 0)
	    strength = buffer.readUnsignedShort((byte) -122);
    }

    public GradientTextureOp() {
	super(1, true);
    }
}
