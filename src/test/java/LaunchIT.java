/*
 * Checks the handset settings read at start, a 176 by 220 screen and the soft and direction key
 * codes. Also checks that any key on the splash goes on to screen 0 and drops both splash images.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1 and 23: a key skips the splash; SettingName picks the handset settings. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchIT {

	@Test
	public void handsetSetupGives176x220AndSoftKeyMinus6() throws Exception {
		Phone p = Phone.start();
		assertEquals(176, p.i("screenWidth"));
		assertEquals(220, p.i("screenHeight"));
		assertEquals(-6, p.i("KEY_SOFT_LEFT"));
		assertEquals(-7, p.i("KEY_SOFT_RIGHT"));
		assertEquals(Phone.UP, p.i("KEY_UP"));
		assertEquals(Phone.FIRE, p.i("KEY_FIRE"));
	}

	@Test
	public void launchAnyKeySkipsTheSplash() throws Exception {
		Phone p = Phone.start();
		// Two paints ensure the splash is up before the key goes in.
		p.until(20, () -> p.b("inited") && p.i("drawCount") >= 2);
		assertEquals(-1, p.i("screen"));
		assertNotNull(p.get("flashImage"));
		p.key('7');
		assertEquals(0, p.i("screen"));
		assertNull(p.get("flashImage"));
		assertNull(p.get("logoImage"));
	}
}
