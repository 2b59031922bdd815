/*
 * Runs the last life out to game over, expects that score on top of the store, and expects the
 * next game to start at 3 lives, 0 score and stage 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GameOverIT {

	@Test
	public void lastLifeLostEndsAtMenuWithScoreStoredAndNextGameFresh() throws Exception {
		Phone p = Phone.start();
		p.newGame();
		p.set("score", 70);
		p.set("lives", 0);
		Phone.set(p.get("player"), "hits", 3); // the next shot check takes the last life
		p.until(400, () -> p.b("gameOver"));
		int score = p.i("score");
		p.until(400, () -> p.i("screen") == 1);
		assertEquals(0, p.i("subState"));
		assertEquals(score, ScoresIT.stored()[0]);
		p.newGame();
		p.frames(3);
		assertEquals(3, p.i("lives"));
		assertEquals(0, p.i("score"));
		assertEquals(1, p.i("stage"));
		assertFalse(p.b("gameOver"));
	}
}
