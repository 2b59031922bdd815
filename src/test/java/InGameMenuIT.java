/*
 * Drives the in-game menu from the left soft key. It opens with music off and remembered, wraps
 * over three entries and shows help and returns. It then quits to the main menu with the music
 * back on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 21: the menu left soft opens in play. */
public class InGameMenuIT {

	@Test
	public void softKeyOpensMenuHelpThenQuit() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		p.frames(3);
		p.key(Phone.SOFT_LEFT);
		assertTrue(p.b("menuShow"));
		assertEquals(2, p.i("overlayMode"));
		assertEquals(0, p.i("menuIndex"));
		assertEquals(1, p.i("musicToRestore"));
		assertFalse(p.b("musicOn"));
		int frozen = p.i("frameCount");
		p.key(Phone.UP);
		// UP from entry 0 wraps to the last entry, 2, and the two DOWNs then go 2, 0, 1.
		assertEquals(2, p.i("menuIndex"));
		p.key(Phone.DOWN);
		p.key(Phone.DOWN);
		assertEquals(1, p.i("menuIndex"));
		p.key(Phone.FIRE);
		assertTrue(p.b("showHelp"));
		p.frames(2);
		assertEquals(1, p.i("refreshMenu"));
		String[] lines = (String[]) p.get("helpLines");
		assertEquals("示例工作室制作", lines[0]);
		assertTrue(lines[1].startsWith("1.通过方向键"));
		p.key(Phone.FIRE);
		assertFalse(p.b("showHelp"));
		assertTrue(p.b("menuShow"));
		assertEquals(frozen, p.i("frameCount"));
		p.key(Phone.DOWN);
		// DOWN moves from 1 to 2, and here the soft key picks that entry just as FIRE does in
		// Phone.menu.
		p.key(Phone.SOFT_LEFT);
		assertEquals(1, p.i("screen"));
		assertEquals(0, p.i("subState"));
		assertTrue(p.b("musicOn"));
		assertEquals(0, p.i("musicToRestore"));
	}
}
