import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet image cut into frames. Each frame is {srcX, srcY, width, height} in the image;
 * the constructor cuts the sheet into n equal slices from left to right, and callers may
 * overwrite the entries by hand.
 */
public class Sprite {

	public int x;
	public int y;
	public int dx;
	public int dy;
	public int frame;
	public int[][] frames;
	public boolean active = true;
	public int state;
	public int hits;
	// 0/1 "done" flag: a finished formation sprite, or a boss ball that already hit the player.
	public int done;
	// Formation kind, used as the frame of the bullet the sprite fires.
	public int type;
	// Set once on the player; nothing reads them.
	public int shots;
	public int hitLeft;
	public int hitTop;
	public int hitBottom;
	private Image image;

	// A null image throws, so a caller that builds inside try/catch keeps its field null.
	public Sprite(Image img, int n) {
		int w = img.getWidth() / n;
		int h = img.getHeight();
		image = img;
		frames = new int[n][4];
		for (int k = 0; k < n; k++) {
			frames[k][0] = k * w;
			frames[k][1] = 0;
			frames[k][2] = w;
			frames[k][3] = h;
		}
	}

	public void update() {
		x += dx;
		y += dy;
	}

	public void draw(Graphics g) {
		if (!active || frame < 0) {
			return;
		}
		int[] f = frames[frame];
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, f[2], f[3]);
		g.drawImage(image, x - f[0], y - f[1], Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}

	// Overlap of the two current-frame rectangles.
	public boolean collidesWith(Sprite s) {
		int w = frames[frame][2], h = frames[frame][3];
		int sw = s.frames[s.frame][2], sh = s.frames[s.frame][3];
		return x < s.x + sw && s.x < x + w && y < s.y + sh && s.y < y + h;
	}
}
