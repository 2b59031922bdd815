/*
 * Tests the three flyers: N drops after six kills in a row and raises the weapon through pairs,
 * singles and triples. F adds bombs up to three and then points. L brings pods, then a life, then
 * points. One Phone is shared and each test begins with newGame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PickupIT {

	private final Phone p;

	public PickupIT() throws Exception {
		p = Phone.start();
	}

	@Test
	public void sixKillsInARowInWave4DropNAndEachNUpgradesTheWeapon() throws Exception {
		p.newGame();
		// Skip waves 2 and 3: with every rect gone the next wave starts, and after wave 3 comes 4.
		for (int w = 2; w <= 3; w++) {
			final int wave = w;
			p.until(20, () -> p.i("currentWave") == wave && p.get("waveEnemies") != null);
			for (Object s : (Object[]) p.get("waveEnemies")) {
				Phone.set(s, "active", Boolean.FALSE);
			}
		}
		p.until(20, () -> p.i("currentWave") == 4);
		p.set("comboN", 5);
		// The row crosses the player's column of shots; the next kill is the sixth.
		p.until(300, () -> p.b("bonusNActive"));
		assertEquals(0, p.i("comboN"));
		int x = p.i("bonusN", "x");
		// The shot column is at 97, which is 88 + 12 - 3 with the player at its start x.
		assertTrue("N drops where the rect died, over the shots at x 97: " + x, x > 60 && x < 110);
		assertTrue(p.i("bonusN", "y") < 80);
		// It falls onto the player: pairs.
		p.until(200, () -> !p.b("bonusNActive"));
		assertEquals(1, p.i("weaponLevel"));
		assertNotNull(p.get("pairSprites"));
		assertEquals(1, ((Integer) Phone.get(((Object[]) p.get("basicShots"))[0], "hits")).intValue());
		// Second N: singles.
		p.pickup("bonusNActive", "bonusN");
		assertEquals(2, p.i("weaponLevel"));
		assertNotNull(p.get("singleShots"));
		assertNull(p.get("pairSprites"));
		// Third N: triples.
		p.pickup("bonusNActive", "bonusN");
		// Triples keep weaponLevel at 2, and only the shot set changes.
		assertEquals(2, p.i("weaponLevel"));
		assertNotNull(p.get("tripleShots"));
		assertNull(p.get("singleShots"));
	}

	@Test
	public void fAddsABombUpToThreeThenThirtyPoints() throws Exception {
		p.newGame();
		p.set("bombsLeft", 1);
		p.pickup("bonusFActive", "bonusF");
		assertEquals(2, p.i("bombsLeft"));
		p.set("bombsLeft", 3);
		int score = p.i("score");
		p.pickup("bonusFActive", "bonusF");
		assertEquals(3, p.i("bombsLeft"));
		// With the stock full at 3, F gives 30 points instead of a bomb.
		assertEquals(score + 30, p.i("score"));
	}

	@Test
	public void lFirstBringsTwoPodsThenALifeThenFiftyPoints() throws Exception {
		p.newGame();
		p.pickup("bonusLActive", "bonusL");
		assertEquals(3, p.i("lives"));
		p.frames(2);
		int px = p.i("player", "x"), py = p.i("player", "y");
		assertTrue(p.i("leftPod", "x") < px);
		// px + 12 is the middle of the 24-pixel player, so the right pod sits on its right half or
		// beyond.
		assertTrue(p.i("rightPod", "x") > px + 12);
		assertEquals(py + 15, p.i("leftPod", "y"));
		assertEquals(py + 15, p.i("rightPod", "y"));
		p.set("lives", 2);
		p.pickup("bonusLActive", "bonusL");
		// Below full lives, L gives one back, here 2 to 3.
		assertEquals(3, p.i("lives"));
		int score = p.i("score");
		p.pickup("bonusLActive", "bonusL");
		assertEquals(3, p.i("lives"));
		// At 3 lives, L gives 50 points and no life.
		assertEquals(score + 50, p.i("score"));
	}
}
