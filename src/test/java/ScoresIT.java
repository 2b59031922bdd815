/*
 * Tests the top-three score table that the game keeps in the record store "winner1". seed writes
 * three scores as 4-byte big-endian records and stored reads them back, so each test can set a
 * known table, drive the game through Phone and then compare the stored table.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScoresIT {

	/** The three records of "winner1", best first (4-byte big-endian ints). */
	static int[] stored() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("winner1", true);
		int[] s = new int[rs.getNumRecords()];
		for (int i = 0; i < s.length; i++) {
			byte[] b = rs.getRecord(i + 1);
			// Masking each byte with 0xff stops sign extension, so bytes 00 00 00 28 rebuild as 40
			// and a byte of 0x80 or more cannot turn the int negative.
			s[i] = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
		}
		rs.closeRecordStore();
		return s;
	}

	static void seed(int... s) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("winner1", true);
		for (int i = 0; i < 3; i++) {
			byte[] b = { (byte) (s[i] >> 24), (byte) (s[i] >> 16), (byte) (s[i] >> 8), (byte) s[i] };
			// On an empty store, records 1 to 3 are added; later seeds overwrite them in place, so
			// the ids stay 1 to 3, which is what stored reads. s needs at least three values.
			if (rs.getNumRecords() < 3) {
				rs.addRecord(b, 0, 4);
			} else {
				rs.setRecord(i + 1, b, 0, 4);
			}
		}
		rs.closeRecordStore();
	}

	@Test
	public void topThreeInsertsOnlyAStrictlyGreaterScoreInOrder() throws Exception {
		Phone p = Phone.start();
		p.menu(0);
		seed(50, 30, 10);
		p.set("score", 40);
		p.call("updateTopScores");
		assertArrayEquals(new int[] { 50, 40, 30 }, stored());
		p.set("score", 30); // a tie, like any lower score, changes nothing
		p.call("updateTopScores");
		assertArrayEquals(new int[] { 50, 40, 30 }, stored());
	}

	@Test
	public void quitFromTheInGameMenuStoresNothing() throws Exception {
		Phone p = Phone.start();
		seed(30, 20, 10);
		p.newGame();
		p.set("score", 500);
		p.key(Phone.SOFT_LEFT);
		p.key(Phone.UP); // wraps from 继续游戏 to 退出游戏
		// Index 2 is the quit entry reached by the wrap.
		assertEquals(2, p.i("menuIndex"));
		p.key(Phone.SOFT_LEFT);
		p.until(5, () -> p.i("screen") == 1);
		// The extra frames give any save that comes after the switch to screen 1 time to show up
		// in the store.
		p.frames(3);
		assertArrayEquals(new int[] { 30, 20, 10 }, stored());
	}
}
