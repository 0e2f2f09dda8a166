/*
 * A quotes MIDlet in which one form holds a search field at item 0 and shows results appended
 * below it. Commands on that form start background threads that scan the bundled /db/os.db
 * resource, either for a random row (LookupThread) or for rows containing a search term
 * (SearchThread). The threads and this class share state through package fields: searchText and
 * randomIndex carry the input, the searching flag keeps a scan running until a command clears it,
 * and hasResults gates saving. Saved searches are kept as one '|'-joined UTF string in record 1 of
 * the aramaDB record store, mirrored in memory as a most-recent-first Vector. startApp must open
 * the store before any save, and pauseApp closes it again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Ozlu_Sozler extends MIDlet implements CommandListener {

	/**
	 * Item 0 is searchField once startApp has run; every command that shows new results deletes
	 * from the end until only that item remains.
	 */
	Form form = new Form("Özlü Sözler");
	private Command exitCommand = new Command("Çıkış", Command.EXIT, 6);
	private Command randomCommand = new Command("Rastgele", Command.SCREEN, 0);
	private Command searchCommand = new Command("Bul...", Command.SCREEN, 1);
	private Command saveCommand = new Command("Kaydet", Command.SCREEN, 3);
	private Command recordsCommand = new Command("Kayıtlar", Command.SCREEN, 4);
	private Command backCommand = new Command("Geri", Command.SCREEN, 0);
	private Command infoCommand = new Command("Bilgi", Command.SCREEN, 5);
	private TextField searchField = new TextField("Arama", "", 32,
			TextField.ANY
	);
	private Ticker ticker;
	/**
	 * Normalized search term that SearchThread reads when it starts; it stays set after a search
	 * so saveCommand can store it.
	 */
	String searchText = "";
	/**
	 * Row number that LookupThread matches against the start of each database row.
	 */
	int randomIndex;

	// rms arama database
	private RecordStore recordStore = null;
	/**
	 * In-memory copy of the saved searches, newest first; the list screen and the duplicate check
	 * read its first ten entries, so it must hold at least ten, which parsing the seeded record
	 * provides.
	 */
	private Vector savedSearches = new Vector();
	/**
	 * Lets startApp build the UI only on its first call, since the platform calls startApp again
	 * after each resume from pause.
	 */
	private boolean firstRun = true;
	/**
	 * Set once record 1 has been parsed, so later resumes only reopen the store instead of
	 * appending the searches to the Vector again.
	 */
	private boolean dbLoaded = false;
	/**
	 * Set by SearchThread on the first match and cleared before each new search; saveCommand does
	 * nothing while it is false.
	 */
	boolean hasResults = false;
	/**
	 * The scan loops in both worker threads run while this is true; the threads set it when they
	 * start, and commands clear it to end a running scan.
	 */
	boolean searching = false;
	/**
	 * Rebuilt on every recordsCommand; its implicit selection reaches commandAction with this list
	 * as the source.
	 */
	private List recordList;

	private Thread worker;
	private Timer timer;

	public Ozlu_Sozler() {
	}

	public void startApp() {

		// ilk çalışmada, splash ekranını uygula
		while (firstRun) {

			// hareketli ticker için, platform kontrolü
			String phonePlatform=System.getProperty("microedition.platform").toLowerCase();
			// A ticker is created only when the platform property contains one of these
			// substrings; elsewhere ticker stays null, and the info form's setTicker then receives
			// null.
			if (	phonePlatform.indexOf("sonyericsson")!=-1 || 
					phonePlatform.indexOf("nokia")!=-1 || 
					phonePlatform.indexOf("siemens")!=-1 || 
					phonePlatform.indexOf("samsung")!=-1 ||
					phonePlatform.indexOf("sunmicrosystems_wtk")!=-1 )
			{
				ticker = new Ticker("Özlü Sözler v1.0 - Geliştirici: Örnek Geliştirici, Örnek Blog - http://www.ornek-blog.example/");
				form.setTicker(ticker);
			}
			
			// arayüzü hazırla
			form.append(searchField);
			form.addCommand(exitCommand); // exit command
			form.addCommand(randomCommand); // rastgele sözcük çekici komut
			form.addCommand(searchCommand); // arama komutu
			form.addCommand(saveCommand); // kaydetme komutu
			form.addCommand(recordsCommand); // kayıtları listeleme komutu
			form.addCommand(infoCommand); // hakkında komutu
			form.setCommandListener(this);  // komutların bu modül tarafından dinlenmesi
			// ekranı yükle
			Display.getDisplay(this).setCurrent(form);
			// SPLASH!
			showSplash(2000);
			// ilk açılışta, rastgele bir sözcük seçilsin :)
			commandAction(randomCommand, Display.getDisplay(this).getCurrent());
			// The random lookup above goes through the same handler the soft key uses, so the
			// first screen already shows a quote; clearing the flag makes this loop body run
			// exactly once.
			firstRun = false;
		}

		// veri tabanini aç, yoksa yarat ve aramaları yükle
		openStore();
		// pauseApp closes the store, so it is reopened on every start, but the seed and parse
		// steps run only until record 1 has been loaded once.
		if (!dbLoaded) {
			initStore();
			loadSavedSearches();
		}

		System.out.println("ADAMIM BIR TARAFIMI KOPYALAMAYA VEYA DEĞİŞTİRMEYE KALKMA BOZUSURUZ, HAKKINDA SAYFASINI OKUDUN İNŞALLAH, HAKKIM HELAL OLMAZ!!! Made in Satisfaction");
	}

	// Splash .. Alert componentini kullanıyoruz...
	private void showSplash(int timeout) {
		// Replaces the current screen with an Alert that dismisses itself after timeout
		// milliseconds; startApp passes 2000 and the exit path passes 1000, which matches the
		// ExitTask delay.
		Alert splash = new Alert("Özlü Sözler v1.0");
		splash.setTimeout(timeout);
		// resim ekle
		try {
			splash.setImage(Image.createImage("/res/f.dat"));
		} catch (Exception ex) {
			splash.setString("ORNEK-BLOG.EXAMPLE");
		}
		splash.setString("www.ornek-blog.example");
		// ekranı yükle
		Display.getDisplay(this).setCurrent(splash);
	}

	/**
	 * Closing here pairs with openStore in startApp, which runs again on resume.
	 */
	public void pauseApp() {
		// pause = veri tabanını kapat
		closeStore();
	}

	/**
	 * Called by ExitTask with false just before notifyDestroyed, and by the platform on its own
	 * shutdown.
	 */
	public void destroyApp(boolean unconditional) {
		// veri tabanını kapat
		closeStore();
	}

	/**
	 * Dispatches on command identity, except for the list branch, which is chosen by the source
	 * screen, because selecting an item in an IMPLICIT List delivers List.SELECT_COMMAND, which
	 * matches none of the command fields.
	 */
	public void commandAction(Command c, Displayable s) {
		// exit !
		if (c == exitCommand) {
			// Stops any running scan loop; the exit task fires after 1000 ms so the one-second
			// splash is seen first.
			searching = false;
			timer = new Timer();
			showSplash(1000); // splash göster, sonra exitTask
			timer.schedule(new ExitTask(this), 1000L);
			System.out.println("Güle Güle!!!");
		} 
		
		// bir arama komutu?
		else if (c == searchCommand) {
			
			// Resetting both flags stops an earlier scan and keeps Kaydet from saving the new term
			// before it has a match.
			hasResults = false;
			searching = false;
			
			// arama yapılacak text
			searchText = searchField.getString().trim().toLowerCase().replace('İ', 'i');
			
			// mevcut kaydı temizle
			while (form.size() > 1) {
				form.delete(form.size() - 1);
			}
			
			// üç harfden az olmasın...
			if (searchText.compareTo("") != 0 && searchText.indexOf("|") == -1) {
				if (searchText.length() < 3) {
					form.append("Lütfen en az üç harfli bir sözcük girin.");
					hasResults = false;
					return;
				}
				
				// arama yapmak için başka bir thread başlat
				// ana arayüz görünür kalsın
				worker = new SearchThread(this);
				worker.setPriority(9);
				worker.start();

			} else { // | ile karışmasın yani..
				form.append("Lütfen düzgün bir değer giriniz.");
				return;
			}
		} 
		
		// rastgele bir özlü söz çek
		else if (c == randomCommand) {
			searching = false;
			// maksimum özlü sözün indeksi
			int maxIndex = 30;
			Random r = new Random();
			r.setSeed(System.currentTimeMillis());
			int row = 0;
			// The remainder of a signed int lies between -29 and 29, so after the sign flip
			// the row is in 0..29, the rows of os.db.
			row = row + (r.nextInt() % maxIndex);
			if (row < 0) row = -row;
			// önceki sonuçları temizle
			while (form.size() > 1) {
				form.delete(form.size() - 1);
			}
			// geliyoruz mesajı
			form.append("Geliyor...");
			// LookupThread reads this index when it starts, and the 'Geliyor...' line stays until
			// the thread replaces it with the result.
			randomIndex = row;
			// thread oluştur
			worker = new LookupThread(this);
			worker.setPriority(9);
			worker.start();
		} 

		// bir araması kaydetme komutu
		else if (c == saveCommand) {
			// Saves only after a search has matched, and only a term of three or more characters,
			// the same minimum the search branch enforces.
			if (!hasResults || searchText.length() <= 2) {
				return;
			}
			saveSearch(searchText);
		} 

		// aramaları listelemek için komut
		else if (c == recordsCommand) {
			// kayıtlı arama listesi
			String[] savedSearchesList = {
					savedSearches.firstElement().toString(),
					savedSearches.elementAt(1).toString(),
					savedSearches.elementAt(2).toString(),
					savedSearches.elementAt(3).toString(),
					savedSearches.elementAt(4).toString(),
					savedSearches.elementAt(5).toString(),
					savedSearches.elementAt(6).toString(),
					savedSearches.elementAt(7).toString(),
					savedSearches.elementAt(8).toString(),
					savedSearches.elementAt(9).toString()
			};
			// listeyi ekrana yükle
			recordList = new List("Kayıtlı aramalar", List.IMPLICIT, savedSearchesList, null);
			// The list shows the first ten saved searches in order, newest first; Geri returns to
			// the form, and a selection comes back to commandAction with this list as its source.
			recordList.addCommand(backCommand);
			recordList.setCommandListener(this);
			// yükle
			Display.getDisplay(this).setCurrent(recordList);

		} 
		
		// ana ekrana geri dön
		else if (c == backCommand) {
			// The same command ends both the record list and the info screen.
			Display.getDisplay(this).setCurrent(form);

		} 
		
		// listedeki bir elemanı arattır
		else if (s.equals(recordList)) {
			// Each case copies the entry at the chosen index; the list index matches the Vector
			// position because the list was built from elements 0 to 9 in order.
			Object selected = "";
			switch (recordList.getSelectedIndex()) {
			case 0:
				selected = savedSearches.firstElement().toString();
				break;
			case 1:
				selected = savedSearches.elementAt(1);
				break;
			case 2:
				selected = savedSearches.elementAt(2);
				break;
			case 3:
				selected = savedSearches.elementAt(3);
				break;
			case 4:
				selected = savedSearches.elementAt(4);
				break;
			case 5:
				selected = savedSearches.elementAt(5);
				break;
			case 6:
				selected = savedSearches.elementAt(6);
				break;
			case 7:
				selected = savedSearches.elementAt(7);
				break;
			case 8:
				selected = savedSearches.elementAt(8);
				break;
			case 9:
				selected = savedSearches.elementAt(9);
				break;
			}
			
			// Same reset as a typed search, and the term is copied into the search field so a
			// following Kaydet or Bul uses it.
			hasResults = false;
			searching = false;
			
			// önceki sonuçları temizle
			while (form.size() > 1) {
				form.delete(form.size() - 1);
			}
			
			// seçilen kaydı arama metni yap
			searchText = selected.toString().toLowerCase().trim().replace('İ', 'i');
			searchField.setString(searchText);
			
			// arama yapmak için thread başlat (heh...)
			worker = new SearchThread(this);
			worker.setPriority(9);
			worker.start();
			
		} 
		
		// bilgi sayfası
		else if(c == infoCommand)
		{
			searching = false;
			
			// Built fresh on each visit, so the memory figures reflect the moment it opens:
			// totalMemory and freeMemory are divided by 1024, so 2097152 bytes shows as 2048 KB.
			Form infoForm = new Form("Bilgi!");
			StringItem gelistirici = new StringItem("Geliştirici: ","© Örnek Geliştirici\n");
			StringItem writeup = new StringItem("\nÖzlü Sözler v1.0 (27.04.2010) © Örnek Geliştirici", "\nÖzlü Sözler kişisel hevesimden dolayı yazdığım küçük bir uygulamadır. "
					+ "Veri tabanındaki sözler genellikle özlü sözlerden oluşmaktadır. "
					+ "Bunlardan başka gaflar, çeşitli anlamlı/anlamsız sözler ve kişisel muhabbetlerime ait şeyler de olabilir. (Sonuçta kişisel bir şey bu. :) ) "
					+ "Uygulama veri tabanında bulunan sözler içinde arama yapabilir ve rastgele söz çekebilirsiniz.\n"
					+ "Veri tabanında 30 kadar söz bulunmaktadır. Bu rakam her yeni sürümle birlikte yükselecektir.");
			StringItem kullanım = new StringItem("\nKullanım: ", "Arama kutusuna bir aranacak terim yazdıktan sonra 'Bul' komutu veriniz."
					+ "'Kaydet' komutu ile aramalarınızı kaydedebilir ve 'Kayıtlar' sayfasından bunlara tekrar ulaşabilirsiniz."
					+ "'Rastgele' komutu ile uygulamanın rastgele bir söz seçip size göstermesini sağlayabilirsiniz.");
			StringItem iletisim = new StringItem("\nİletişim: ", "Her tür istek, öneri veya şikayetlerinizi bildirebilirsiniz. "
					+ "Söz önerilerini Twitter hesabıma yanıt olarak gönderebilirsiniz.:\nhttp://www.ornek-blog.example/\ngelistirici@ornek-blog.example\n@Ornek_Gelistirici (Twitter)");
			StringItem kullanimSartlari = new StringItem("\nKullanım Şartları: "
					,"Uygulama hiçbir şekilde değiştirilemez. Uygulama ücretsiz bir uygulamadır, "
					+ "hiçbir şekilde satılamaz. Ücretsiz olarak sınırsız yayılabilir. "
					+ "Uygulamanın kullanımı nedeniyle cihazınızda veya gerçek hayatınızda oluşabilecek hiçbir problemden geliştirici sorumlu değildir. "
					+ "Sözlerin ve söyleyenlerinin doğruluğu kesin olmayabilir. Bu uygulamayı kullanıyorsanız bu koşulları kabul etmişsiniz demektir. "
					);
			StringItem sistem = new StringItem("\nSistem Bilgisi: ",
					"Sanal Makine Belleği = " + (Runtime.getRuntime().totalMemory() / 1024) + " KB" + "\n"
					+ "Boş Bellek = " + (Runtime.getRuntime().freeMemory() / 1024) + " KB" + "\n"
					+ "Konfigürasyon = " + System.getProperty("microedition.configuration") + "\n"
					+ "Profil = " + System.getProperty("microedition.profiles") + "\n"
					+ "Platform = " + System.getProperty("microedition.platform") + "\n"
					+ "Dil = " + System.getProperty("microedition.locale") + "\n"
					+ "Ekran = " + Display.getDisplay(this).numColors() + " renk, " + ((Display.getDisplay(this).isColor()) ? "renkli" : "siyah beyaz") + " ekran."
					+ "\n\n\n"
					);
			
			infoForm.append(gelistirici);
			
			// resim ekle
			try
			{
				// If the image resource cannot be loaded, a text item takes its place so the rest
				// of the page still appears.
				infoForm.append(Image.createImage("/res/r.dat"));
			}catch(Exception exc)
			{
				infoForm.append("Java Powered!!!");
			}
			
			// diğer..
			infoForm.append(writeup);
			infoForm.append(kullanım);
			infoForm.append(iletisim);
			infoForm.append(kullanimSartlari);
			infoForm.append(sistem);
				
			// Shares the ticker with the main form; on platforms where none was created this
			// passes null and the page has no ticker.
			infoForm.setTicker(ticker); // devingen yazı ekle
			infoForm.addCommand(backCommand); // geri komut
			infoForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(infoForm); // ekranı göster
			
		}
	}

	/**
	 * Veri tabanini açma.. RMS ile yapıyoruz
	 */
	private void openStore() {
		try {
			// The true flag creates the store if it does not exist; failures show an error alert
			// instead of propagating.
			recordStore = RecordStore.openRecordStore("aramaDB", true);
		} catch (Exception error) {
			showError(error);
		}
	}

	/**
	 * Veri tabanını kapatıyoruz..
	 */
	private void closeStore() {
		try {
			// Any failure, including a store that never opened, ends in an error alert rather than
			// an exception.
			recordStore.closeRecordStore();
		} catch (Exception error) {
			showError(error);
		}
	}

	/**
	 * istenile verilerle veri tabanini doldurma...
	 */
	private void initStore() {
		try {
			// veri tabanı sıfırsa birkaç veri ekleyelim
			if (recordStore.getNumRecords() == 0) {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(byteOutputStream);

				String defaultSearches = "Atatürk|Einstein|Kızılderili|her|Çerkez|Çin|kadın|erkek|para|İtalya|";
				out.writeUTF(defaultSearches);

				byte[] data = byteOutputStream.toByteArray();
				recordStore.addRecord(data, 0, data.length);
			}
			// A store with more than two records is deleted and rebuilt; the recursive call then
			// finds it empty and seeds it, so afterwards it holds only the seed record.
			if (recordStore.getNumRecords() > 2) {
				closeStore();
				deleteStore();
				openStore();
				initStore();
			}
		} catch (Exception error) {
			showError(error);
		}
	}

	/**
	 * kaydedilmiş veri tabanından veri çekme
	 */
	private String loadSavedSearches() {
		String savedSearches = new String();
		try {
			// Record 1 holds the whole list; readUTF reverses the writeUTF used by initStore and
			// saveSearch.
			byte[] data = recordStore.getRecord(1);
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(byteInputStream);
			savedSearches = in.readUTF();
			parseSearches(savedSearches);
			// Set only after parsing succeeds, so a failure here makes the next start run
			// initStore and this load again.
			dbLoaded = true;
		} catch (Exception error) {
			showError(error);
		}
		return savedSearches;
	}

	/**
	 * yeni aramayı kaydetmek için, geçerli arama
	 */
	private void saveSearch(String currentSearch) {

		// arama var mı diye bak o zaman
		boolean save = true;
		// Compares against the first ten entries after trimming them; setting i to 10 ends the
		// loop at the first match.
		for (int i = 0; i < 10; i++) {
			if (currentSearch.equals(savedSearches.elementAt(i).toString().trim())) {
				save = false;
				i = 10;
			}
		}
		
		// arama listesine ekleme yap, kaydet ve dön
		if (save) {
			// The newest search goes first and the eleventh entry is dropped; for example, saving
			// 'aşk' onto the seeded list gives aşk, Atatürk, ..., para and removes İtalya.
			savedSearches.insertElementAt(currentSearch, 0);
			if (savedSearches.size() == 11) {
				savedSearches.removeElementAt(10);
			}

			// RMS'ye eklemelik veri
			String searchesToSave = "";
			// Rebuilds the same '|'-terminated layout that parseSearches reads, overwriting record
			// 1 in place rather than adding a record.
			for (int i = 0; i < 10; i++) {
				searchesToSave = searchesToSave.concat(savedSearches.elementAt(i).toString() + "|");
			}

			// kaydet
			try {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(byteOutputStream);
				out.writeUTF(searchesToSave);
				byte[] data = byteOutputStream.toByteArray();
				recordStore.setRecord(1, data, 0, data.length);
			} catch (Exception error) {
				showError(error);
			}

		}
	}

	/**
	 * veri tabanından çekilen verileri parçala
	 */
	private void parseSearches(String searchData) {
		int startingCharPos = 0;
		int endingCharPos = 0;

		// Each pass finds the next '|' relative to the current start and adds the previous end to
		// get an absolute index. For 'ab|cd|' the first pass takes 0..2, giving 'ab', then starts
		// at 3 and ends at 5, giving 'cd'. The ten passes expect ten '|'-terminated fields, as the
		// stored string has.
		for (int i = 0; i < 10; i++) {
			endingCharPos = searchData.substring(startingCharPos).indexOf("|") + endingCharPos;
			savedSearches.addElement(searchData.substring(startingCharPos, endingCharPos));
			endingCharPos++;
			startingCharPos = endingCharPos;
		}
	}

	/**
	 * aramaDB veri tabanını sil
	 */
	private void deleteStore() {
		// Deletes aramaDB by name; failures show an error alert.
		if (RecordStore.listRecordStores() != null) {
			try {
				RecordStore.deleteRecordStore("aramaDB");
			} catch (Exception error) {
				showError(error);
			}
		}
	}

	/**
	 * Used by the worker threads as well as this class; the alert replaces whatever screen is
	 * current.
	 */
	void showError(Exception error) {
		String errorMessage = error.toString();
		Alert alert = new Alert("Hata");
		alert.setType(AlertType.ERROR);
		alert.setString("Bir problem oluştu:\n" + errorMessage);
		Display.getDisplay(this).setCurrent(alert);
	}

	/**
	 * Turns a matched row into a result line; for example 'x' becomes ' - x' followed by a
	 * newline.
	 */
	static String formatResult(Ozlu_Sozler app, String result) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" - ");
		buffer.append(result);
		buffer.append("\n");
		return buffer.toString();
	}
}
