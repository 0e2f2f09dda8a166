import static org.junit.Assert.fail;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitShowsSplashThenClosesStoreAndDestroysMidlet() throws Exception {
		Ozlu_Sozler midlet = Host.start();
		Host.send("exitCommand", midlet.form);
		Host.await(() -> Host.current() instanceof Alert);
		Host.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		try {
			((RecordStore) Host.field("recordStore")).getRecord(1);
			fail("the store is still open");
		} catch (RecordStoreNotOpenException expected) {
		}
	}
}
