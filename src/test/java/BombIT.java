/*
 * Tests of the bomb in a running game. One test drops a bomb with key 0 and follows its beams to
 * full height, through clearing a rect and a shot, to the end of the effect. The other fires with
 * no bombs left and then takes an F. Both share one Phone and begin with newGame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BombIT {

	/**
	 * The keypad's 0 key as a character code ('0' is 48), passed to Phone.key like the negative
	 * codes of the direction keys.
	 */
	private static final int ZERO = 48;

	private final Phone p;

	public BombIT() throws Exception {
		p = Phone.start();
	}

	@Test
	public void aBombRaisesFourBeamsThatClearShotsAndRects() throws Exception {
		p.newGame();
		assertEquals(3, p.i("bombsLeft"));
		p.key(ZERO);
		p.until(5, () -> p.i("bombsLeft") == 2);
		// Full height from tick 9.
		p.until(60, () -> p.i("effectTimer") >= 9);
		assertNotNull(p.get("bombBeam2"));
		assertNotNull(p.get("bombBeam3"));
		assertNotNull(p.get("bombBeam4"));
		Object beam = p.get("bombBeam1");
		int f = p.i("bombBeam1", "frame");
		// The fourth entry of the current frame is its height, so the beam spans all 220 rows from
		// y 0.
		assertEquals(220, ((int[][]) Phone.get(beam, "frames"))[f][3]);
		assertEquals(0, p.i("bombBeam1", "y"));
		// A rect and its shot put into the beam.
		Object rect = ((Object[]) p.get("waveEnemies"))[0];
		Object shot = ((Object[]) p.get("enemyShots"))[0];
		int x = p.i("bombBeam1", "x") + 5, score = p.i("score");
		Phone.set(rect, "x", x);
		Phone.set(rect, "y", 100);
		Phone.set(shot, "x", x);
		Phone.set(shot, "y", 120);
		Phone.set(shot, "active", Boolean.TRUE);
		p.until(5, () -> !(Boolean) Phone.get(rect, "active") && !(Boolean) Phone.get(shot, "active"));
		// At least 10, since other kills during the wait can add more.
		assertTrue(p.i("score") >= score + 10);
		// Over after 27 ticks.
		p.until(80, () -> !p.b("bombActive"));
		assertEquals(0, p.i("effectTimer"));
		assertNull(p.get("bombBeam1"));
		assertEquals(2, p.i("bombsLeft"));
	}

	@Test
	public void aFourthBombOnlyEmptiesTheStockAndFThenGivesOne() throws Exception {
		p.newGame();
		p.set("bombsLeft", 0);
		p.key(Phone.FIRE);
		// With the stock at 0, fire still takes one, to -1, yet no beam starts: effectTimer stays
		// 0 ten frames on.
		p.until(5, () -> p.i("bombsLeft") == -1);
		p.frames(10);
		assertEquals(-1, p.i("bombsLeft"));
		assertEquals(0, p.i("effectTimer"));
		p.pickup("bonusFActive", "bonusF");
		// F from -1 gives 1 and starts no bomb.
		assertEquals(1, p.i("bombsLeft"));
		assertFalse(p.b("bombActive"));
	}
}
