/*
 * Tests the stage-1 result tally and the continue into stage 2. toPrompt presets the pickup, kill
 * and score counters, defeats the stage-1 boss and runs frames until the continue overlay shows,
 * recording the tally length in tallyFrames. When the phone is already at the prompt, it is reused
 * as it is. With names in ascending order, b_ may start from the state a_ left, and tallyFrames
 * keeps its earlier value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 16 and 17: the result tally after a stage-1 boss, and the continue into stage 2. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageClearIT {

	static int tallyFrames;

	/** Stage 1 with known pickups/kills/score, its boss down, then up to the continue prompt. */
	static Phone toPrompt() throws Exception {
		Phone p = Phone.start();
		// Screen 2 with menuShow set and overlayMode 1 is the prompt state that the wait below
		// ends on.
		if (p.i("screen") == 2 && p.b("menuShow") && p.i("overlayMode") == 1) {
			return p;
		}
		BossIT.newGame();
		p.set("score", 1230);
		p.set("stagePickupsF", 2); // F, N, L pickups
		p.set("stagePickupsN", 1);
		p.set("stagePickupsL", 3);
		p.set("stageKillsRowOne", 47); // kills of waves 4/9, 1/2/3/7/8, 6/10
		p.set("stageKillsRowTwo", 305);
		p.set("stageKillsRowThree", 6);
		BossIT.lastWaveDone(p, 1);
		p.set("bossTimer", 50); // skip the entry delay (BossIT)
		p.until(20, () -> p.get("bossSprite") != null);
		BossIT.defeatBoss(p);
		int start = p.i("frameCount"); // game frames; the loop's frameTick runs ahead of the paints
		p.until(400, () -> p.b("menuShow") && p.i("overlayMode") == 1);
		// Counts game frames from the boss defeat to the prompt.
		tallyFrames = p.i("frameCount") - start;
		return p;
	}

	@Test
	public void a_tallyRollsTheStageCountsThenPrompts() throws Exception {
		Phone p = toPrompt();
		// Allows a few frames either side of tick 119.
		assertTrue("prompt at tick 119: " + tallyFrames, tallyFrames >= 115 && tallyFrames <= 125);
		assertTrue(p.b("continuePrompt"));
		assertEquals(2, p.i("stage"));
		assertEquals(2, ((Integer) Phone.get(p.get("player"), "state")).intValue());
		// The expected top is 220 / 8 = 27.
		assertEquals(220 / 8, p.i("panelTop"));
		String[][] rows = { { "pickupsFShown", "rowOneHundredsShown", "rowOneTensShown", "rowOneOnesShown" },
				{ "pickupsNShown", "rowTwoHundredsShown", "rowTwoTensShown", "rowTwoOnesShown" },
				{ "pickupsLShown", "rowThreeHundredsShown", "rowThreeTensShown", "rowThreeOnesShown" },
				{ "scoreThousandsShown", "scoreHundredsShown", "scoreTensShown" } };
		// Each row is a pickup count followed by the hundreds, tens and ones of that row's kills,
		// so 305 gives 3, 0, 5. The last row is the score 1230 as thousands 1, hundreds 2 and tens
		// 3.
		int[][] digits = { { 2, 0, 4, 7 }, { 1, 3, 0, 5 }, { 3, 0, 0, 6 }, { 1, 2, 3 } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				assertEquals(rows[r][c], digits[r][c], p.i(rows[r][c]));
			}
		}
		assertEquals("score gained", 1230, p.i("stageScore"));
	}

	@Test
	public void b_continueStartsStageTwoKeepingScoreLivesBombs() throws Exception {
		Phone p = toPrompt();
		// Read before FIRE so they can be compared once stage 2 has loaded.
		int score = p.i("score"), lives = p.i("lives"), bombs = p.i("bombsLeft");
		p.key(Phone.FIRE);
		p.until(20, () -> !p.b("stageClearRunning") && p.get("player") != null);
		p.frames(1); // the paint that loads stage 2 has finished
		assertFalse(p.b("menuShow"));
		assertEquals(2, p.i("stage"));
		assertEquals(score, p.i("score"));
		assertEquals(lives, p.i("lives"));
		assertEquals(bombs, p.i("bombsLeft"));
		Object player = p.get("player");
		assertEquals(88, Phone.get(player, "x"));
		assertEquals(0, Phone.get(player, "state"));
		assertTrue(p.get("waveEnemies") != null);
		// Jumps to stage 2's last wave and waits for its boss, whose sprite must have a single
		// frame.
		BossIT.lastWaveDone(p, 2);
		p.until(200, () -> p.get("bossSprite") != null);
		assertEquals("boss2, 1 frame", 1, BossIT.frames(p.get("bossSprite")));
	}
}
