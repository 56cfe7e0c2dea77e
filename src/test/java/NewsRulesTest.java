import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.Test;

// The news file: three lines an entry; a file that is not whole entries gives none, but is done.
public class NewsRulesTest {
	private static NewsFetcher fetch(String file) throws Exception {
		NewsFetcher news = new NewsFetcher();
		AsyncRequest request = new AsyncRequest();
		request.result = new DataInputStream(new ByteArrayInputStream(file.getBytes()));
		request.status = 1;
		Field field = NewsFetcher.class.getDeclaredField("request");
		field.setAccessible(true);
		field.set(news, request);
		for (int wait = 0; wait < 200 && !news.isReady((byte) 79); wait++) {
			Thread.sleep(10);
		}
		assertTrue(news.isReady((byte) 79));
		return news;
	}

	@Test
	public void threeLinesAnEntry() throws Exception {
		NewsFetcher news = fetch("A\n1 May\nfirst\nB\n2 May\nsecond\n");
		assertEquals("B", news.getEntry(1, (byte) -80).title);
		assertEquals("2 May", news.getEntry(1, (byte) -80).date);
		assertEquals("second", news.getEntry(1, (byte) -80).text);
		assertNull(news.getEntry(2, (byte) -80));
	}

	@Test
	public void malformedFileGivesNoEntries() throws Exception {
		assertNull(fetch("A\n1 May\nfirst\nB\n").getEntry(0, (byte) -80));
	}
}
