import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The rules the updates rest on: the walk direction table of the player update's bit layout, the
 * NPC update's list check, and the order of a ground item pile.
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

	@Test
	public void npcUpdateListingMoreThanTheListIsRejected() {
		CountHolder2.listCount = 1;
		Connection.inBuffer.buffer[0] = 2;
		Connection.inBuffer.position = 0;
		try {
			Login.readNpcUpdates(23727);
			fail("a count above the list was taken");
		} catch (RuntimeException e) {
			assertEquals("gnpov1", e.getMessage());
		}
	}

	@Test
	public void pileKeepsTheWorthiestFirst() {
		// An item archive without files: every item has the default value.
		ArchiveIndex items = new ArchiveIndex(new CacheIndex() {
			int getLength(int group, boolean flag) {
				return 0;
			}

			byte[] getBytes(int group, int dummy) {
				return null;
			}

			void applyState(boolean flag, int group) {
			}

			ChatLayout getDescriptor(byte dummy) {
				return null;
			}
		});
		LoaderHolder.loader = new ObjectDefinitionLoader(ActiveMode.defaultType, 0, true, null, items, null);
		IncommingOpcode.addGroundItem(0, (byte) -45, 10, 20, new GroundItem(1, 5));
		IncommingOpcode.addGroundItem(0, (byte) -45, 10, 20, new GroundItem(2, 20));
		IncommingOpcode.addGroundItem(0, (byte) -45, 10, 20, new GroundItem(3, 1));
		GroundItemPile pile = (GroundItemPile) GroundItemTable.groundItems.get(0, 10L << 14 | 20);
		StringBuilder order = new StringBuilder();
		for (GameObjectBase item = pile.items.sentinel.next; item != pile.items.sentinel; item = item.next) {
			order.append(((GroundItem) item).width);
		}
		assertEquals("213", order.toString());
	}
}
