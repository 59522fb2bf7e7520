package com.cydero.avikokatalog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracjeListaPrzepisow_;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracje_;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty_;
import com.cydero.avikokatalog.ustawienia.AktywnoscUstawienia_;

/**
 * Zarządza menu pojawiającym sie w dolnej części większości ekranów.
 *
 */
public class Menu {

	// na jakiej aktywnosci jestesmy, ktora ma byc oznaczona jako aktywna
	private MenuItem aktywnyItem;
	private Activity aktywnosc;

	/**
	 * Enables every menu button on the attached activity. dolaczIOznaczAktywnyPrzycisk must run
	 * first, because all lookups go through aktywnosc.
	 */
	public void odblokujPrzyciski() {
		for (MenuItem menuItem : MenuItem.values()) {
			aktywnosc.findViewById(menuItem.idPrzycisku).setEnabled(true);
		}
	}

	public void blokujPrzyciski() {
		for (MenuItem menuItem : MenuItem.values()) {
			aktywnosc.findViewById(menuItem.idPrzycisku).setEnabled(false);
		}
	}

	/**
	 * Reprezentuje typ pozycji w menu i dane jej odpowiadajace (id elementu
	 * menu, obraz, ktory sie pokazuje z podkresleniem, ...).
	 */
	public enum MenuItem {
		// @formatter:off
		AKTUALNOSCI(AktywnoscAktualnosci_.class, R.id.ivMenuPodkreslenie_Aktualnosci, R.id.ivButtonAktualnosci, R.id.rlMenuAktualnosci),
		INSPIRACJE(AktywnoscInspiracje_.class, R.id.ivMenuPodkreslenie_Inspiracje, R.id.ivButtonInspiracje, R.id.rlMenuInspiracje),
		PRODUKTY(AktywnoscProdukty_.class, R.id.ivMenuPodkreslenie_Produkty, R.id.ivButtonProdukty, R.id.rlMenuProdukty),
		USTAWIENIA(AktywnoscUstawienia_.class, R.id.ivMenuPodkreslenie_Ustawienia, R.id.ivButtonUstawienia, R.id.rlMenuUstawienia),
		FILMY(AktywnoscInspiracjeListaPrzepisow_.class, R.id.ivMenuPodkreslenie_Filmy, R.id.ivButtonFilmy, R.id.rlMenuFilmy);
		// @formatter:on

		/**
		 * Klasa Aktywnosci odpowiadajaca danemu przyciskowi w menu (np. {@link AktywnoscAktualnosci_})
		 */
		private Class klasaAktywnosci;

		/**
		 * id obrazka podkreslenia pod danym przyciskiem w menu (te, ktore jest niewidoczne i uaktywnia sie po
		 * wcisnieciu - rysuje pod ikonka linie)
		 */
		private final int idPodkreslenia;

		/**
		 * id obrazka ikonki danego przycisku w menu
		 */
		private int idIkonki;

		/**
		 * id przycisku danego w menu
		 */
		private final int idPrzycisku;

		/**
		 * Every id here must exist in the layout of any activity that shows the menu. Each loop
		 * over values() looks up all five, and a missing view makes it throw.
		 */
		MenuItem(Class klasaAktywnosci, int idPodkreslenia, int idIkonki, int idPrzycisku) {
			this.klasaAktywnosci = klasaAktywnosci;
			this.idPodkreslenia = idPodkreslenia;
			this.idIkonki = idIkonki;
			this.idPrzycisku = idPrzycisku;
		}
	}

	/**
	 * Dodaj menu do aktywnosci (klucz :) )
	 *
	 * @param aktywnosc   aktywnosc, ktora wywolala funkcje
	 * @param aktywnyItem aktywnosc, ktora ma byc pokazana jako aktywna w menu
	 */
	public void dolaczIOznaczAktywnyPrzycisk(Activity aktywnosc, MenuItem aktywnyItem) {
		// The activity is stored before oznaczAktywnosc runs, since every view lookup in that call
		// depends on it.
		this.aktywnosc = aktywnosc;
		this.aktywnyItem = aktywnyItem;
		oznaczAktywnosc();

		// ustaw listenery
		przypiszListenery();
		// oznaczAktywnosc has already called this. Running it again sets the same visibility and
		// weights.
		ukryjPokazInspiracjeVideo();
	}

	public void ukryjPokazInspiracjeVideo() {
		// ustawianie widocznych przyciskow menu w zaleznosci od tego, czy
		// istnieja inspiracje video
		if (!DataMgr.getInstance().czyIstniejaPrzepisyVideo()) {
			// film ukrywamy tylko gdy nie istnieja wpisy z filmem
			aktywnosc.findViewById(MenuItem.FILMY.idPrzycisku).setVisibility(View.GONE);
			// ustaw wagi takie same, liczba jest dobrzna tak, by podnieść wartość
			// oznaczającą wagę tak, by przyciski po usunięciu filmów pozostały na
			// wielkość (szerokość) przycisku z filmami :-)
			for (MenuItem menuItem : MenuItem.values()) {
				View v = aktywnosc.findViewById(menuItem.idPrzycisku);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
				// All five items get 1.25, including the hidden FILMY. Only the four visible ones
				// take space: 4 × 1.25 = 5.0, the same total as five buttons at 1.0.
				params.weight = 1.25f;
				v.setLayoutParams(params);
			}
		} else {
			// Weights are reset only when FILMY was hidden. A menu that already shows it keeps its
			// layout params.
			if (aktywnosc.findViewById(MenuItem.FILMY.idPrzycisku).getVisibility() == View.GONE) {
				aktywnosc.findViewById(MenuItem.FILMY.idPrzycisku).setVisibility(View.VISIBLE);
				// ustaw wagi takie same, liczba jest dobrzna tak, by po dodaniu
				// filmów przekazać wartość wagi do przycisków
				for (MenuItem menuItem : MenuItem.values()) {
					View v = aktywnosc.findViewById(menuItem.idPrzycisku);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
					params.weight = 1.0f;
					v.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Dodaje reakcje na wcisniecie przyciskow
	 */
	private void przypiszListenery() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button's tag must be the exact name of a MenuItem constant. valueOf throws
				// on any other text, and toString throws on a null tag.
				MenuItem przycisk = MenuItem.valueOf(v.getTag().toString());

				if (przycisk == MenuItem.AKTUALNOSCI) {
					EventLogHelper.INSTANCE.wlaczenieKartAktualnosci(aktywnosc);
				} else if (przycisk == MenuItem.INSPIRACJE) {
					EventLogHelper.INSTANCE.wlaczenieKataloguInspiracji(aktywnosc);
				} else if (przycisk == MenuItem.FILMY) {
					EventLogHelper.INSTANCE.wlaczenieKataloguInspiracjiVideo(aktywnosc);
				} else if (przycisk == MenuItem.PRODUKTY) {
					EventLogHelper.INSTANCE.wlaczenieProduktow(aktywnosc);
				} else if (przycisk == MenuItem.USTAWIENIA) {
					EventLogHelper.INSTANCE.wlaczenieUstawien(aktywnosc);
				}

				Intent intent = new Intent(aktywnosc, przycisk.klasaAktywnosci);
				// Brings an existing instance of the target activity to the front instead of
				// starting another.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				if (przycisk == MenuItem.PRODUKTY) {
					// czyscimy filtry na liscie produktow
					intent.putExtra("CZYSC_FILTRY", true);
				}

				if (przycisk == MenuItem.FILMY) {
					intent.putExtra("FILMY", true);
				}

				aktywnosc.startActivity(intent);
				aktywnosc.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		};

		// One listener serves all buttons and tells them apart by tag.
		for (MenuItem menuItem : MenuItem.values()) {
			aktywnosc.findViewById(menuItem.idPrzycisku).setOnClickListener(listener);
		}
	}

	/**
	 * Oznaczanie aktywnosci w menu na dole, czyli ikonka i ew. podkreslenie
	 */
	public void oznaczAktywnosc() {

		// ustaw wszystkim nieaktywne oraz wylacz podkreslenia
		for (MenuItem menuItem : MenuItem.values()) {
			View button = aktywnosc.findViewById(menuItem.idIkonki);
			button.setPressed(false);

			View podkreslenie = aktywnosc.findViewById(menuItem.idPodkreslenia);
			podkreslenie.setVisibility(View.GONE);
		}

		// zaznacz aktywna aktywnosc
		try {
			// If aktywnyItem is null, this throws and the exception is caught, so every item stays
			// unmarked.
			View button = aktywnosc.findViewById(aktywnyItem.idIkonki);
			button.setPressed(true);

			View podkreslenie = aktywnosc.findViewById(aktywnyItem.idPodkreslenia);
			podkreslenie.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The FILMY button is checked again every time the marking is refreshed.
		ukryjPokazInspiracjeVideo();
	}

	/**
	 * Przyciski w menu nam juz nie sa potrzebne, wiec je zniszczymy, a szkoda
	 */
	public void zniszczMenu() {
		// After this, every other method throws until the menu is attached again.
		for (MenuItem menuItem : MenuItem.values()) {
			aktywnosc.findViewById(menuItem.idPrzycisku).setOnClickListener(null);
		}
		aktywnosc = null;
		aktywnyItem = null;
	}
}
