/*
 * Runs as a background scan of os.db for rows whose text after the first '|' contains
 * owner.searchText, appending each match to the shared form as it is found and a finished message
 * at the end of the file. The searching flag stops the loop early when another command clears it,
 * and in that case no finished message is added.
 */
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Display;

final class SearchThread extends Thread {

	private final Ozlu_Sozler owner;

	SearchThread(Ozlu_Sozler owner) {
		this.owner = owner;
	}

	public final void run() {
		String searchText = owner.searchText; // aranacak metin
		InputStreamReader reader = null;

		try {
			// veri tabanından oku, kolay gelsin
			reader = new InputStreamReader(
					getClass().getResourceAsStream("/db/os.db"), "UTF-8");
			int data = 0;
			owner.searching = true;

			while (owner.searching) {
				// oku ve bul
				StringBuffer buffer = new StringBuffer();
				while (((data = reader.read()) != '\n') && (data != -1)) {
					buffer.append((char) data);
				}

				// idari bilgiyi ayıkla
				String line = buffer.toString();
				// A line with no '|' gives -1 + 1 = 0, so the whole line is searched; for '3|abc'
				// only 'abc' is compared and shown.
				int delim = line.indexOf("|") + 1;
				String idare = line.substring(delim).toLowerCase().replace('İ', 'i');
				// bul
				if (idare.indexOf(searchText) != -1) {
					// ekrana yükle, eğer yoksa...
					if (!Display.getDisplay(owner).getCurrent().equals(
							owner.form)) {
						Display.getDisplay(owner).setCurrent(owner.form);
					}
					owner.form.append(Ozlu_Sozler.formatResult(owner, line.substring(delim)));
					owner.hasResults = true;
				}
				// veri tabanının sonu?
				if (data == -1) {
					// Clearing the flag here ends the loop after the last line has been checked.
					owner.searching = false;
					owner.form.append("İşlem bitti!\n");
					System.gc();
				}
			}

		} catch (Exception ex) {
			owner.showError(ex);
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}
	}
}
