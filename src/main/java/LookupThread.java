/*
 * Runs as a background lookup of the os.db row whose leading id matches the owner's randomIndex.
 * Each row is read as an id up to '|' and then its text up to a newline, and the first id that
 * begins with that number supplies the result. The result, or an error text, then replaces
 * everything on the shared form after the search field.
 */
import java.io.IOException;
import java.io.InputStreamReader;

final class LookupThread extends Thread {

	private final Ozlu_Sozler owner;

	LookupThread(Ozlu_Sozler owner) {
		this.owner = owner;
	}

	public final void run() {
		String row = "";
		String searchText = String.valueOf(owner.randomIndex); // aranacak satır numarası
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
				// Collects the id part of a row; a '|' or the end of the file stops it.
				while (((data = reader.read()) != '|') && (data != -1)) {
					buffer.append((char) data);
				}

				// idari bilgiyi ayıkla
				String idare = buffer.toString();
				// bul
				if (idare.startsWith(searchText)) {
					StringBuffer result = new StringBuffer();

					while (((data = reader.read()) != '\n') && (data != -1)) {
						result.append((char) data);
					}
					row = result.toString();
					owner.searching = false;
				} else {
					// Skips the rest of a row that does not match, so the next pass starts at an
					// id.
					while (((data = reader.read()) != '\n') && (data != -1))
						;
				}

				// veri tabanının sonu?
				if (data == -1) {
					// Reaching the end of the file without a match leaves the error text as the
					// result.
					owner.searching = false;
					row = "Hata!!!";
				}
			}
		} catch (Exception e) {
			row = "Şöyle güzel bir hata oluştu;\n" + e.getMessage();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}
		
		// sonucu ekrana yükleyelim
		while (owner.form.size() > 1) {
			owner.form.delete(owner.form.size() - 1);
		}
		// ekrana yükle
		owner.form.append(row);
		System.gc();
	}
}
