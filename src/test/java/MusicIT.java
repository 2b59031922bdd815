import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 22: music plays only on the game screen and follows firstRun. */
public class MusicIT {

	@Test
	public void hashTogglesMusicAndContinueBringsItBack() throws Exception {
		Phone p = Phone.start();
		p.menu(0);
		p.frames(2);
		assertNull(p.get("musicPlayer"));
		p.newGame();
		p.frames(2);
		assertNotNull(p.get("musicPlayer"));
		p.key('#');
		assertFalse(p.b("firstRun"));
		p.frames(2);
		assertNull(p.get("musicPlayer"));
		p.key('#');
		p.frames(2);
		assertNotNull(p.get("musicPlayer"));
		p.key(Phone.SOFT_LEFT);
		p.frames(2);
		assertNull(p.get("musicPlayer"));
		p.key(Phone.FIRE);
		assertTrue(p.b("firstRun"));
		assertFalse(p.b("menuShow"));
		p.frames(2);
		assertNotNull(p.get("musicPlayer"));
	}

	@Test
	public void hideStopsMusicAndShowResumesIt() throws Exception {
		Phone p = Phone.start();
		if (p.i("screen") != 2) {
			p.newGame();
		}
		p.frames(2);
		assertTrue(p.b("firstRun"));
		p.call("hideNotify");
		assertFalse(p.b("firstRun"));
		assertEquals(1, p.i("pausedByHide"));
		assertNull(p.get("musicPlayer"));
		p.call("showNotify");
		assertTrue(p.b("firstRun"));
		assertEquals(0, p.i("pausedByHide"));
		p.frames(2);
		assertNotNull(p.get("musicPlayer"));
	}
}
