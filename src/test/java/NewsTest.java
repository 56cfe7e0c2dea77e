import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in's news on the sign-in screen, and the shipped script's reflection check answered
 * by the client, after a login to the stand-in.
 */
public class NewsTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
		StandIn.start(StandIn.script(100, "0"));
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void signInScreenShowsTheNewsFile() throws Exception {
		StandIn.await(() -> NewsEntry.fetcher.isReady((byte) 79) && NewsEntry.image.getHeight() == 92);
		assertEquals("Welcome to the stand-in world", NewsEntry.fetcher.getEntry(0, (byte) -80).title);
		assertEquals("Guards now sell bread beside the house.", NewsEntry.fetcher.getEntry(1, (byte) -80).text);
		assertNull(NewsEntry.fetcher.getEntry(2, (byte) -80));
	}

	// LoginScreen.loginState is 12, GameClock.cycle static (8), the third class missing (-1),
	// Math.abs public static (9).
	@Test
	public void reflectionCheckIsAnswered() throws Exception {
		StandIn.await(() -> printed.toString().contains("client packet 67: 0 0 0 7 0 0 0 0 12 0 0 0 0 8 255 0 0 0 0 9"));
	}
}
