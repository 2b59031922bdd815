import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 22: music plays only on the game screen and follows musicOn. */
public class MusicIT {

	@Test
	public void hashTogglesMusicAndContinueBringsItBack() throws Exception {
		Phone p = Phone.start();
		p.menu(0);
		p.frames(2);
		assertNull(p.get("musicPlayer"));
		p.newGame();
		p.until(10, () -> p.get("musicPlayer") != null);
		p.key('#');
		assertFalse(p.b("musicOn"));
		p.until(10, () -> p.get("musicPlayer") == null);
		p.key('#');
		p.until(10, () -> p.get("musicPlayer") != null);
		p.key(Phone.SOFT_LEFT);
		p.until(10, () -> p.get("musicPlayer") == null);
		p.key(Phone.FIRE);
		assertTrue(p.b("musicOn"));
		assertFalse(p.b("menuShow"));
		p.until(10, () -> p.get("musicPlayer") != null);
	}

	@Test
	public void hideStopsMusicAndShowResumesIt() throws Exception {
		Phone p = Phone.start();
		if (p.i("screen") != 2) {
			p.newGame();
		}
		p.until(10, () -> p.get("musicPlayer") != null);
		assertTrue(p.b("musicOn"));
		// The phone puts another screen in front, as an incoming call does, and then gives the game back.
		Display display = Display.getDisplay(p.midlet);
		display.setCurrent(new Form("call"));
		p.handled(); // the call's screen is shown
		p.handled(); // then the game is hidden
		assertFalse(p.b("musicOn"));
		assertEquals(1, p.i("pausedByHide"));
		assertNull(p.get("musicPlayer"));
		display.setCurrent((Displayable) p.canvas);
		p.handled();
		assertTrue(p.b("musicOn"));
		assertEquals(0, p.i("pausedByHide"));
		p.until(10, () -> p.get("musicPlayer") != null);
	}
}
