/*
 * Lists recipe inspirations from the DataMgr singleton, narrowed by a market segment from the
 * launching intent and by two optional filters: a menu occasion and a product segment. Users pick
 * those filters on an overlay. Every filter change runs filtrujInspiracje, which rebuilds the
 * visible list, updates the count and summary labels, sorts favorites first, and hands the result
 * to the adapter. onResume loads data, reads the intent, restores the filter icons, hides menu
 * options the segment lacks and attaches click listeners to tagged buttons; onPause detaches them.
 * The three selections and the films flag are kept across recreation in the saved-instance Bundle.
 */
package com.cydero.avikokatalog.inspiracje;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.aktualnosci.VerticalSpaceItemDecoration;
import com.cydero.avikokatalog.common.SpacesItemDecoration;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.helper.Strings;
import com.cydero.avikokatalog.model.AvikoPodSegmentRynku;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.InspirationLangVersion;
import com.cydero.avikokatalog.model.Product;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AktywnoscInspiracjeListaPrzepisow extends AbstractActivity {


	/**
	 * Assigned only in start(); handleExtras with its first argument true, and onResume,
	 * dereference it, so start() must have run before them.
	 */
	private Menu menu;

	/**
	 * Overlay holding both filter panels; its visibility decides what back does, and filter
	 * buttons are found inside it by tags equal to enum constant names.
	 */
	RelativeLayout rlWarstwaFiltrow;
	LinearLayout llFiltrMenu;
	LinearLayout llFiltrProdukty;
	LinearLayout llPodpisyMenu;
	LinearLayout llPodpisyProduktow;
	/**
	 * Its alpha doubles as state: exactly 1 means the summary is active, anything lower means it
	 * is dimmed while a filter panel is open.
	 */
	View llInfoFiltrow;
	
	ImageView ivIkonaSegmentu;
	TextView tvNaglowekSegment;
	TextView tvSegment;
	TextView tvLabelUzyteFiltry;
	TextView tvUzyteFiltryText;

	ImageView ivInspracjeFiltrMenu;
	ImageView ivInspracjeFiltrProdukt;
	TextView tvLiczbaInspiracji;
		
	TextView tvLiczbaWyswietlonychInspiracji;
	TextView tvAktywneFiltry;
	TextView tvUzyteFiltryLabel;
	TextView tvPokaz;
	TextView tvWyczyscFiltry;
	TextView tvAktywnyFiltryMenuOpis;
	TextView tvGrupaMenuOpis;
	TextView tvGrupaProduktyOpis;
	TextView tvInspracjeMenuAlaCarte;
	TextView tvInspracjeMenuBufet;
	TextView tvInspracjeMenuDanieGlowne;
	TextView tvInspracjeMenuDeser;
	TextView tvInspracjeMenuPrzekaska;
	TextView tvInspracjeMenuSniadanie;
	TextView tvInspracjeFiltrProduktFrytki;
	TextView tvInspracjeFiltrProduktCiete;
	TextView tvInspracjeFiltrProduktPuree;
	TextView tvInspracjeFiltrProduktPlacki;
	TextView tvInspracjeFiltrProduktPrzekaski;
	TextView tvInspracjeFiltrProduktGratiny;
	TextView tvInspracjeFiltrProduktChlodzone;

	ImageView ivInspracjeWstecz;

	RecyclerView rvInspiracje;
   
	private InspiracjeAdapter adapter;


	private VerticalSpaceItemDecoration dekoracjaListy;

	private SpacesItemDecoration dekoracjaSiatki;

	private String language;
	
	/**
	 * True when the screen lists inspirations whose current-language version has a video link; it
	 * inverts which versions filtrujInspiracje skips.
	 */
	boolean zFilmami = false;
	private View.OnClickListener listenerSegmentuProduktow;
	private View.OnClickListener listenerMenu;
	/**
	 * True when neither the menu nor the product filter is chosen; the segment filter does not
	 * count, and the value is recomputed on every filtrujInspiracje call.
	 */
	private boolean nieFiltrujemy;

	/**
	 * Built lazily for the language passed to utworzComparator and rebuilt in onNewIntent.
	 */
	private Comparator<Inspiration> inspirationComparator;


	/**
	 * Null means no menu-occasion filter is applied.
	 */
	private AvikoPodSegmentRynku wybraneMenu;

	/**
	 * Comes from the intent or saved state; clearing the filters leaves it unchanged.
	 */
	AvikoSegmentRynku wybranySegment;

	

	private AvikoSegment wybranySegmentProduktow;
	/**
	 * Created on the first filtrujInspiracje call for the DataMgr locale; the comparator uses it,
	 * and it is always set before sorting runs.
	 */
	private Collator collator = null;

	/**
	 * Goes through onBackPressed so the same layered closing applies, e.g. an open panel collapses
	 * before the screen is left.
	 */
	void ivInspracjeWstecz() {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inspiracje_wybor_inspiracji);
		// Captured once here; onNewIntent compares the current DataMgr language against it to
		// detect a change.
		language = DataMgr.getInstance().getLanguage(this);
		// With no saved state, the segment comes from the intent; the menu icon is left to
		// onResume.
		odwtorzStan(savedInstanceState);
	}

	/**
	 * Every label is read through a Context that LocalizationUtil sets up for the DataMgr
	 * language, not through this activity's own resources.
	 */
	void ustawTeksty() {
		Context c = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));

		tvNaglowekSegment.setText(c.getResources().getString(R.string.filtrSegment));
		
		
		tvLabelUzyteFiltry.setText(c.getResources().getString(R.string.uzyte_filtry));
		tvUzyteFiltryLabel.setText(c.getResources().getString(R.string.uzyte_filtry));
		tvAktywneFiltry.setText(c.getResources().getString(R.string.aby_filtrowac_info));
		tvLiczbaWyswietlonychInspiracji.setText(c.getResources().getString(R.string.ilosc_wyswietlanych_inspiracji));
		tvPokaz.setText(c.getResources().getString(R.string.pokaz));
		tvWyczyscFiltry.setText(c.getResources().getString(R.string.wyczysc));

		tvGrupaMenuOpis.setText(c.getResources().getString(R.string.menu));
		tvGrupaProduktyOpis.setText(c.getResources().getString(R.string.produkty));
		
		tvInspracjeMenuAlaCarte.setText(c.getResources().getString(R.string.alaCarte));
		tvInspracjeMenuBufet.setText(c.getResources().getString(R.string.bufet));
		tvInspracjeMenuDanieGlowne.setText(c.getResources().getString(R.string.danieGlowne));
		tvInspracjeMenuDeser.setText(c.getResources().getString(R.string.deser));
		tvInspracjeMenuPrzekaska.setText(c.getResources().getString(R.string.przekaska));
		tvInspracjeMenuSniadanie.setText(c.getResources().getString(R.string.sniadanie));
		
		tvInspracjeFiltrProduktFrytki.setText(c.getResources().getString(R.string.frytki));
		tvInspracjeFiltrProduktCiete.setText(c.getResources().getString(R.string.ciete));
		tvInspracjeFiltrProduktPuree.setText(c.getResources().getString(R.string.puree));
		tvInspracjeFiltrProduktPlacki.setText(c.getResources().getString(R.string.placki));
		tvInspracjeFiltrProduktPrzekaski.setText(c.getResources().getString(R.string.przekaski));
		tvInspracjeFiltrProduktGratiny.setText(c.getResources().getString(R.string.gratiny));
		tvInspracjeFiltrProduktChlodzone.setText(c.getResources().getString(R.string.chlodzone));
		
		
	}

	/**
	 * Closes the innermost layer first. Example: overlay shown with the menu labels expanded; the
	 * first back collapses that panel and undims the summary, the second fades the overlay, the
	 * third leaves. A panel counts as expanded only once its label row is visible, which happens
	 * at the end of its 300 ms slide-in.
	 */
	@Override
	public void onBackPressed() {
		if (widocznaWarstwaFiltrow() && rozwinieteFiltryMenu()) {
			schowajFiltryMenu(true);
			pokazWarstweInfo();
		} else if (widocznaWarstwaFiltrow() && rozwinieteFiltryProduktow()) {
			schowajFiltryProduktow(true);
			pokazWarstweInfo();
		} else if (widocznaWarstwaFiltrow()) {
			zamknijWarstweFiltrow(true);
		} else {
			super.onBackPressed();
		}
	}

	private boolean widocznaWarstwaFiltrow() {
		return rlWarstwaFiltrow.getVisibility() == View.VISIBLE;
	}

	private boolean rozwinieteFiltryProduktow() {
		return llPodpisyProduktow.getVisibility() == View.VISIBLE;
	}

	private boolean rozwinieteFiltryMenu() {
		return llPodpisyMenu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Both listeners turn the clicked view's tag back into an enum constant with valueOf, so each
	 * tag must equal a constant name exactly.
	 */
	private void ustawListeneryFiltrow() {
		listenerSegmentuProduktow = new View.OnClickListener()

		{

			@Override
			public void onClick(View v) {
				// A tag whose text is not a constant name makes valueOf throw
				// IllegalArgumentException.
				wybranySegmentProduktow = AvikoSegment.valueOf(v.getTag().toString());
				EventLogHelper.INSTANCE.ustawienieFiltraInspiracjiProdukty(AktywnoscInspiracjeListaPrzepisow.this, wybranySegmentProduktow);

				// The icon is swapped in the end action, while it is scaled to 0, then grown back
				// over 200 ms.
				ivInspracjeFiltrProdukt.animate().scaleX(0).scaleY(0).setDuration(100).withEndAction(new Runnable() {
					@Override
					public void run() {
						ivInspracjeFiltrProdukt.setImageResource(wybranySegmentProduktow.getIkonaBiala());
						ivInspracjeFiltrProdukt.animate().scaleX(1).scaleY(1).setDuration(200).start();
					};
				}).start();

				schowajFiltryProduktow(true);
				pokazWarstweInfo();

				// Refilters at once; the new product segment combines with the menu and
				// market-segment selections already set.
				List<Inspiration> inspirations = filtrujInspiracje();
				adapter.setListaInspiracji(inspirations);
			}
		};

		listenerMenu = new View.OnClickListener()

		{

			@Override
			public void onClick(View v) {
				wybraneMenu = AvikoPodSegmentRynku.valueOf(v.getTag().toString());
				EventLogHelper.INSTANCE.ustawienieFiltraInspiracjiMenu(AktywnoscInspiracjeListaPrzepisow.this, wybraneMenu);

				ivInspracjeFiltrMenu.animate().scaleX(0).scaleY(0).setDuration(100).withEndAction(new Runnable() {
					@Override
					public void run() {
						ivInspracjeFiltrMenu.setImageResource(wybraneMenu.getIkonaBiala());
						ivInspracjeFiltrMenu.animate().scaleX(1).scaleY(1).setDuration(200).start();
					};
				}).start();

				schowajFiltryMenu(true);
				pokazWarstweInfo();

				List<Inspiration> inspirations = filtrujInspiracje();
				adapter.setListaInspiracji(inspirations);
			}
		};

		// Buttons are looked up only inside the overlay; a constant with no matching view is
		// skipped.
		for (AvikoSegment segment : AvikoSegment.values()) {
			View btn = rlWarstwaFiltrow.findViewWithTag(segment.name());
			if (btn != null) {
				btn.setOnClickListener(listenerSegmentuProduktow);
			}
		}
		for (AvikoPodSegmentRynku podSegment : AvikoPodSegmentRynku.values()) {
			View btn = rlWarstwaFiltrow.findViewWithTag(podSegment.name());
			if (btn != null) {
				btn.setOnClickListener(listenerMenu);
			}
		}
	}

	/**
	 * Listeners are detached and dropped here and rebuilt by ustawListeneryFiltrow in onResume, so
	 * the two must stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		wyrejestrujListenery();
		listenerSegmentuProduktow = null;
		listenerMenu = null;
	}

	private void wyrejestrujListenery() {
		for (AvikoSegment segment : AvikoSegment.values()) {
			View btn = rlWarstwaFiltrow.findViewWithTag(segment.name());
			if (btn != null) {
				btn.setOnClickListener(null);
			}
		}
		for (AvikoPodSegmentRynku podSegment : AvikoPodSegmentRynku.values()) {
			View btn = rlWarstwaFiltrow.findViewWithTag(podSegment.name());
			if (btn != null) {
				btn.setOnClickListener(null);
			}
		}
	}

	/**
	 * Static, so it is shared by all instances of this activity and outlives any single one.
	 */
	static boolean bylInit = false;
	

	/**
	 * Rebuilds the adapter when the DataMgr load returns true, on the first run, or when this
	 * instance has no adapter. Example: second resume, load returns false, bylInit true, adapter
	 * set, so it returns and the current list stays.
	 */
	public void pobierzProduktyISprzedawcow() {
		

		if (!DataMgr.getInstance().zaladujZBazyZdalnejLubLokalnegoPliku(this)) {
			if (bylInit && adapter != null) {
				return;
			}
		}

		ustawAdapterPrzepisow();
		bylInit = true;
	}
	

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the list is filtered by the segment that onCreate read
		// from the intent or saved state.
		pobierzProduktyISprzedawcow();
		System.out.println(">> ONRESUME");
		
		super.onResume();
		// Reads the intent again, this time marking the active menu button, which needs menu to
		// exist.
		handleExtras(true, true);
		
		if (wybranySegmentProduktow != null) {
			ivInspracjeFiltrProdukt.setImageResource(wybranySegmentProduktow.getIkonaBiala());
		} else {
			ivInspracjeFiltrProdukt.setImageResource(R.drawable.favicon_kropki);
		}
		if (wybraneMenu != null) {
			ivInspracjeFiltrMenu.setImageResource(wybraneMenu.getIkonaBiala());
		} else {
			ivInspracjeFiltrMenu.setImageResource(R.drawable.favicon_kropki);
		}
		// Hides menu-occasion buttons that the selected market segment does not offer.
		filtrujDostepneMenu(wybranySegment);
		ustawListeneryFiltrow();
		menu.oznaczAktywnosc();
								
		Context c1 = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));

    	// Films mode replaces the segment header with the films label and icon; otherwise the
    	// header is updated only when a segment is set.
    	if(zFilmami) {
    		ivIkonaSegmentu.setImageResource(R.drawable.menu_filmy_nieaktywna);
    		tvNaglowekSegment.setText("");
    		tvSegment.setText(c1.getResources().getString(R.string.filmy));
    	} else {
			if (wybranySegment != null) {
				ivIkonaSegmentu.setImageResource(wybranySegment.getBialaIkona());
				tvNaglowekSegment.setText(c1.getResources().getString(R.string.filtrSegment)+": ");
				tvSegment.setText(wybranySegment.getName(DataMgr.getInstance().getLanguage(this)));
			}
    	}
	}

    /**
     * The "FILMY" extra decides whether the back arrow shows and which menu item is marked. The
     * segment is replaced only when its extra is non-empty, so an intent without it keeps the
     * earlier segment.
     */
    private void handleExtras(boolean zmienZaznazczonaIkonke, boolean aktualizujWybranSegment) {
    	Bundle extras = getIntent().getExtras();
		String nazwaSegmentu = extras.getString("WYBRANY_SEGMENT");
		
		// This local shadows the field; each branch copies its value into the field.
		boolean zFilmami = getIntent().getBooleanExtra("FILMY", false);
		if (zFilmami) {
			ivInspracjeWstecz.setVisibility(View.GONE);
			this.zFilmami = true;
			if (zmienZaznazczonaIkonke) {
				menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.FILMY);
			}
		} else {
			ivInspracjeWstecz.setVisibility(View.VISIBLE);	
			this.zFilmami = false;
			if (zmienZaznazczonaIkonke) {
				menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.INSPIRACJE);
			}
		}
		if (aktualizujWybranSegment) {
			if (!TextUtils.isEmpty(nazwaSegmentu)) {
				wybranySegment = AvikoSegmentRynku.valueOf(nazwaSegmentu);		
			}
		}
	}

	/**
	 * With a null segment every option is shown. Otherwise each option missing from
	 * getPodkategorie is hidden together with its view tagged "LABEL_" plus the constant name.
	 * Example: subcategories {A, B}; the views tagged C and LABEL_C become GONE. A hidden button
	 * keeps its listener but cannot be tapped.
	 */
	private void filtrujDostepneMenu(AvikoSegmentRynku wybranySegment) {
		List<AvikoPodSegmentRynku> podkategorieSegmentu = wybranySegment!=null?Arrays.asList(wybranySegment.getPodkategorie()): null;
		// Falls back to findViewById when the field is still null.
		if (rlWarstwaFiltrow == null) {
			rlWarstwaFiltrow = findViewById(R.id.rlWarstwaFiltrow);
		}
		for (AvikoPodSegmentRynku podSegment : AvikoPodSegmentRynku.values()) {
			if (podkategorieSegmentu != null && !podkategorieSegmentu.contains(podSegment)) {
				View btn = rlWarstwaFiltrow.findViewWithTag(podSegment.name());

				View label = rlWarstwaFiltrow.findViewWithTag("LABEL_" + podSegment.name());
				if (btn != null) {
					btn.setVisibility(View.GONE);
				}
				if (label != null) {
					label.setVisibility(View.GONE);
				}
			} else {
				View btn = rlWarstwaFiltrow.findViewWithTag(podSegment.name());

				View label = rlWarstwaFiltrow.findViewWithTag("LABEL_" + podSegment.name());
				if (btn != null) {
					btn.setVisibility(View.VISIBLE);
				}
				if (label != null) {
					label.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	

	public void start() {
		System.out.println(">> START");

		// The only place menu is created.
		menu = new Menu();
		
        
		FontHelper fontHelper = new FontHelper(this, DataMgr.getInstance().getLocale(this));
		tvNaglowekSegment.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
		tvSegment.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM), Typeface.BOLD);
		tvLabelUzyteFiltry.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM), Typeface.BOLD);
		tvUzyteFiltryText.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM), Typeface.BOLD);

		
	}
	

	/**
	 * Builds a new adapter over the current filtered list on each call. A tablet gets a two-column
	 * grid, a phone a vertical list. Each decoration is added once per instance, because its field
	 * remembers it, so repeated calls do not stack spacing.
	 */
	public void ustawAdapterPrzepisow() {
		System.out.println(">> ustawAdapter");

		List<Inspiration> inspirations = filtrujInspiracje();

		adapter = new InspiracjeAdapter(this, inspirations) {

			@Override
			public void placeClicked(int position) {
				// Positions refer to the adapter's current list, which setListaInspiracji replaces
				// after each filter change.
				Inspiration inspiration = adapter.getKartaAt(position);

				
				EventLogHelper.INSTANCE.przejscieDoInspiracjiZListy(AktywnoscInspiracjeListaPrzepisow.this, inspiration);
				
				Intent intent = new Intent(AktywnoscInspiracjeListaPrzepisow.this, AktywnoscSzczegolyInspiracji_.class);
				intent.putExtra("ID_INSPIRACJI", inspiration.getId());
						
				// Brings an already running detail screen to the front instead of stacking a new
				// one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		};



				if (DataMgr.getInstance().isTablet(AktywnoscInspiracjeListaPrzepisow.this)) {
					rvInspiracje.setLayoutManager(new GridLayoutManager(AktywnoscInspiracjeListaPrzepisow.this, 2));
                if (dekoracjaSiatki == null) {
						// Example: at density 2.0, dp(5) gives 10 px of spacing.
						dekoracjaSiatki = new SpacesItemDecoration(dp(5), 2);
						rvInspiracje.addItemDecoration(dekoracjaSiatki);
					}
				} else {
					LinearLayoutManager layoutManager = new LinearLayoutManager(AktywnoscInspiracjeListaPrzepisow.this);
                if (dekoracjaListy == null) {
						dekoracjaListy = new VerticalSpaceItemDecoration(dp(5));
                    rvInspiracje.addItemDecoration(dekoracjaListy);
					}
					rvInspiracje.setLayoutManager(layoutManager);
				}

				if (rvInspiracje == null) {
					rvInspiracje = findViewById(R.id.rvInspiracje);
				}
				rvInspiracje.setAdapter(adapter);
		
	}

	/**
	 * Both restore variants and onCreate pass the same bundle to odwtorzStan; reapplying the same
	 * values leaves the state unchanged.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println(">> onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		odwtorzStan(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);
		odwtorzStan(savedInstanceState);
	}


	/**
	 * Without saved state, the intent is read with false as the first argument, so menu is not
	 * touched. With saved state, each enum is restored only when its key is present and non-empty;
	 * otherwise the field keeps its current value.
	 */
	private void odwtorzStan(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			handleExtras(false, true);
		} else {
			if(savedInstanceState.getBoolean("FILMY", false)) {
				zFilmami = true;
			} else {
				zFilmami = false;
			}
			
			String nazwaSegmentu = savedInstanceState.getString("WYBRANY_SEGMENT");
			if (!TextUtils.isEmpty(nazwaSegmentu)) {
				wybranySegment = AvikoSegmentRynku.valueOf(nazwaSegmentu);
			}
			String nazwaMenu = savedInstanceState.getString("WYBRANE_MENU");
			if (!TextUtils.isEmpty(nazwaMenu)) {
				wybraneMenu = AvikoPodSegmentRynku.valueOf(nazwaMenu);
			}
			
			String wybrSegmProd = savedInstanceState.getString("WYBRANY_SEGMENT_PRODUKTOW");
			if (!TextUtils.isEmpty(wybrSegmProd)) {
				wybranySegmentProduktow = AvikoSegment.valueOf(wybrSegmProd);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		zapiszStan(outState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		zapiszStan(outState);
	}

	/**
	 * Null selections are not written; odwtorzStan reads a missing key as no selection.
	 */
	private void zapiszStan(Bundle outState) {
		outState.putBoolean("FILMY", zFilmami);
			if(wybranySegment!=null)
				outState.putString("WYBRANY_SEGMENT", wybranySegment.name());
			if(wybranySegmentProduktow!=null)
				outState.putString("WYBRANY_SEGMENT_PRODUKTOW", wybranySegmentProduktow.name());
			if(wybraneMenu!=null)
				outState.putString("WYBRANE_MENU", wybraneMenu.name());
	}





	void ivInspracjeFiltr() {
		pokazFiltry();
	}

	

	/**
	 * Clears both optional filters and resets their icons to the placeholder. It then refilters,
	 * with only the market segment and films mode still applying, and hides the overlay without
	 * animation.
	 */
	void ivInspracjeFiltrZamknij() {
		wybraneMenu = null;
		wybranySegmentProduktow = null;
		EventLogHelper.INSTANCE.czyszczenieFiltraInspiracji(this);

		ivInspracjeFiltrProdukt.setImageResource(R.drawable.favicon_kropki);
		ivInspracjeFiltrMenu.setImageResource(R.drawable.favicon_kropki);
		
		List<Inspiration> inspirations = filtrujInspiracje();
		if(adapter != null) adapter.setListaInspiracji(inspirations);
		
		zamknijWarstweFiltrow(false);
	}

	/**
	 * Filters were already applied on each click, so this only fades the overlay out.
	 */
	void tvPokaz() {
		zamknijWarstweFiltrow(true);
	}

	/**
	 * Toggles the menu panel; closing it also undims the summary.
	 */
	void ivInspracjeFiltrMenu() {
		if (llFiltrMenu.getVisibility() == View.VISIBLE) {
			schowajFiltryMenu(true);
			pokazWarstweInfo();
		} else {
			pokazFiltryMenu();
		}
	}

	void ivInspracjeFiltrProdukt() {
		if (llFiltrProdukty.getVisibility() == View.VISIBLE) {
			schowajFiltryProduktow(true);
			pokazWarstweInfo();
		} else {
			pokazFiltryProduktow();
		}
	}

	void llPodsumowanie() {
		pokazFiltry();
	}

	/**
	 * Fades the overlay in from alpha 0 over 300 ms, resets the summary to full alpha and
	 * collapses both panels, so the overlay always opens in its summary state.
	 */
	private void pokazFiltry() {
		rlWarstwaFiltrow.setVisibility(View.VISIBLE);
		rlWarstwaFiltrow.setAlpha(0);
		rlWarstwaFiltrow.animate().alpha(1).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
		llInfoFiltrow.setVisibility(View.VISIBLE);
		llInfoFiltrow.setAlpha(1);

		llFiltrMenu.setVisibility(View.GONE);
		llPodpisyMenu.setVisibility(View.GONE);
		llFiltrProdukty.setVisibility(View.GONE);
		llPodpisyProduktow.setVisibility(View.GONE);
		przywrocIkonkiUstawionychFiltrow();
	}


	/**
	 * Keeps an inspiration when at least one of its comma-separated product codes resolves to a
	 * product with a current-language version that passes every active filter. For the segment and
	 * menu checks, the inspiration's own list is used, falling back to the product's list when
	 * that is empty; the product-segment check uses only the product. Example: codes "A, B", empty
	 * segment list, segment S chosen; A has no version and is skipped, B lists S, so the
	 * inspiration is kept.
	 */
	private List<Inspiration> filtrujInspiracje() {
		if (collator == null) {
			collator = Collator.getInstance(DataMgr.getInstance().getLocale(this));
		}
		
		List<Inspiration> inspiracjeWyswietlane = new ArrayList<Inspiration>();
		
		StringBuilder aktywneFiltry = new StringBuilder();
		if (wybraneMenu != null) {
			aktywneFiltry.append(wybraneMenu.getName(language));
		}
		if (wybranySegmentProduktow != null) {
			// Example summary: menu name "X" and product name "Y" give "X, Y".
			aktywneFiltry.append(aktywneFiltry.length()>0?", ":"");
			aktywneFiltry.append(wybranySegmentProduktow.getName(language));
		}

		Inspritions:
		for (Inspiration insp : DataMgr.getInstance().getInspirations()) {
			System.out.println("Insp " + insp.getName() + " -> " + insp.getAvikoOkazjeJedzenia().size() + ", "
					+ insp.getAvikoSegmentyRynku().size());
			boolean jest = false;
			String[] productCodes = insp.getProductCodes().split(",");
			
			// skip inspirations whose version in the current language doesn't fit the films / no-films mode
			for (InspirationLangVersion iLV : insp.getLangVersions()) {
				boolean hasFilms = !Strings.isNullOrEmpty(iLV.getLinkYT());
				boolean ignoreInspiracyjLangVersion = (zFilmami && !hasFilms) || (!zFilmami && hasFilms);  
				// Only the current-language version is tested, and a mismatch drops the whole
				// inspiration. Example: films mode off and that version has a link, so the
				// inspiration is skipped. With no current-language version, this check keeps it.
				if (language.equalsIgnoreCase(iLV.getLang().getCode()) && ignoreInspiracyjLangVersion) continue Inspritions;
			}
			
			for (String pc : productCodes) {
				Product produkt = DataMgr.getInstance().getProductByCode(pc.trim());
				if (produkt != null && produkt.getVersion(language, false) != null) {
					jest = true;
					if (wybranySegment != null) {
						if (insp.getAvikoSegmentyRynku().isEmpty()) {
							if (!produkt.getAvikoSegmentyRynku().contains(wybranySegment)) {
								jest = false;
							}
						} else {
							if (!insp.getAvikoSegmentyRynku().contains(wybranySegment)) {
								jest = false;
							}
						}
					}

					if (wybraneMenu != null) {
						if (insp.getAvikoOkazjeJedzenia().isEmpty()) {
							if (!produkt.getAvikoPodSegmentyRynku().contains(wybraneMenu)) {
								jest = false;
							}
						} else {
							if (!insp.getAvikoOkazjeJedzenia().contains(wybraneMenu)) {
								jest = false;
							}
						}
					}

					if (wybranySegmentProduktow != null) {
						if (!produkt.getAvikoSegments().contains(wybranySegmentProduktow)) {
							jest = false;
						}
					}

					// The first passing product ends the search; a failing product resets jest and
					// the next code is tried.
					if (jest) {
						break;
					}
				}
			}
			if (jest) {
				inspiracjeWyswietlane.add(insp);
			}
		}

		
		tvLiczbaInspiracji.setText("" + inspiracjeWyswietlane.size());
		// The market segment is ignored here, so the hint text shows even when only a segment
		// narrows the list.
		nieFiltrujemy = (wybraneMenu == null) && (wybranySegmentProduktow == null);
		Context c = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));

		tvAktywneFiltry.setText( nieFiltrujemy?c.getResources().getString(R.string.aby_filtrowac_info):aktywneFiltry.toString());
		
		tvUzyteFiltryText.setText(nieFiltrujemy?"-":aktywneFiltry.toString());
		tvUzyteFiltryLabel.setVisibility(nieFiltrujemy?View.INVISIBLE:View.VISIBLE);
		
		// Created once, so later sorts use the language given at creation.
		if (inspirationComparator == null) {
			utworzComparator(language);
		}
		Collections.sort(inspiracjeWyswietlane, inspirationComparator);
		return inspiracjeWyswietlane;
	}

	/**
	 * Favorites come first, then names in Collator order for the given language. When several
	 * versions match the language, the last one wins. Example: favorite "Zupa" sorts before
	 * non-favorite "Apple" despite the alphabet.
	 */
	private void utworzComparator(final String language) {
		inspirationComparator = new Comparator<Inspiration>() {
			@Override
			public int compare(Inspiration i1, Inspiration i2) {
				InspirationLangVersion ilv1 = null;
				for (InspirationLangVersion iLV : i1.getLangVersions()) {
					if (iLV.getLang().getCode().equalsIgnoreCase(language)) {
						ilv1 = iLV;
					}
				}

				InspirationLangVersion ilv2 = null;
				for (InspirationLangVersion iLV : i2.getLangVersions()) {
					if (iLV.getLang().getCode().equalsIgnoreCase(language)) {
						ilv2 = iLV;
					}
				}

				if (ilv1.isFavorite() && !ilv2.isFavorite()) {
					return -1;
				} else if (ilv2.isFavorite() && !ilv1.isFavorite()) {
					return +1;
				} else {
					return collator.compare(ilv1.getName(), ilv2.getName());
				}
			}
		};
	}

	/**
	 * Only non-null selections set an icon; null ones keep whatever icon is showing.
	 */
	private void przywrocIkonkiUstawionychFiltrow() {
		if (wybraneMenu != null) {
			ivInspracjeFiltrMenu.setImageResource(wybraneMenu.getIkonaBiala());
		}

		if (wybranySegmentProduktow != null) {
			ivInspracjeFiltrProdukt.setImageResource(wybranySegmentProduktow.getIkonaBiala());
		}
	}

	/**
	 * Does nothing when already GONE. The animated path fades over 150 ms and sets GONE only at
	 * the end, so during the fade the overlay still counts as visible.
	 */
	private void zamknijWarstweFiltrow(boolean animate) {
		if (rlWarstwaFiltrow.getVisibility() == View.GONE) {
			return;
		}

		if (!animate) {
			rlWarstwaFiltrow.setAlpha(0);
			rlWarstwaFiltrow.setVisibility(View.GONE);
		} else {
			rlWarstwaFiltrow.setAlpha(1);
			rlWarstwaFiltrow.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
				@Override
				public void run() {
					rlWarstwaFiltrow.setVisibility(View.GONE);
				}
			}).start();
		}
	}

	/**
	 * Opening this panel dims the summary and collapses the product panel, so at most one panel is
	 * open. The panel rises 100 px while fading in over 300 ms, then its labels slide in 50 px
	 * over 200 ms.
	 */
	private void pokazFiltryMenu() {
		if (llFiltrMenu.getVisibility() == View.VISIBLE) {
			return;
		}
		schowajWarstweInfo();
		schowajFiltryProduktow(true);

		llFiltrMenu.setAlpha(0);
		llFiltrMenu.setTranslationY(100);
		llFiltrMenu.setVisibility(View.VISIBLE);
		llFiltrMenu.animate().translationY(0).alpha(1).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
				llPodpisyMenu.setTranslationX(50);
				llPodpisyMenu.setAlpha(0);
				llPodpisyMenu.setVisibility(View.VISIBLE);
				llPodpisyMenu.animate().translationX(0).alpha(1).setDuration(200).start();
			}
		}).start();
	}

	/**
	 * Gated on the label row, not the panel. The labels leave in 100 ms; the panel starts after a
	 * 100 ms delay and takes 150 ms, and both become GONE at the end.
	 */
	private void schowajFiltryMenu(boolean animate) {
		if (llPodpisyMenu.getVisibility() == View.GONE) {
			return;
		}

		if (!animate) {
			llPodpisyMenu.setVisibility(View.GONE);
			llFiltrMenu.setVisibility(View.GONE);
		} else {
			llPodpisyMenu.animate().translationX(50).alpha(0).setDuration(100).start();
			llFiltrMenu.animate().setStartDelay(100).translationY(100).alpha(0).setDuration(150).withEndAction(new Runnable() {
				@Override
				public void run() {
					llFiltrMenu.setVisibility(View.GONE);
					llPodpisyMenu.setVisibility(View.GONE);
				}
			}).start();
		}
	}

	/**
	 * Mirrors pokazFiltryMenu with the roles of the two panels swapped.
	 */
	private void pokazFiltryProduktow() {
		if (llFiltrProdukty.getVisibility() == View.VISIBLE) {
			return;
		}
		schowajWarstweInfo();
		schowajFiltryMenu(true);

		llFiltrProdukty.setAlpha(0);
		llFiltrProdukty.setTranslationY(100);
		llFiltrProdukty.setVisibility(View.VISIBLE);
		llFiltrProdukty.animate().translationY(0).alpha(1).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
				llPodpisyProduktow.setTranslationX(50);
				llPodpisyProduktow.setAlpha(0);
				llPodpisyProduktow.setVisibility(View.VISIBLE);
				llPodpisyProduktow.animate().translationX(0).alpha(1).setDuration(200).start();
			}
		}).start();
	}

	/**
	 * Dims the summary to 0.2 and disables the show button. Because the check needs alpha exactly
	 * 1, a call during an unfinished fade does nothing.
	 */
	private void schowajWarstweInfo() {
		if (llInfoFiltrow.getAlpha() == 1) {
			tvPokaz.setEnabled(false);
			llInfoFiltrow.animate().alpha(0.2f).setDuration(150).start();
		}
	}

	/**
	 * Any alpha below 1, including mid-fade, restores full alpha and re-enables the show button.
	 */
	private void pokazWarstweInfo() {
		if (llInfoFiltrow.getAlpha() < 1) {
			tvPokaz.setEnabled(true);
			llInfoFiltrow.animate().alpha(1f).setDuration(150).start();

		}
	}

	/**
	 * Mirrors schowajFiltryMenu for the product panel.
	 */
	private void schowajFiltryProduktow(boolean animate) {
		if (llPodpisyProduktow.getVisibility() == View.GONE) {
			return;
		}

		if (!animate) {
			llPodpisyProduktow.setVisibility(View.GONE);
			llFiltrProdukty.setVisibility(View.GONE);
		} else {
			llPodpisyProduktow.animate().translationX(50).alpha(0).setDuration(100).start();
			llFiltrProdukty.animate().setStartDelay(100).translationY(100).alpha(0).setDuration(150).withEndAction(new Runnable() {
				@Override
				public void run() {
					llFiltrProdukty.setVisibility(View.GONE);
					llPodpisyProduktow.setVisibility(View.GONE);
				}
			}).start();
		}
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Replacing the intent lets handleExtras read the new extras.
		setIntent(intent);
		handleExtras(true, true);
		String jezyk = DataMgr.getInstance().getLanguage(this);
		if (!jezyk.equals(language)) {
			recreate();
			language = jezyk;
		}
		// Comparator, adapter and panels are rebuilt or reset, and the optional filters are
		// cleared, so each new intent starts with only its segment applied.
		utworzComparator(language);
		ustawAdapterPrzepisow();
		schowajFiltryMenu(false);
		schowajFiltryProduktow(false);
		zamknijWarstweFiltrow(false);
		ivInspracjeFiltrZamknij();
	}





	/**
	 * Casting truncates: 5 dp at density 1.5 gives 7.5, returned as 7.
	 */
	public int dp(int wartosc) {
		return (int) (wartosc * getResources().getDisplayMetrics().density);
	}
}
