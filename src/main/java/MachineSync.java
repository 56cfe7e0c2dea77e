/*
 * Static client helpers that pick a GL texture target by size support, clear two scene caches when
 * present, decode the initial player positions and write a 24-byte machine id. readPlayerSync
 * builds the local player from a 30-bit position. Then, for every other index from dummy up to
 * 2047, it reads an 18-bit position into a new PlayerSync, lists the index as outside and clears
 * its players slot.
 */
import java.io.IOException;

final class MachineSync {
	static int createCount;
	static int clearCount;
	static int parseCount;
	// 3553 is GL_TEXTURE_2D, 34037 is GL_TEXTURE_RECTANGLE
	final static GlTexture createTexture(int height, int internalFormat, byte dummy
			, GlToolkit toolkit, int format, int width) {
		MachineSync.createCount++;
		// dummy must be at most -36 or at least 50, or the divisor is zero and this throws.
		int check = 6 % ((dummy - 7) / 43);
		// Non-power-of-two sizes fall through to the rectangle target, then to a texture given
		// both the real size and sizes from NumberUtil.hashCapacity.
		if (toolkit.supportsNonPowerOfTwo || IntMath.isPowerOfTwo(width, (byte) -104)
				&& IntMath.isPowerOfTwo(height, (byte) -115))
			return new GlTexture2D(toolkit, 3553, internalFormat,
					format, width, height, true);
		if (toolkit.supportsTextureRectangle)
			return new GlTexture2D(toolkit, 34037,
					internalFormat, format, width, height, true);
		return new GlTexture2D(toolkit, internalFormat, format, width
				, height, (NumberUtil.hashCapacity((byte) -119, width))
				, (NumberUtil.hashCapacity((byte) -115, height)), true);
	}
	final static void wrapBuffer(byte dummy, byte[] data) {
		if (dummy > -110)
			clearCaches(89);
		new StreamBuffer(data);
		receiveCount++;
	}
	final static void clearCaches(int check) {
		clearCount++;
		if (RenderCacheHolder.cache != null)
			RenderCacheHolder.cache.clear((byte) -15);
		if (SceneCacheHolder.cache != null)
			SceneCacheHolder.cache.clear((byte) -15);
		if (check > -29)
			incomingOpcode = null;
	}
	static int receiveCount;
	final static void readPlayerSync(PacketStreamBuffer buffer, int dummy) {
		buffer.markBitPosition(8);
		parseCount++;
		int id = ClientState.localPlayerIndex;
		Player[] players = TextureLoader.players;
		Player player = players[id] = new Player();
		GameClient.myPlayer = players[id];
		player.index = id;
		int position = buffer.readBits(0, 30);
		byte z = (byte) (position >> 28);
		int posX = ((position & 0xfffcefa) >> 14);
		int posY = (position & 16383);
		player.posX[0] = -ClientState.regionBaseX + posX;
		// Converts the tile to fine units, 512 per tile, plus half the footprint: tile 10 with
		// size 1 gives 5120 + 256 = 5376.
		player.fineX = (player.posX[0]) * 512 + (player.getSize(-25747)) * 256;
		player.posY[0] = -Region.regionBaseY + posY;
		player.fineY = (player.posY[0]) * 512 + (player.getSize(-25747)) * 256;
		player.z = z;
		PlaneState.plane = z;
		if (PlayerSyncState.cachedAppearances[id] != null)
			player.readAppearance(dummy ^ 0x2f, PlayerSyncState.cachedAppearances[id]);
		LocalPlayerCount.count = 0;
		ToneEnvelope.playerIndices[LocalPlayerCount.count++] = id;
		PlayerUpdatePacket.playerBuffer[id] = 0;
		OutsidePlayerCount.count = 0;
		for (int i = dummy; i < 2048; i++) {
			if (i != id) {
				// The plane is in bits 16-17, x in bits 8-15 and y in bits 0-7. They are repacked
				// into the same layout as the 30-bit position: plane 1, x 50, y 60 give 268435456
				// + 819200 + 60.
				int packed = buffer.readBits(0, 18);
				int plane = packed >> 16;
				int posx = (packed >> 8 & 255);
				int posy = (packed & 255);
				PlayerSync sync = PlayerSyncStore.entries[i] = new PlayerSync();
				sync.position = posy + (plane << 28) + (posx << 14);
				sync.facing = -1;
				sync.running = false;
				sync.direction = 0;
				OutsidePlayerIndices.indices[OutsidePlayerCount.count++] = i;
				players[i] = null;
				PlayerUpdatePacket.playerBuffer[i] = 0;
			}
		}
		// Restores byte alignment after the bit reads.
		buffer.alignToByte(-97);
	}
	final static void writeMachineId(StreamBuffer stream, int dummy) {
		writeCount++;
		byte[] buffer = new byte[24];
		if (UidStore.uidFile != null)
			try {
				UidStore.uidFile.seek((byte) -110, 0L);
				UidStore.uidFile.read(buffer, (byte) -118, 0, 24);
				int i;
				for (i = 0; i < 24; i++)
					if (buffer[i] != 0)
						break;
				// An all-zero id counts as a failure, so any read problem sends 24 bytes of -1;
				// with no uidFile the zero-filled array is sent.
				if (i >= 24)
					throw new IOException();
			} catch (Exception exception) {
				for (int i = 0; i < 24; i++)
					buffer[i] = -1;
			}
		if (dummy != 28380)
			archiveIndex = null;
		stream.write(24, 0, 29986, buffer);
	}
	static int writeCount;
	static int option4Count;
	static IncommingOpcode incomingOpcode = new IncommingOpcode(73, 3);
	static ArchiveIndex archiveIndex;
	public static void check(int clearStatics) {
		if (clearStatics != -7174)
			incomingOpcode = null;
		archiveIndex = null;
		incomingOpcode = null;
	}
	public MachineSync() {
	}
}
