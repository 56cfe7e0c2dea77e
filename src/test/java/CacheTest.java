/*
 * Starts a GameServer on a free loopback port over a temporary data folder where archives 2, 7, 18
 * and 21 each hold a one-byte group 0, then drives the client's loading stage against it. Before
 * each test the client's home directory becomes a new empty temporary folder, so each test begins
 * with an empty disk cache, while repeated start() calls inside one test share it. start() empties
 * the client's static indexes, default store and archive table so each call loads from scratch,
 * and returns the server's request lines captured from System.out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The loading stage against the stand-in's file server on a free loopback port, with a temporary
 * data folder and disk cache; each start runs GameClient.loadGameData until it reports 100.
 */
public class CacheTest {
	private static File data;
	private static GameServer server;
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static final PrintStream out = System.out;

	@BeforeClass
	public static void startServer() throws Exception {
		data = Files.createTempDirectory("data").toFile();
		for (String archive : new String[] { "2", "7", "18", "21" }) {
			new File(data, archive).mkdir();
			// Only group 0 exists in each archive; job3 later grows archive 2's file from one byte
			// to two.
			Files.write(new File(data, archive + "/0").toPath(), new byte[1]);
		}
		File accounts = new File(data, "accounts.txt");
		Files.write(accounts.toPath(), new byte[0]);
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// server can bind that port, and the client reads it from launch.port.
		try (ServerSocket free = new ServerSocket(0)) {
			launch.port = free.getLocalPort();
		}
		server = new GameServer(launch.port, accounts.getPath(), data.getPath());
		new Thread(server).start();
		ConnectionHolder.connection = new ClassLoaderHelper();
		// From here everything printed, the server's request lines included, goes to the buffer;
		// autoflush makes each line readable at once, and stopServer restores the saved stream.
		System.setOut(new PrintStream(printed, true));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		System.setOut(out);
		server.close();
	}

	@Before
	public void newCache() throws Exception {
		// A new home per test keeps each test's first start() free of groups cached by earlier
		// tests.
		ClassLoaderHelper.directory = Files.createTempDirectory("home").toFile();
	}

	// One start of the client's loading stage; returns what the server printed meanwhile.
	private static String start() throws Exception {
		// These private statics are set back to null through reflection so loadGameData builds
		// them again instead of reusing the previous start's.
		for (String name : new String[] { "indexes", "masterIndex" }) {
			Field field = GameClient.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		FileStore.defaultStore = null;
		NameLookup.archives = new ArchiveIndex[40];
		// Cleared here, so the returned text holds only this start's requests.
		printed.reset();
		// The loading stage's cycles, on this thread, until all is loaded (at most a minute).
		StandIn.await(StandIn.FORM, () -> GameClient.loadGameData() == 100);
		return printed.toString();
	}

	@Test
	public void job1FirstStartFetchesAndCaches() throws Exception {
		String requests = start();
		assertTrue(requests.contains("archive 255, group 255"));
		// The trailing comma keeps "group 7" from also matching a group such as 70 or 71.
		assertTrue(requests.contains("archive 255, group 7,"));
		assertTrue(requests.contains("archive 7, group 0,"));
		// Fetched groups are written under cache/<archive>/<group> in the home directory.
		assertTrue(new File(ClassLoaderHelper.directory, "cache/7/0").isFile());
		assertTrue(new File(ClassLoaderHelper.directory, "cache/255/7").isFile());
	}

	@Test
	public void job2SecondStartReadsTheDisk() throws Exception {
		start();
		String requests = start();
		// A second start in the same home must take both groups from disk and ask the server for
		// neither.
		assertFalse(requests.contains("archive 7, group 0,"));
		assertFalse(requests.contains("archive 255, group 7,"));
	}

	@Test
	public void job3ChangedOrDamagedGroupIsFetchedAgain() throws Exception {
		start();
		File group = new File(data, "2/0");
		// Two bytes and a modification time ten seconds later give group 2/0 new content, while
		// the three bytes over the cached 18/0 damage that copy; only those two are expected to be
		// fetched again, archive 7's group stays on disk.
		Files.write(group.toPath(), new byte[] { 0, 0 });
		group.setLastModified(group.lastModified() + 10000);
		Files.write(new File(ClassLoaderHelper.directory, "cache/18/0").toPath(), new byte[] { 1, 2, 3 });
		String requests = start();
		assertTrue(requests.contains("archive 2, group 0,"));
		assertTrue(requests.contains("archive 18, group 0,"));
		assertFalse(requests.contains("archive 7, group 0,"));
	}

	@Test
	public void job4MissingGroupGivesDefaults() throws Exception {
		start();
		// Group 5 is not in archive 7's folder, so its file comes back null; archive 19 was never
		// loaded at all.
		assertNull(NameLookup.archives[7].getFile(5, 0, 0));
		assertNull(NameLookup.archives[19]);
		// A loc type of the missing group: the defaults, no name and no models.
		ObjectType type = ChatManager.objectTypes.getDefinition(5 << 8, (byte) 0);
		assertEquals("null", type.name);
		assertNull(type.modelIds);
	}
}
