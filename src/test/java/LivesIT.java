/*
 * Tests losing a life, by crashing into a rect and by a third shot hit, and the shielded respawn
 * that follows. Both tests share one Phone and begin with newGame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LivesIT {

	private final Phone p;

	public LivesIT() throws Exception {
		p = Phone.start();
	}

	@Test
	public void aCrashCostsALifeAndTheWeaponThenThePlayerRespawnsShielded() throws Exception {
		p.newGame();
		p.pickup("bonusLActive", "bonusL");
		p.pickup("bonusNActive", "bonusN");
		assertNotNull(p.get("leftPod"));
		// One N raised the weapon from 0 to 1 and the L brought the pods, so the crash has both to
		// take away.
		assertEquals(1, p.i("weaponLevel"));
		// A rect put on the player.
		Object rect = ((Object[]) p.get("waveEnemies"))[0];
		Phone.set(rect, "x", p.i("player", "x"));
		Phone.set(rect, "y", p.i("player", "y"));
		p.until(5, () -> p.i("lives") == 2);
		assertEquals(1, p.i("player", "state"));
		assertNull(p.get("leftPod"));
		assertNull(p.get("pairSprites"));
		assertEquals(0, p.i("weaponLevel"));
		// Back at the bottom centre, rising, under control at frame 20.
		p.until(30, () -> p.i("respawnTimer") >= 8);
		// (176 - 24) / 2 = 76 centres the 24-pixel player on the 176-pixel screen.
		assertEquals((176 - 24) / 2, p.i("player", "x"));
		assertEquals(-3, p.i("player", "dy"));
		assertTrue(p.i("player", "y") > 200);
		p.until(60, () -> p.i("player", "state") == 0);
		assertEquals(0, p.i("respawnTimer"));
		assertEquals(0, p.i("player", "dy"));
		// Above 220 - 24 - 5 = 191, the lowest y the player may hold, so the rise has carried it
		// clear of the bottom.
		assertTrue(p.i("player", "y") < 220 - 24 - 5);
		assertTrue(p.b("invincible"));
		assertNotNull(p.get("shieldSprite"));
		// The shield is gone 50 frames after the respawn.
		p.until(120, () -> !p.b("invincible"));
		assertNull(p.get("shieldSprite"));
		assertEquals(2, p.i("lives"));
	}

	@Test
	public void theThirdShotHitCostsALife() throws Exception {
		p.newGame();
		// Two hits already, so this shot is the third. Setting it 9 px in from the player's corner
		// makes the two rectangles overlap.
		Phone.set(p.get("player"), "hits", 2);
		Object shot = ((Object[]) p.get("enemyShots"))[0];
		Phone.set(shot, "x", p.i("player", "x") + 9);
		Phone.set(shot, "y", p.i("player", "y") + 9);
		Phone.set(shot, "active", Boolean.TRUE);
		p.until(5, () -> p.i("lives") == 2);
		// The hit count restarts at 0 with the lost life.
		assertEquals(0, p.i("player", "hits"));
		assertEquals(1, p.i("player", "state"));
		assertFalse((Boolean) Phone.get(shot, "active"));
	}
}
