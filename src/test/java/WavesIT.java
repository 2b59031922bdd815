import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 10 (enemy waves, hazards, bonus phase) and 11 (hits and score). */
public class WavesIT {

	static Object[] wave(Phone p) throws Exception {
		return (Object[]) p.get("waveEnemies");
	}

	static int at(Object sprite, String field) throws Exception {
		return ((Number) Phone.get(sprite, field)).intValue();
	}

	/** Every rect of the formation gone; returns the next formation's "currentWave/bonusWave:size". */
	static String next(Phone p) throws Exception {
		Object[] old = wave(p);
		for (Object s : old) {
			Phone.set(s, "active", false);
		}
		p.until(20, () -> wave(p) != old && wave(p) != null);
		return p.i("currentWave") + "/" + p.i("bonusWave") + ":" + wave(p).length;
	}

	/**
	 * Holds a formation rect in the player's shot column (shots at y 180, 165, ... 105,
	 * so one at a time overlaps a 20 px rect at y 97..100) until it dies; returns the most hits
	 * it took without dying.
	 */
	static int shootDown(Phone p, Object rect) throws Exception {
		int[] hits = new int[1];
		p.until(60, () -> {
			if (Boolean.TRUE.equals(Phone.get(rect, "active"))) {
				Phone.set(rect, "x", 88);
				Phone.set(rect, "y", 97);
				hits[0] = Math.max(hits[0], at(rect, "hits"));
				return false;
			}
			return true;
		});
		return hits[0];
	}

	@Test
	public void wavesFollowTheStageSequenceUntilTheStageLimit() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		Object[] w = wave(p);
		assertEquals(6, w.length); // wave 2: a diagonal entering top right, moving (-3, +3)
		for (int k = 1; k < 6; k++) {
			assertEquals(24, at(w[k], "x") - at(w[k - 1], "x"));
			assertEquals(-20, at(w[k], "y") - at(w[k - 1], "y"));
		}
		p.until(10, () -> at(w[0], "dx") != 0);
		assertEquals(-3, at(w[0], "dx"));
		assertEquals(3, at(w[0], "dy"));
		// hazards: the "di" ships slide down both edges, formations fire "ball" shots
		Object left = p.get("leftShip"), right = p.get("rightShip");
		assertEquals(-40 / 2 + 3, at(left, "x"));
		assertEquals(176 - 40 / 2 - 3, at(right, "x"));
		assertEquals(3, at(left, "dy"));
		p.until(80, () -> {
			for (Object b : (Object[]) p.get("enemyShots")) {
				if (Boolean.TRUE.equals(Phone.get(b, "active")) && at(b, "dy") == 5) {
					return true;
				}
			}
			return false;
		});
		// roundCount 0: 2, 3, 4, 1, 10, 6, 8, 7; roundCount 1: 2, 3, 1, 10, 6, 8, 9, 7
		assertEquals("3/0:6", next(p));
		assertEquals("4/0:6", next(p));
		assertEquals("1/0:5", next(p));
		assertEquals("10/0:8", next(p));
		assertEquals("6/0:8", next(p));
		assertEquals("8/0:8", next(p));
		assertEquals("7/0:9", next(p));
		assertEquals(0, p.i("roundCount"));
		assertEquals("2/0:6", next(p));
		assertEquals(1, p.i("roundCount"));
		assertEquals("3/0:6", next(p));
		assertEquals("1/0:5", next(p));
		assertEquals("10/0:8", next(p));
		assertEquals("6/0:8", next(p));
		assertEquals("8/0:8", next(p));
		assertEquals("9/0:6", next(p));
		assertEquals("7/0:9", next(p));
		// the stage's fifth wave 7 is its last: no formation follows
		p.set("roundCount", 4);
		for (Object s : wave(p)) {
			Phone.set(s, "active", false);
		}
		p.until(10, () -> p.i("roundCount") == 5);
		p.frames(6);
		assertNull(wave(p));
	}

	@Test
	public void theBonusPhaseRunsNineF6WavesThenWave5ThenResumes() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		assertEquals("3/0:6", next(p));
		p.set("stageKills", 151); // the stage's 151st kill
		p.until(10, () -> p.b("bonusPhase") && wave(p) != null);
		assertEquals(3, p.i("currentWave"));
		assertEquals(1, p.i("bonusWave"));
		assertEquals(9, wave(p).length);
		Object ship = p.get("leftShip"); // no ships while the "f8" boss fans its balls
		int shipY = at(ship, "y");
		p.frames(4);
		assertEquals(shipY, at(ship, "y"));
		assertTrue(p.get("bonusBoss") != null && p.get("bonusBossBalls") != null);
		for (int n = 1; n <= 4; n++) {
			assertEquals("3/2:8", next(p));
			assertEquals("3/1:9", next(p));
		}
		assertEquals("3/5:6", next(p));
		assertTrue(p.b("bonusPhase"));
		assertEquals("3/0:6", next(p)); // the dropped wave starts again
		assertFalse(p.b("bonusPhase"));
		assertEquals(0, p.i("bonusWavesDone"));
	}

	@Test
	public void aKillTakesTwoHitsScores10AndCountsForItsWaveGroup() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		Object rect = wave(p)[0]; // wave 2
		assertEquals(1, shootDown(p, rect));
		assertEquals(10, p.i("score"));
		assertEquals(1, p.i("stageKillsRowTwo"));
		assertEquals(1, p.i("stageKills"));
		Object[] zha = (Object[]) p.get("blastSprites"); // three 8x8 "zha" rects over the dead rect
		assertEquals(at(rect, "x") + 12 - 4, at(zha[0], "x"));
		assertEquals(at(rect, "x") + 12 - 4 + 3, at(zha[1], "x"));
		assertEquals(at(rect, "x") + 12 - 4 - 3, at(zha[2], "x"));
	}

	@Test
	public void waveFourRectsDieAtTheFirstHitAndCountInGroupA() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		next(p);
		assertEquals("4/0:6", next(p));
		Object rect = wave(p)[0];
		assertEquals(0, shootDown(p, rect));
		assertEquals(10, p.i("score"));
		assertEquals(1, p.i("stageKillsRowOne"));
		assertEquals(0, p.i("stageKillsRowTwo"));
		assertEquals(1, p.i("stageKills"));
	}
}
