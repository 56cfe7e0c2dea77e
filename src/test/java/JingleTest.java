import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jingle packet (88) plays jingle 0 of archive 17 once, at the music volume scaled by its
 * volume; then a zone frame queues an area sound for 255 cycles on and has an unknown update, which
 * logs out: the sound is no longer queued.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JingleTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("1000 88 000080\n2000 6 30300f760001f3ffc801\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static Object field(String name) throws Exception {
		Field field = MusicPlayer.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(Audio.musicPlayer);
	}

	@Test
	public void a_jinglePlaysOnce() throws Exception {
		byte[] jingle = AudioArchives.effectsArchive.getFile(0, 0, 0);
		// Started (stage 0 again) with the jingle's track, not looping.
		StandIn.await(() -> field("track") != null && Arrays.equals(jingle, ((MusicTrack) field("track")).data) && MusicState.stage == 0);
		assertEquals(false, field("looping"));
		assertEquals(PlayerActionSender.preferences.levelI * 128 >> 8, Audio.musicPlayer.getVolume());
	}

	@Test
	public void b_logoutEmptiesTheSoundQueue() throws Exception {
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		assertEquals(0, ChatQueueState.count);
	}
}
