/*
 * Tests the main menu and the screens it opens: cursor wrap over five entries, the sound setting,
 * help scrolling, rankings, and wrapText called by reflection. Each test reaches the menu through
 * Phone.menu, which works from any screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/** Jobs 3-6: the main menu and its sound, help and rankings screens. */
public class MenuIT {

	@Test
	public void mainMenuMovesAndWraps() throws Exception {
		Phone p = Phone.start();
		p.menu(0);
		p.key(Phone.UP);
		// UP from 0 wraps to the last of five entries, 4. Keys 8 and 2 and RIGHT and LEFT then
		// move it as DOWN and UP do.
		assertEquals(4, p.i("mainMenuIndex"));
		p.key(Phone.DOWN);
		assertEquals(0, p.i("mainMenuIndex"));
		p.key('8');
		assertEquals(1, p.i("mainMenuIndex"));
		p.key('2');
		assertEquals(0, p.i("mainMenuIndex"));
		p.key(Phone.RIGHT);
		assertEquals(1, p.i("mainMenuIndex"));
		p.key(Phone.LEFT);
		assertEquals(0, p.i("mainMenuIndex"));
		assertNotNull(p.get("lifeImage"));
	}

	@Test
	public void soundSettingsUpOnDownOff() throws Exception {
		Phone p = Phone.start();
		p.menu(1);
		p.key(Phone.FIRE);
		assertEquals(1, p.i("subState"));
		p.key(Phone.DOWN);
		assertFalse(p.b("musicOn"));
		assertEquals(1, p.i("mainMenuIndex"));
		p.key(Phone.UP);
		assertTrue(p.b("musicOn"));
		// No player exists on this screen even with music turned on.
		assertNull(p.get("musicPlayer"));
		p.key('5');
		assertEquals(0, p.i("subState"));
		assertEquals(1, p.i("mainMenuIndex"));
	}

	@Test
	public void helpShowsWrappedTextAndScrolls() throws Exception {
		Phone p = Phone.start();
		p.menu(2);
		p.key(Phone.SOFT_LEFT);
		assertEquals(2, p.i("subState"));
		String[] lines = (String[]) p.get("helpLines");
		assertEquals("示例工作室制作", lines[0]);
		assertTrue(lines.length > 9);
		p.key(Phone.DOWN);
		p.key(Phone.DOWN);
		assertEquals(2, p.i("helpScroll"));
		for (int n = 0; n < lines.length + 2; n++) {
			p.key(Phone.DOWN);
		}
		// Scrolling stops at the last line, length - 1, however many more DOWNs come.
		assertEquals(lines.length - 1, p.i("helpScroll"));
		p.key(Phone.UP);
		assertEquals(lines.length - 2, p.i("helpScroll"));
		p.key(Phone.FIRE);
		assertEquals(0, p.i("subState"));
		assertEquals(0, p.i("helpScroll"));
		assertNull(p.get("helpLines"));
	}

	@Test
	public void rankingsShowZerosOnAFreshStore() throws Exception {
		Phone p = Phone.start();
		p.menu(3);
		// These values must be overwritten by the store's contents once the rankings screen opens,
		// and the test expects all zeros.
		p.set("scores", new int[] { 9, 8, 7 });
		p.key(Phone.FIRE);
		assertEquals(3, p.i("subState"));
		p.frames(2);
		assertArrayEquals(new int[] { 0, 0, 0 }, (int[]) p.get("scores"));
		p.key(Phone.FIRE);
		assertEquals(0, p.i("subState"));
	}

	@Test(timeout = 60000)
	public void wrapTextKeepsEveryLineWithinTheWidth() throws Exception {
		Phone p = Phone.start();
		Object font = p.get("smallFont");
		Method wrap = null;
		for (Method m : p.canvas.getClass().getDeclaredMethods()) {
			if (m.getName().equals("wrapText")) {
				wrap = m;
			}
		}
		Method width = font.getClass().getMethod("stringWidth", String.class);
		String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十\nab";
		// The limit is the width of five wide characters, so no line but the last may exceed it.
		int max = ((Integer) width.invoke(font, "一二三四五")).intValue();
		String[] lines = (String[]) wrap.invoke(p.canvas, text, Integer.valueOf(max), font);
		StringBuffer all = new StringBuffer();
		for (int n = 0; n < lines.length - 1; n++) {
			assertTrue(((Integer) width.invoke(font, lines[n])).intValue() <= max);
			all.append(lines[n]);
		}
		assertEquals("ab", lines[lines.length - 1]);
		// The 30 characters before the newline come back in order across the lines. The newline
		// ends a line, so "ab" stands alone.
		assertEquals(text.substring(0, 30), all.toString());
		// A width under one character puts each character on a line of its own.
		assertArrayEquals(new String[] { "a", "b" },
				(String[]) wrap.invoke(p.canvas, "ab", Integer.valueOf(1), font));
	}
}
