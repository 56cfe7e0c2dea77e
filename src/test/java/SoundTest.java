import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Music and sound effects through the running client, checked in the player's and the mixer's
 * state (the machine may have no audio device).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest {
	@BeforeClass
	public static void start() throws Exception {
		// Track 0; at the test's steps the volume to 100, the music stopped, and an area sound
		// (sound 1, 3 loops, volume 200) beside the player.
		StandIn.start("500 81 0000\nnext 21 0364\nnext 81 ffff\nnext 6 30300f760001f300c8\n");
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	@Test
	public void a_musicPlaysTakesTheVolumeAndFadesOut() throws Exception {
		MusicPlayer player = Audio.musicPlayer;
		StandIn.await(() -> player.isPlaying() && player.getVolume() == 127 && MusicState.stage == 0);
		StandIn.server.next();
		StandIn.await(() -> player.isPlaying() && player.getVolume() == 100);
		// The fade: 2 s of the client's cycles.
		StandIn.server.next();
		StandIn.await(() -> MusicState.stage == 1 && player.getVolume() > 0 && player.getVolume() < 100);
		StandIn.await(() -> !player.isPlaying() && MusicState.stage == 0);
	}

	@Test
	public void b_areaSoundPlaysAtTheUsersVolume() throws Exception {
		StandIn.server.next();
		StandIn.await(() -> RequestQueue.mixer.voices.size() == 1);
		SoundVoice voice = RequestQueue.mixer.voices.get(0);
		assertEquals(200 * PlayerActionSender.preferences.areaSoundVolume / 127, voice.volume);
		assertEquals(3, voice.loops);
		assertArrayEquals(SoundArchiveHolder.soundArchive.getFile(1, 0, 0), voice.sample);
		assertEquals(0, ChatQueueState.count);
	}
}
