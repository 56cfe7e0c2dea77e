import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rule the player updates rest on: the walk direction table of the player update's bit layout
 * (the NPC update's list check and the pile's order are UpdateTest's).
 */
public class UpdateRulesTest {
	// The login sync of local player 1 on (3222, 3222), then a player update where it walks in dir.
	private static int[] walk(int dir) {
		ClientState.localPlayerIndex = 1;
		PacketStreamBuffer sync = new PacketStreamBuffer(5000);
		sync.writeBits(3222 << 14 | 3222, true, 30);
		for (int i = 2; i < 2048; i++) {
			sync.writeBits(0, true, 18);
		}
		sync.position = 0;
		MachineSync.readPlayerSync(sync, 1);
		PacketStreamBuffer update = new PacketStreamBuffer(5000);
		// Bits: updated, no masks, type 1 (walk), the direction, padding. Then no outside changes.
		update.writeByte((byte) 0, 1 << 7 | 0 << 6 | 1 << 4 | dir << 1);
		for (int i = 2; i < 2048; i++) {
			update.writeBits(0, true, 1);
		}
		int size = update.position;
		update.position = 0;
		PlayerUpdatePacket.processPlayerUpdates(size, update, 0);
		Player player = TextureLoader.players[1];
		return new int[] { player.posX[0] - 3222, player.posY[0] - 3222 };
	}

	@Test
	public void walkDirections() {
		int[][] steps = { { -1, -1 }, { 0, -1 }, { 1, -1 }, { -1, 0 }, { 1, 0 }, { -1, 1 }, { 0, 1 }, { 1, 1 } };
		for (int dir = 0; dir < 8; dir++) {
			int[] step = walk(dir);
			assertEquals("direction " + dir, steps[dir][0] + "," + steps[dir][1], step[0] + "," + step[1]);
		}
	}
}
