import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 15: the boss of each stage after the stage's last wave, its defeat, the boss-3 layout. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossIT {

	/** From play through the in-game menu's 退出游戏 (clearState) to a new game. */
	static Phone newGame() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		return p;
	}

	/** The state the stage's last wave leaves: finished-wave counter at the stage's limit, no formation. */
	static void lastWaveDone(Phone p, int stage) throws Exception {
		p.set("stage", stage);
		p.set("waveEnemies", null);
		p.set("roundCount", ((int[]) p.get("roundsBeforeBoss"))[stage - 1]);
	}

	/** Stage 1/2 boss one basic-shot hit short of 400; the player is kept under it until it is down. */
	static void defeatBoss(Phone p) throws Exception {
		Phone.set(p.get("bossSprite"), "hits", 399);
		p.until(300, () -> {
			Object boss = p.get("bossSprite"), player = p.get("player");
			if (boss != null && player != null) {
				Phone.set(player, "x", (Integer) Phone.get(boss, "x") + 3);
			}
			return p.b("bossDefeated");
		});
		p.until(100, () -> p.b("stageClearRunning"));
	}

	static int frames(Object sprite) throws Exception {
		return ((int[][]) Phone.get(sprite, "frames")).length;
	}

	@Test
	public void a_stageOneBossComes51FramesAfterTheLastWaveAndFallsAt400Hits() throws Exception {
		Phone p = newGame();
		lastWaveDone(p, 1);
		int start = p.i("frameCount"); // game frames; the loop's frameTick runs ahead of the paints
		p.until(200, () -> p.get("bossSprite") != null);
		int wait = p.i("frameCount") - start;
		assertTrue("51 frames: " + wait, wait >= 49 && wait <= 54);
		assertEquals("boss1, 2 frames", 2, frames(p.get("bossSprite")));
		p.frames(6);
		int y = (Integer) Phone.get(p.get("bossSprite"), "y");
		assertTrue(y >= -24 && y <= 220 / 3);
		p.until(6, () -> p.get("anchorSprites") != null); // the ball ring
		defeatBoss(p);
		assertNull(p.get("bossSprite"));
		assertFalse(p.b("bossFight"));
		assertEquals(0, p.i("roundCount"));
	}

	@Test
	public void b_eachStageHasItsBoss() throws Exception {
		for (int stage = 2; stage <= 4; stage++) {
			Phone p = newGame();
			lastWaveDone(p, stage);
			p.until(200, () -> p.get("bossSprite") != null || p.get("bigBoss") != null
					|| p.get("boss4Sprites") != null);
			p.frames(6);
			if (stage == 2) {
				assertEquals("boss2, 1 frame", 1, frames(p.get("bossSprite")));
			} else if (stage == 3) {
				assertNotNull("boss3", p.get("bigBoss"));
				assertEquals("boss3x minions", 5, ((Object[]) p.get("boss3Sprites")).length);
			} else {
				assertEquals("boss4, 3 frames", 3, frames(((Object[]) p.get("boss4Sprites"))[0]));
				assertNotNull("9-ball fan", p.get("boss4Balls"));
			}
		}
	}

	@Test
	public void c_aLaterGamesStageThreeStartsInTheFirstLayout() throws Exception {
		Phone p = newGame();
		p.set("boss3MinionsDown", 2); // as a stage-3 fight with two minions down leaves it
		p.set("bossTimer", 60); // and any boss fight its entry delay
		newGame(); // 退出游戏 ran clearState
		assertEquals(0, p.i("bossTimer"));
		lastWaveDone(p, 3);
		p.until(300, () -> p.get("boss3Sprites") != null
				&& (Integer) Phone.get(((Object[]) p.get("boss3Sprites"))[0], "y") >= 35);
		assertEquals(0, p.i("boss3MinionsDown"));
	}
}
