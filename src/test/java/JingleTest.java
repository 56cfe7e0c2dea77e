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
 * volume; then, at the test's steps, a zone frame queues an area sound 255 cycles on and another
 * has an unknown update, which logs out: the sound is no longer queued.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JingleTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("100 88 000080\nnext 6 30300f760001f3ffc8\nnext 6 303001\n");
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
		byte[] jingle = NameLookup.archives[17].getFile(0, 0, 0);
		// Started (stage 0 again) with the jingle's track, not looping, at the user's music volume
		// (127) scaled by 128 of 256: 63.
		StandIn.await(() -> field("track") != null && Arrays.equals(jingle, ((MusicTrack) field("track")).data) && MusicState.stage == 0);
		assertEquals(false, field("looping"));
		assertEquals(63, Audio.musicPlayer.getVolume());
	}

	@Test
	public void b_logoutEmptiesTheSoundQueue() throws Exception {
		StandIn.server.next();
		StandIn.await(() -> ChatQueueState.count == 1);
		StandIn.server.next();
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		assertEquals(0, ChatQueueState.count);
	}
}
