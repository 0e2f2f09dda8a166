/*
 * Checks the MIDlet's state right after Host starts it, and across a pause and resume driven
 * through the emulator's MIDletAccess, against the default saved terms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

	/**
	 * The expected savedSearches contents, in order, when nothing has been saved.
	 */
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
		assertFalse(Host.storeIsOpen());
		access.startApp();
		assertTrue(Host.storeIsOpen());
		// The search field plus one text shows that startApp run again added no second item.
		assertEquals(2, midlet.form.size());
		assertEquals(DEFAULT_TERMS, Host.field("savedSearches"));
	}
}
