import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The player, NPC and zone updates of the shipped script as the stand-in sends them after a login,
 * each line once the test has seen what the one before did; then two items as worth as each other
 * dropped on one tile, and an NPC update that lists more NPCs than the client has.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script("next", "53|49|6") + "next 6 30300d76850000000d7685000001\nnext 49 ff00\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// The script lines let go so far.
	private static int taken;

	// The script's next lines go.
	private static void steps(int lines) {
		taken += lines;
		for (int i = 0; i < lines; i++) {
			StandIn.server.next();
		}
	}

	private static String tile(Mob mob) {
		return mob == null ? null : (ClientState.regionBaseX + (mob.fineX >> 9)) + "," + (Region.regionBaseY + (mob.fineY >> 9));
	}

	private static String players() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < LocalPlayerCount.count; i++) {
			text.append(ToneEnvelope.playerIndices[i]).append('@').append(tile(TextureLoader.players[ToneEnvelope.playerIndices[i]])).append(' ');
		}
		return text.toString();
	}

	private static String npcs() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < CountHolder2.listCount; i++) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, IndexHolder.indices[i]);
			text.append(IndexHolder.indices[i]).append('@').append(node == null ? null : tile(node.npc)).append(' ');
		}
		return text.toString();
	}

	@Test
	public void a_playersMoveComeAndGo() throws Exception {
		// The local player walks one tile at a time east, then runs, and ends two tiles on.
		steps(1);
		StandIn.await(() -> "3223,3222".equals(tile(GameClient.myPlayer)));
		steps(1);
		StandIn.await(() -> "3224,3222".equals(tile(GameClient.myPlayer)));
		steps(1);
		StandIn.await(() -> "3226,3222".equals(tile(GameClient.myPlayer)));
		steps(2);
		StandIn.await(() -> "3228,3224".equals(tile(TextureLoader.players[2])) && "3224,3225".equals(tile(TextureLoader.players[3])));
		steps(2);
		StandIn.await(() -> players().equals("1@3226,3222 2@3228,3225 "));
	}

	@Test
	public void b_npcsComeWalkAndGo() throws Exception {
		steps(1);
		StandIn.await(() -> npcs().equals("0@3228,3225 1@3224,3224 "));
		steps(2);
		StandIn.await(() -> npcs().equals("0@3229,3225 "));
	}

	// The items of the pile on tile 55,54 of the scene (world 3223,3222), first to last, as
	// "id:amount"; "?" while the client thread relinks them under the read.
	private static String pile() {
		GroundItemPile pile = (GroundItemPile) GroundItemTable.groundItems.get(0, 3222L << 14 | 3223);
		StringBuilder text = new StringBuilder();
		try {
			for (GameObjectBase item = pile == null ? null : pile.items.sentinel.next; pile != null && item != pile.items.sentinel; item = item.next) {
				text.append(((GroundItem) item).itemId).append(':').append(((GroundItem) item).amount).append(' ');
			}
		} catch (RuntimeException e) {
			return "?";
		}
		return text.toString();
	}

	@Test
	public void c_zoneUpdates() throws Exception {
		// Items on the tile, the worthiest first (value 1 each: the larger amount); then a tree on
		// 52,51, a projectile, spot graphics and a text label.
		steps(1);
		StandIn.await(() -> pile().equals("0:5 1:3 "));
		steps(1);
		StandIn.await(() -> pile().equals("1:20 0:5 "));
		steps(1);
		StandIn.await(() -> pile().isEmpty());
		steps(1);
		StandIn.await(() -> hasLoc(2, 52, 51));
		steps(2);
		StandIn.await(() -> !hasLoc(2, 52, 51));
		steps(1);
		StandIn.await(() -> ProjectileList.projectiles.startHeadIteration((byte) 0) != null);
		StandIn.await(() -> ProjectileList.projectiles.startHeadIteration((byte) 0) == null);
		// Spot graphic 3214 is one ZenTileFx takes over: it draws it over the black frame.
		steps(1);
		StandIn.await(() -> {
			for (int[] row : ((PrimaryCanvas2) ToolkitHolder.toolkit).rows) {
				for (int pixel : row) {
					if ((pixel & 0xffffff) != 0) {
						return true;
					}
				}
			}
			return false;
		});
		steps(1);
		StandIn.await(() -> GameEngine.labels.first((byte) 0) instanceof OverlayLabel && "Hello".equals(((OverlayLabel) GameEngine.labels.first((byte) 0)).text));
		StandIn.await(() -> GameEngine.labels.first((byte) 0) == null);
	}

	private static boolean hasLoc(int id, int x, int y) {
		for (int i = 0; i < MapRegion.current.locCount; i++) {
			if (MapRegion.current.locIds[i] == id && MapRegion.current.locPositions[i] == (x << 14 | y)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void d_equalItemsKeepTheirOrderThenAnUpdateListingTooManyNpcsEndsTheSession() throws Exception {
		// The rest of the shipped lines and the two items.
		steps(StandIn.script("next", "53|49|6").split("\n").length - taken + 1);
		StandIn.await(() -> pile().equals("0:5 1:5 "));
		steps(1);
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		assertNull(ClockState.connection);
		assertEquals(0, TextTable.loginState);
	}
}
