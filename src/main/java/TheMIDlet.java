import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet of the suite: it makes the one GameCanvas and shows it.
 */
public class TheMIDlet extends MIDlet {

	// GameCanvas reads the suite's properties through this.
	public static TheMIDlet midlet;

	private GameCanvas canvas;

	public TheMIDlet() {
		midlet = this;
	}

	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameCanvas.running = false;
	}

	// The main menu's exit entry: stops the game loop and ends the MIDlet.
	static void exit() {
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
