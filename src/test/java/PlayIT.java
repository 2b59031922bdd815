import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/** Jobs 8 (start a game) and 9 (move and fire). */
public class PlayIT {

	interface Value {
		int get() throws Exception;
	}

	/** The values a field takes, each once, sampled many times a frame for n frames. */
	static List<Integer> track(Phone p, int n, Value v) throws Exception {
		List<Integer> seen = new ArrayList<>();
		int end = p.i("frameCount") + n;
		while (p.i("frameCount") < end) {
			int x = v.get();
			if (seen.isEmpty() || seen.get(seen.size() - 1) != x) {
				seen.add(x);
			}
			Thread.sleep(3);
		}
		return seen;
	}

	static void steps(int step, List<Integer> seen) {
		assertTrue(seen.toString(), seen.size() > 3);
		for (int k = 1; k < seen.size(); k++) {
			assertEquals(seen.toString(), step, seen.get(k) - seen.get(k - 1));
		}
	}

	@Test
	public void newGameStartsStageOneWithWaveTwoAndScrollingBackdrop() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		Object player = p.get("player");
		assertEquals(88, Phone.get(player, "x"));
		assertEquals(220 - 40, Phone.get(player, "y"));
		assertEquals(1, p.i("stage"));
		assertEquals(0, p.i("score"));
		assertEquals(3, p.i("lives"));
		assertEquals(3, p.i("bombsLeft"));
		assertEquals(2, p.i("currentWave"));
		assertEquals(6, ((Object[]) p.get("waveEnemies")).length);
		assertEquals(4, ((Object[]) p.get("backStrips")).length);
		Object strip = ((Object[]) p.get("backStrips"))[0];
		steps(2, track(p, 6, () -> (Integer) Phone.get(strip, "y")));
		Object cloud = ((Object[]) p.get("earlyStageClouds"))[0];
		steps(5, track(p, 6, () -> (Integer) Phone.get(cloud, "y")));
	}

	@Test
	public void heldKeysMove8PerFrameUpToTheEdgesAndShotsFlyInAColumn() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		Object player = p.get("player");
		// automatic fire: up to 5 "iball1" shots in one column over the player, 15 px apart
		p.until(20, () -> {
			int n = 0;
			for (Object s : (Object[]) p.get("basicShots")) {
				n += Boolean.TRUE.equals(Phone.get(s, "active")) ? 1 : 0;
			}
			return n >= 4;
		});
		TreeSet<Integer> shotYs = new TreeSet<>();
		for (Object s : (Object[]) p.get("basicShots")) {
			if (Boolean.TRUE.equals(Phone.get(s, "active"))) {
				assertEquals(88 + 12 - 3, Phone.get(s, "x"));
				assertEquals(-15, Phone.get(s, "dy"));
				shotYs.add((Integer) Phone.get(s, "y"));
			}
		}
		assertFalse(shotYs.isEmpty());
		for (int y : shotYs) {
			assertEquals(0, (y - shotYs.first()) % 15);
		}
		p.press(Phone.LEFT);
		List<Integer> xs = track(p, 14, () -> (Integer) Phone.get(player, "x"));
		p.release(Phone.LEFT);
		steps(-8, xs);
		assertEquals(88, (int) xs.get(0));
		assertEquals(8, (int) xs.get(xs.size() - 1)); // x + dx <= 0 stops it
		p.frames(2);
		assertEquals(0, Phone.get(player, "dx"));
		p.press(Phone.RIGHT);
		xs = track(p, 22, () -> (Integer) Phone.get(player, "x"));
		p.release(Phone.RIGHT);
		steps(8, xs);
		assertEquals(144, (int) xs.get(xs.size() - 1)); // x + 24 + dx >= 176 - 5 stops it
		p.press(Phone.DOWN);
		p.frames(12);
		p.release(Phone.DOWN);
		assertEquals(188, Phone.get(player, "y")); // y + 24 + dy >= 220 - 5 stops it
		p.press(Phone.UP);
		// 6 frames for 3 steps: room for a press that reaches keyPressed a frame late
		List<Integer> ys = track(p, 6, () -> (Integer) Phone.get(player, "y"));
		p.release(Phone.UP);
		steps(-8, ys);
		p.frames(6); // room for a release that lands a frame late
		Object y = Phone.get(player, "y"); // the release stops it
		p.frames(4);
		assertEquals(0, Phone.get(player, "dy"));
		assertEquals(y, Phone.get(player, "y"));
	}
}
