import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a MIDI resource from the jar, looped, through MMAPI. play() is called on every
 * frame, so it does nothing while the music is already playing.
 */
public class MidiPlayer {

	private Player player;

	public MidiPlayer(String resource) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			player.setLoopCount(-1);
		} catch (Exception e) {
			// No sound device: the game goes on without music.
			player = null;
		}
	}

	public void play() {
		if (player == null || player.getState() == Player.STARTED) {
			return;
		}
		try {
			player.start();
		} catch (Exception e) {
			player = null;
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.close();
			player = null;
		}
	}
}
