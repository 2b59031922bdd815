import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The built suite running in MicroEmulator without a display, as a handset runs it: keys go
 * in through the emulator's display, frames come from the game's own loop. The suite's classes
 * live in the emulator's class loader, so the canvas is read by reflection.
 */
public class Phone {

	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;

	private static Phone phone;

	public final MIDlet midlet;
	public final Object canvas;

	private Phone(MIDlet midlet) {
		this.midlet = midlet;
		this.canvas = Display.getDisplay(midlet).getCurrent();
	}

	/** Starts the suite once per test JVM and waits for the title screen. */
	public static synchronized Phone start() throws Exception {
		if (phone == null) {
			Headless.main(new String[] { System.getProperty("suite.jar") });
			long end = System.currentTimeMillis() + 20000;
			while (MIDletBridge.getCurrentMIDlet() == null
					|| Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("the suite did not start");
				}
				Thread.sleep(50);
			}
			phone = new Phone(MIDletBridge.getCurrentMIDlet());
		}
		return phone;
	}

	private static Field field(Class c, String name) throws Exception {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Object get(Object o, String name) throws Exception {
		return field(o.getClass(), name).get(o);
	}

	public static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	public Object get(String name) throws Exception {
		return get(canvas, name);
	}

	public int i(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	/** An int member of the sprite held in the named field. */
	public int i(String sprite, String member) throws Exception {
		return ((Number) get(get(sprite), member)).intValue();
	}

	public boolean b(String name) throws Exception {
		return ((Boolean) get(name)).booleanValue();
	}

	public void set(String name, Object value) throws Exception {
		set(canvas, name, value);
	}

	public Object call(String name) throws Exception {
		Method m = canvas.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(canvas);
	}

	/** A key pressed and released on the keypad, one frame apart; each has reached the game when it returns. */
	public void key(int code) throws Exception {
		press(code);
		handled();
		frames(1);
		release(code);
		handled();
		frames(1);
	}

	/**
	 * Waits until the phone's event thread has handled everything sent to it so far. A key goes
	 * in behind any paint already queued, so it can reach keyPressed a frame late.
	 */
	public void handled() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		if (!done.await(5, TimeUnit.SECONDS)) {
			throw new AssertionError("the phone's event thread stopped");
		}
	}

	public void press(int code) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
	}

	public void release(int code) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
	}

	/**
	 * Waits until the game loop has run n more frames and is asleep after the last one's paint, so
	 * that the test reads the game between frames: the loop counts a frame before its paint, and
	 * the paint can count more.
	 */
	public void frames(int n) throws Exception {
		int end = i("frameTick") + n;
		Thread loop = (Thread) get("gameThread");
		long limit = System.currentTimeMillis() + 1000L * n + 5000;
		while (i("frameTick") < end || loop.getState() != Thread.State.TIMED_WAITING) {
			if (System.currentTimeMillis() > limit) {
				throw new AssertionError("the game loop stopped");
			}
			Thread.sleep(5);
		}
		handled();
	}

	public interface Check {
		boolean ok() throws Exception;
	}

	/** Waits, frame by frame, up to max frames for the check to hold. */
	public void until(int max, Check check) throws Exception {
		for (int n = 0; n < max; n++) {
			if (check.ok()) {
				return;
			}
			frames(1);
		}
		if (!check.ok()) {
			throw new AssertionError("not reached in " + max + " frames");
		}
	}

	/** From anywhere to the main menu with the cursor on the given entry. */
	public void menu(int entry) throws Exception {
		until(60, () -> i("screen") >= 0);
		if (i("screen") == 2) {
			// Quit through the in-game menu.
			key(SOFT_LEFT);
			while (i("menuIndex") != 2) {
				key(DOWN);
			}
			key(FIRE);
		}
		if (i("screen") == 0) {
			key(FIRE);
		}
		until(10, () -> i("screen") == 1);
		while (i("mainMenuIndex") != entry) {
			key(DOWN);
		}
	}

	/** Puts a flyer (bonusF, bonusN or bonusL) on the player, raises its flag and waits until it is taken. */
	public void pickup(String flag, String flyer) throws Exception {
		Object s = get(flyer), me = get("player");
		set(s, "x", ((Integer) get(me, "x")).intValue() + 7);
		set(s, "y", ((Integer) get(me, "y")).intValue() + 7);
		set(flag, Boolean.TRUE);
		until(10, () -> !b(flag));
	}

	/** From anywhere into a new game. */
	public void newGame() throws Exception {
		menu(0);
		key(FIRE);
		// inited: the game screen has painted once, so it reads keys
		until(20, () -> i("screen") == 2 && get("player") != null && b("inited"));
	}
}
