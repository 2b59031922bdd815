import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Sprite rules the play code rests on, on images from the running emulator. */
public class SpriteIT {

	static final int RED = 0xff0000, BLUE = 0x0000ff, WHITE = 0xffffff;

	/** A 2-frame 8x4 sheet: left half red, right half blue. */
	static Image sheet;

	@BeforeClass
	public static void emulator() throws Exception {
		Phone.start();
		sheet = Image.createImage(8, 4);
		Graphics g = sheet.getGraphics();
		g.setColor(RED);
		g.fillRect(0, 0, 4, 4);
		g.setColor(BLUE);
		g.fillRect(4, 0, 4, 4);
	}

	static int rgb(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xffffff;
	}

	@Test
	public void updateStepsByDxDyAndKeepsTheStep() {
		Sprite s = new Sprite(sheet, 2);
		s.x = 10;
		s.y = 20;
		s.dx = -3;
		s.dy = 5;
		s.update();
		s.update();
		assertEquals(4, s.x);
		assertEquals(30, s.y);
		assertEquals(-3, s.dx);
		assertEquals(0, s.frame);
	}

	@Test
	public void collidesWithUsesTheCurrentFrames() {
		Sprite a = new Sprite(sheet, 2); // 4x4 frames
		Sprite b = new Sprite(sheet, 2);
		b.x = 4; // touching edges do not overlap
		assertFalse(a.collidesWith(b));
		b.x = 3;
		assertTrue(a.collidesWith(b) && b.collidesWith(a));
		b.x = 6;
		a.frames[1] = new int[] { 0, 0, 8, 4 };
		a.frame = 1; // a wider current frame reaches b
		assertTrue(a.collidesWith(b));
		b.y = 4;
		assertFalse(a.collidesWith(b));
	}

	@Test
	public void drawShowsOnlyTheCurrentFrameRestoresTheClipAndSkipsInactive() {
		Image screen = Image.createImage(20, 10);
		Graphics g = screen.getGraphics();
		g.setColor(WHITE);
		g.fillRect(0, 0, 20, 10);
		g.setClip(1, 1, 18, 8);
		Sprite s = new Sprite(sheet, 2);
		s.frame = 1;
		s.x = 5;
		s.y = 3;
		s.draw(g);
		assertEquals(BLUE, rgb(screen, 5, 3));
		assertEquals(BLUE, rgb(screen, 8, 6));
		assertEquals(WHITE, rgb(screen, 4, 3)); // the red frame 0 is not drawn beside it
		assertEquals(WHITE, rgb(screen, 9, 3));
		assertArrayEquals(new int[] { 1, 1, 18, 8 },
				new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
		s.active = false;
		s.frame = 0;
		s.x = 12;
		s.draw(g);
		assertEquals(WHITE, rgb(screen, 12, 3));
	}
}
