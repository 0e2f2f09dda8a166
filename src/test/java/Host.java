import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Ozlu_Sozler once a JVM in MicroEmulator's headless host, as a user's phone would, and
 * hands it commands the way the host does.
 */
final class Host {

	static Ozlu_Sozler midlet;

	/** Starts the MIDlet and waits until the splash is gone and the first quote is shown. */
	static synchronized Ozlu_Sozler start() throws Exception {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Ozlu_Sozler" });
			midlet = (Ozlu_Sozler) MIDletBridge.getCurrentMIDlet();
			await(() -> current() == midlet.form);
			awaitLookupEnd();
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static Object field(String name) throws Exception {
		Field field = Ozlu_Sozler.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(midlet);
	}

	/** Whether the MIDlet's aramaDB store can be read, as it can only while open. */
	static boolean storeIsOpen() throws Exception {
		try {
			((RecordStore) field("recordStore")).getRecord(1);
			return true;
		} catch (RecordStoreNotOpenException closed) {
			return false;
		}
	}

	/** Sends the command held in the named field of the MIDlet to the given screen. */
	static void send(String commandField, Displayable screen) throws Exception {
		send((Command) field(commandField), screen);
	}

	static void send(Command command, Displayable screen) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, screen);
	}

	/** Types the term into the search field, sends Bul... and waits for the search to end. */
	static java.util.List<String> search(String term) throws Exception {
		((TextField) field("searchField")).setString(term);
		send("searchCommand", midlet.form);
		return awaitSearchEnd();
	}

	/** Waits until the lookup has put its row or error in place of "Geliyor...". */
	static void awaitLookupEnd() throws Exception {
		await(() -> texts().size() == 1 && !texts().get(0).equals("Geliyor..."));
	}

	static java.util.List<String> awaitSearchEnd() throws Exception {
		await(() -> texts().size() > 0 && texts().get(texts().size() - 1).equals("İşlem bitti!\n"));
		return texts();
	}

	/** The texts on the main form after the search field. */
	static java.util.List<String> texts() {
		java.util.List<String> texts = new ArrayList<String>();
		for (int i = 1; i < midlet.form.size(); i++) {
			texts.add(((StringItem) midlet.form.get(i)).getText());
		}
		return texts;
	}

	/** The text of each row of os.db, by row number. */
	static java.util.List<String> quotes() throws Exception {
		java.util.List<String> quotes = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				Host.class.getResourceAsStream("/db/os.db"), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null;) {
				quotes.add(line.substring(line.indexOf('|') + 1));
			}
		}
		return quotes;
	}

	/** " - text\n" for every quote whose text holds the term, then the closing line. */
	static java.util.List<String> expectedResults(String term) throws Exception {
		java.util.List<String> results = new ArrayList<String>();
		for (String quote : quotes()) {
			if (quote.toLowerCase().contains(term.toLowerCase())) {
				results.add(" - " + quote + "\n");
			}
		}
		results.add("İşlem bitti!\n");
		return results;
	}

	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				if (condition.call()) {
					return;
				}
			} catch (IndexOutOfBoundsException formChangedMeanwhile) {
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
