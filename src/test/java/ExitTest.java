/*
 * Sends the exit command to the shared MIDlet, then waits for an Alert and for another MIDlet to
 * become current, and checks that its store is closed.
 */
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitShowsSplashThenClosesStoreAndDestroysMidlet() throws Exception {
		Ozlu_Sozler midlet = Host.start();
		Host.send("exitCommand", midlet.form);
		Host.await(() -> Host.current() instanceof Alert);
		Host.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertFalse(Host.storeIsOpen());
	}
}
