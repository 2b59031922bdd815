/*
 * Tests the end sequence that creditsRunning starts. It must run to the main menu with the score
 * stored first, and a new game, or a quit part-way, must leave the next one fresh.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class EndingIT {

	@Test
	public void creditsEndAtMenuWithScoreStoredAndNextGameFresh() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		p.set("score", 90);
		p.set("creditsRunning", true); // what the stage-4 boss teardown sets
		p.until(5, () -> p.i("overTimer") > 0);
		assertEquals(2, ((Number) Phone.get(p.get("player"), "state")).intValue()); // flies off
		// The score is read after the sequence starts, because play still runs and can change it
		// before the menu.
		int score = p.i("score");
		p.until(1200, () -> p.i("screen") == 1); // play runs on: frameTick also counts in play code
		assertEquals(0, p.i("subState"));
		assertEquals(score, ScoresIT.stored()[0]);
		p.newGame();
		p.frames(3);
		assertFalse(p.b("creditsRunning"));
		assertEquals(0, p.i("overTimer"));
		assertEquals(3, p.i("lives"));
		assertEquals(0, p.i("score"));
		assertEquals(1, p.i("stage"));
		assertEquals(0, ((Number) Phone.get(p.get("player"), "state")).intValue());
	}

	@Test
	public void quitDuringTheCreditsLeavesTheNextEndSequenceFromItsStart() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		p.set("creditsRunning", true);
		// Past 20 so the quit lands well inside the sequence.
		p.until(200, () -> p.i("overTimer") > 20);
		p.newGame(); // 退出游戏 from the in-game menu
		assertEquals(0, p.i("overTimer"));
	}
}
