/*
 * Checks the boot sequence. Screen -1 draws the splash ten times, then screen 0 resets the draw
 * count and loads the title images. FIRE then opens the main menu at its first entry and clears
 * startImg.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartIT {

	@Test
	public void splashThenTitleThenMenuOnAKey() throws Exception {
		Phone p = Phone.start();
		assertEquals(-1, p.i("screen"));
		p.until(30, () -> p.i("drawCount") >= 10);
		p.until(60, () -> p.i("screen") == 0);
		assertTrue(p.i("drawCount") == 0 && p.get("flashImage") == null);
		p.frames(2);
		assertNotNull(p.get("startImg"));
		assertNotNull(p.get("backdropImage"));
		p.key(Phone.FIRE);
		p.until(5, () -> p.i("screen") == 1);
		assertEquals(0, p.i("subState"));
		assertEquals(0, p.i("mainMenuIndex"));
		assertNull(p.get("startImg"));
	}
}
