import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

	private static final List<String> DEFAULT_TERMS = Arrays.asList("Atatürk", "Einstein",
			"Kızılderili", "her", "Çerkez", "Çin", "kadın", "erkek", "para", "İtalya");

	@Test
	public void startShowsSearchFieldFirstQuoteAndDefaultTerms() throws Exception {
		Ozlu_Sozler midlet = Host.start();
		assertEquals("Arama", ((TextField) midlet.form.get(0)).getLabel());
		assertTrue(Host.quotes().contains(Host.texts().get(0)));
		assertEquals(DEFAULT_TERMS, Host.field("savedSearches"));
	}

	@Test
	public void pauseClosesStoreAndResumeReopensItAddingNothingTwice() throws Exception {
		Ozlu_Sozler midlet = Host.start();
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		try {
			((RecordStore) Host.field("recordStore")).getRecord(1);
			fail("the store is open while paused");
		} catch (RecordStoreNotOpenException expected) {
		}
		access.startApp();
		((RecordStore) Host.field("recordStore")).getRecord(1);
		assertEquals(2, midlet.form.size());
		assertEquals(DEFAULT_TERMS, Host.field("savedSearches"));
	}
}
