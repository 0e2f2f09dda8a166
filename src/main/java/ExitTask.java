/*
 * Timer task that closes the record store, then tells the platform the MIDlet has ended.
 */
import java.util.TimerTask;

final class ExitTask extends TimerTask {

	private final Ozlu_Sozler owner;

	ExitTask(Ozlu_Sozler owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.destroyApp(false);
		owner.notifyDestroyed();
	}
}
