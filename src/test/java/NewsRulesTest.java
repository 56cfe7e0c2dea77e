import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.Test;

// The news file: one that is not whole entries (three lines an entry) gives none, but is done;
// whole entries are NewsTest's.
public class NewsRulesTest {
	private static NewsFetcher fetch(String file) throws Exception {
		NewsFetcher news = new NewsFetcher();
		AsyncRequest request = new AsyncRequest();
		request.result = new DataInputStream(new ByteArrayInputStream(file.getBytes()));
		request.status = 1;
		Field field = NewsFetcher.class.getDeclaredField("request");
		field.setAccessible(true);
		field.set(news, request);
		StandIn.await(() -> news.isReady((byte) 79));
		return news;
	}

	@Test
	public void malformedFileGivesNoEntries() throws Exception {
		assertNull(fetch("A\n1 May\nfirst\nB\n").getEntry(0, (byte) -80));
	}
}
