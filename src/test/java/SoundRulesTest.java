import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rule the sound effects rest on: the sound queue holds 50 sounds, the excess is dropped.
 */
public class SoundRulesTest {
	@Test
	public void theQueueDropsSoundsBeyondFifty() {
		PlayerActionSender.preferences = new GraphicsSettings(null);
		ChatQueueState.count = 0;
		for (int i = 0; i < 51; i++) {
			PendingSpawn.queueSound(200, i, 1, -20, 1, false, 0);
		}
		assertEquals(50, ChatQueueState.count);
		assertEquals(49, ChatQueue.entries[49].position);
	}
}
