import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules chat rests on: the history keeps the newest 100 messages newest first with the type
 * that the client's own notices hand on; an animated icon's GIF becomes its frames, centred and
 * on the bottom of the icon's box, with their delays.
 */
public class ChatRulesTest {
	@Test
	public void historyKeepsTheNewestHundredWithTheirTypes() {
		for (int i = 0; i < 101; i++) {
			ObjectDefinition.postMessage("Bob", 1, "", "line " + i, 0, -64, "");
		}
		RegionLoader.addChatMessage(4, 19074, "notice");
		ChatMessages history = TextRenderer.chatMessages;
		assertEquals(100, history.count);
		assertEquals("notice", history.texts[0]);
		assertEquals(4, history.types[0]);
		assertEquals("Bob", history.senders[1]);
		assertEquals(1, history.types[1]);
		assertEquals("line 2", history.texts[99]);
	}

	@Test
	public void gifFramesAreCentredOnTheBottomWithTheirDelays() {
		// The script's icon: a 9x9 diamond, gold then red, 250 ms each, in a 13x13 box.
		List<Integer> delays = new ArrayList<>();
		int[][] frames = ChatAnimatedIcons.frames("R0lGODlhCQAJAPEAAAAAAP/IAOYeHv///yH/C05FVFNDQVBFMi4wAwEAAAAh+QQJGQAAACwAAAAACQAJAAACLwQIMCBAgAATBgQIMGHCgAATJkwYMGHChAkDJkyYMCDAhAkDAgSYMCBAgAADAkQBACH5BAkZAAAALAAAAAAJAAkAAAIvBAhQIECAACUKBAhQokSBACVKlChQokSJEgVKlChRIECJEgUCBChRIECAAAUCRAEAOw==", 13, 13, delays);
		assertEquals(2, frames.length);
		assertEquals(List.of(250, 250), delays);
		// The diamond's top point is column 4 of 9, so column 6 of 13, and it starts on row 4.
		assertArrayEquals(new int[] { 0, 0xffffc800, 0 }, new int[] { frames[0][3 * 13 + 6], frames[0][4 * 13 + 6], frames[0][4 * 13 + 7] });
		assertEquals(0xffe61e1e, frames[1][12 * 13 + 6]);
		assertEquals(0, frames[1][12 * 13 + 7]);
	}
}
