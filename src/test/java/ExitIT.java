import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: the main menu's exit entry ends the MIDlet and the game loop. */
public class ExitIT {

	@Test
	public void exitEntryDestroysTheMidletAndStopsTheLoop() throws Exception {
		Phone p = Phone.start();
		p.menu(4);
		Thread loop = (Thread) p.get("gameThread");
		p.press(Phone.FIRE);
		loop.join(5000);
		assertFalse(((Boolean) p.get("running")).booleanValue());
		assertFalse(loop.isAlive());
		assertNotSame(p.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
