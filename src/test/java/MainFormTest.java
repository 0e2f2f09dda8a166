/*
 * Exercises the main form's commands against the one MIDlet that Host starts per JVM, so every
 * test shares its form, saved-term list and aramaDB store and sees what earlier tests left.
 * Commands go in through the emulator's display access. Results are read back as the texts after
 * the search field and compared with rows of os.db. Some tests set MIDlet fields directly to reach
 * a case without a real search.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The commands on the main form, and the rules they rest on, in one started MIDlet. */
public class MainFormTest {

	private Ozlu_Sozler midlet;

	@Before
	public void start() throws Exception {
		// After the first call Host.start returns the running MIDlet, so nothing is reset between
		// tests.
		midlet = Host.start();
	}

	@Test
	public void randomShowsTheDrawnRow() throws Exception {
		Host.send("randomCommand", midlet.form);
		Host.awaitLookupEnd();
		// randomIndex is read after the lookup ends, so it names the row just drawn.
		assertEquals(Collections.singletonList(Host.quotes().get(midlet.randomIndex)), Host.texts());
	}

	@Test
	public void lookupShowsLastRowAndErrorPastTheEnd() throws Exception {
		int rows = Host.quotes().size();
		midlet.randomIndex = rows - 1;
		// Calling run() directly does the lookup on the test thread, so the form is updated before
		// the assertion without waiting.
		new LookupThread(midlet).run();
		assertEquals(Collections.singletonList(Host.quotes().get(rows - 1)), Host.texts());
		// Rows are numbered 0 to rows-1, so an index equal to rows is one past the end and must
		// leave only the error text.
		midlet.randomIndex = rows;
		new LookupThread(midlet).run();
		assertEquals(Collections.singletonList("Hata!!!"), Host.texts());
	}

	@Test
	public void searchListsEveryQuoteHoldingTheTermInAnyCaseAndNothingElse() throws Exception {
		// An upper-case term against lower-case expectations checks case folding; more than two
		// texts means at least two matches besides the closing line.
		assertEquals(Host.expectedResults("atatürk"), Host.search("ATATÜRK"));
		assertTrue(Host.texts().size() > 2);

		java.util.List<String> before = savedTerms();
		// No match leaves only the closing line and clears hasResults, so the following save must
		// not change the saved terms.
		assertEquals(Collections.singletonList("İşlem bitti!\n"), Host.search("zzzz"));
		assertFalse(midlet.hasResults);
		Host.send("saveCommand", midlet.form);
		assertEquals(before, savedTerms());
	}

	@Test
	public void refusedTermsAreNotSearched() throws Exception {
		// Each pair is a term and its sole expected message: a blank, one holding the | that
		// separates stored terms, and a two-letter word.
		String[][] cases = { { " ", "Lütfen düzgün bir değer giriniz." },
				{ "para|her", "Lütfen düzgün bir değer giriniz." },
				{ "Çi", "Lütfen en az üç harfli bir sözcük girin." } };
		for (String[] c : cases) {
			// The worker field is captured first so assertSame can show that a refused term leaves
			// it untouched.
			Object worker = Host.field("worker");
			((TextField) Host.field("searchField")).setString(c[0]);
			Host.send("searchCommand", midlet.form);
			assertEquals(Collections.singletonList(c[1]), Host.texts());
			assertSame(worker, Host.field("worker"));
		}
	}

	@Test
	public void saveKeepsTheSearchedTermFirstInListAndRecord() throws Exception {
		Host.search("damla");
		Host.send("saveCommand", midlet.form);
		assertEquals("damla", savedTerms().get(0));
		// The list and record 1 must agree, so a save writes through to the store.
		assertEquals(savedTerms(), storedTerms());
	}

	@Test
	public void savedTermsAreNewestFirstUniqueAndTenAtMost() throws Exception {
		java.util.List<String> before = savedTerms();
		midlet.hasResults = true;
		// With ten saved terms A..J, yenisi goes in front and J drops off, while the repeated
		// yenisi and the existing B add nothing, giving yenisi, A..I.
		for (String term : new String[] { "yenisi", "yenisi", before.get(1) }) {
			midlet.searchText = term;
			Host.send("saveCommand", midlet.form);
		}
		java.util.List<String> expected = new ArrayList<String>(before.subList(0, 9));
		expected.add(0, "yenisi");
		assertEquals(expected, savedTerms());
		assertEquals(expected, storedTerms());
	}

	@Test
	public void recordsListTermsAndChoosingOneSearchesItAgain() throws Exception {
		Host.send("recordsCommand", midlet.form);
		Host.await(() -> Host.current() instanceof List);
		List list = (List) Host.current();
		// Only the first ten entries are compared, the most the list may hold.
		for (int i = 0; i < 10; i++) {
			assertEquals(savedTerms().get(i), list.getString(i));
		}
		list.setSelectedIndex(savedTerms().indexOf("Einstein"), true);
		// Sending SELECT_COMMAND after selecting an entry acts as a user pick, which must return
		// to the form and search that term again.
		Host.send(List.SELECT_COMMAND, list);
		Host.await(() -> Host.current() == midlet.form);
		assertEquals(Host.expectedResults("einstein"), Host.awaitSearchEnd());

		Host.send("recordsCommand", midlet.form);
		Host.await(() -> Host.current() instanceof List);
		Host.send("backCommand", Host.current());
		Host.await(() -> Host.current() == midlet.form);
	}

	@Test
	public void infoShowsImageAndGoesBack() throws Exception {
		Host.send("infoCommand", midlet.form);
		// The main form is a Form too, so the wait also requires a different screen.
		Host.await(() -> Host.current() != midlet.form && Host.current() instanceof Form);
		Form info = (Form) Host.current();
		assertEquals("Bilgi!", info.getTitle());
		assertTrue(info.get(1) instanceof ImageItem);
		Host.send("backCommand", info);
		Host.await(() -> Host.current() == midlet.form);
	}

	private java.util.List<String> savedTerms() throws Exception {
		// Copied so that a snapshot taken before a save is not changed by it.
		return new ArrayList<String>((Vector<String>) Host.field("savedSearches"));
	}

	/** Record 1 of aramaDB read as loadSavedSearches reads it, each term followed by |. */
	private java.util.List<String> storedTerms() throws Exception {
		byte[] data = ((RecordStore) Host.field("recordStore")).getRecord(1);
		// readUTF expects a two-byte length followed by modified UTF-8, the format writeUTF
		// produces.
		String stored = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		assertTrue(stored.endsWith("|"));
		// split drops the trailing empty string, so "a|b|" gives [a, b].
		return Arrays.asList(stored.split("\\|"));
	}
}
