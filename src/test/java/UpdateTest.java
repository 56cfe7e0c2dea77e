import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The player, NPC and zone updates of the shipped script as the stand-in sends them after a login,
 * then an NPC update that lists more NPCs than the client has.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(600, "53|49|6") + "6000 49 ff00\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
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
		StandIn.await(() -> "3224,3222".equals(tile(GameClient.myPlayer)));
		StandIn.await(() -> "3228,3224".equals(tile(TextureLoader.players[2])) && "3224,3225".equals(tile(TextureLoader.players[3])));
		StandIn.await(() -> players().equals("1@3226,3222 2@3228,3225 "));
	}

	@Test
	public void b_npcsComeWalkAndGo() throws Exception {
		StandIn.await(() -> npcs().equals("0@3228,3225 1@3224,3224 "));
		StandIn.await(() -> npcs().equals("0@3229,3225 "));
	}

	@Test
	public void c_zoneUpdates() throws Exception {
		// Items on tile 55,54 of the scene (world 3223,3222), then a tree on 52,51, a projectile,
		// spot graphics and a text label.
		long pile = 3222L << 14 | 3223;
		StandIn.await(() -> GroundItemTable.groundItems.get(0, pile) != null);
		StandIn.await(() -> GroundItemTable.groundItems.get(0, pile) == null);
		StandIn.await(() -> hasLoc(2, 52, 51));
		StandIn.await(() -> !hasLoc(2, 52, 51));
		StandIn.await(() -> ProjectileList.projectiles.startHeadIteration((byte) 0) != null);
		StandIn.await(() -> ProjectileList.projectiles.startHeadIteration((byte) 0) == null);
		// Spot graphic 3214 is one ZenTileFx takes over: it draws it over the black frame.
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
	public void d_updateListingTooManyNpcsEndsTheSession() throws Exception {
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		assertNull(ClockState.connection);
		assertEquals(0, TextTable.loginState);
	}
}
