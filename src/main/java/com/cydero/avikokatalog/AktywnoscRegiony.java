/*
 * First-run screen where the user picks a region and then a language before the catalogue loads.
 * The region spinner starts with a "Choose..." placeholder; picking a real region stores it in
 * DataMgr and rebuilds the language spinner from that region's codes. Picking a language stores
 * it, applies the locale and calls loadBase, which loads products and either shows the no-internet
 * dialog or calls startMain to open the news screen. AktywnoscRegiony_ runs loadBase on a
 * background thread and posts the dialog and startMain to the UI thread.
 */
package com.cydero.avikokatalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.RegionTransfer;
import com.cydero.avikokatalog.srv.CmsConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AktywnoscRegiony extends AppCompatActivity{

	private boolean loaded = false;
	boolean run = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aktywnosc_regiony);


		// The list is copied so that inserting the placeholder leaves DataMgr's list unchanged.
		final List<RegionTransfer> regiony = new ArrayList<>(DataMgr.getInstance().getRegiony(this));
		RegionTransfer chooseRegion = new RegionTransfer();
		chooseRegion.setName("Choose...");
		// The id -1 marks the placeholder; the spinner reports its first selection, position 0,
		// and the listener ignores it.
		chooseRegion.setUniqId(-1L);

		regiony.add(0, chooseRegion);

		Spinner sWyborKraju = findViewById(R.id.sWyborKraju);
		ArrayAdapter<RegionTransfer> adapterRegion = new ArrayAdapter<RegionTransfer>(this, R.layout.spinner_item, regiony);

		sWyborKraju.setAdapter(adapterRegion);
		sWyborKraju.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


				RegionTransfer r = regiony.get(position);
				if (r.getUniqId() == -1)
					return;

				DataMgr.getInstance().setWybranyRegion(r, AktywnoscRegiony.this);
				przeladujJezyki(r);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The language row stays invisible until a region with more than one language is picked.
		findViewById(R.id.llJezykow).setAlpha(0);
	}

	private void przeladujJezyki(final RegionTransfer r) {
		final Map<String, String> langFullShort = new HashMap<>();
		final List<String> langs = new ArrayList<>();

		for (String lShort : r.getLangs()) {
			// Each code is shown in its own language, e.g. "de" gives "Deutsch" and "pl" gives
			// "polski", which cap turns into "Polski".
			Locale loc = new Locale(lShort);
			String lFull = loc.getDisplayLanguage(loc);

			lFull = cap(lFull);

			// Maps the shown name back to its code for wybierzJezyk.
			langFullShort.put(lFull, lShort);
			langs.add(lFull);
		}
		// With one language there is no placeholder, so the spinner's first selection picks it at
		// once and the row stays hidden; with none the list is just ["Choose..."], which also has
		// size 1.
		if (langs.size() != 1) {
			langs.add(0, "Choose...");
		}
		Spinner sWyborJezyka = findViewById(R.id.sWyborJezyka);
		ArrayAdapter<String> adapterJezykow = new ArrayAdapter<>(this, R.layout.spinner_item, langs);

		sWyborJezyka.setAdapter(adapterJezykow);

		if (langs.size() != 1) {
			findViewById(R.id.llJezykow).animate().alpha(1).setDuration(500).start();
		} else {
			findViewById(R.id.llJezykow).setAlpha(0);
		}

		sWyborJezyka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				wybierzJezyk(position, langs, langFullShort);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	private void wybierzJezyk(int position, List<String> langs, Map<String, String> langFullShort) {
		String lang = langs.get(position);

		// Selecting the placeholder does nothing.
		if (lang.isEmpty() || lang.equalsIgnoreCase("Choose..."))
			return;

		String shortCode = langFullShort.get(lang).toLowerCase();
		EventLogHelper.INSTANCE.zmianaJezyka(this, shortCode);

		// Applied at once and stored under "Language" so that the choice is kept.
		new LocalizationUtil().ustawJezyk(this, shortCode);

		DataMgr.getInstance().setSetting(this, "Language", shortCode);

		// In AktywnoscRegiony_ this only queues the load, so the progress and dimming animations
		// below run while it works.
		loadBase();

		findViewById(R.id.progress).animate().alpha(1).setDuration(300).start();
		findViewById(R.id.llWyboru).animate().alpha(.5f).setDuration(200).start();
	}

	private String cap(String lFull) {
		StringBuilder sb = new StringBuilder(lFull);
		// Upper-cases only the first character of the name.
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));

		return sb.toString();
	}

	boolean startedActivity = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void ustawFonty(Locale l) {
		// Clears the font cache first, so the new FontHelper loads fonts for the given locale.
		FontHelper.clearFontCache();
		FontHelper fontHelper = new FontHelper(AktywnoscRegiony.this, l);
	}

	public void loadBase() {
		DataMgr.getInstance().resetujInformacjeOPierwszymLadowaniu();

		DataMgr.getInstance().usunSprzedawcow();

		// When this returns false, products are loaded again through loadProducts.
		boolean moznaIscDalej = DataMgr.getInstance().zaladujZBazyZdalnejLubLokalnegoPliku(this);
		
		if (!moznaIscDalej)
			DataMgr.getInstance().loadProducts(this);

		// Registration runs only when a user type is known; failures are printed and do not stop
		// loading.
		if (DataMgr.getInstance().getUserType(this) != null) {
			zapiszUsera();
		}

		// With no products the screen stays open and shows the dialog, so the user can choose
		// again.
		if (DataMgr.getInstance().getProducts().isEmpty()) {
			pokazInformacjeOBledzieBrakuInternetu();
			return;
		}
		loaded = true;
		System.out.println("Pobrano " + DataMgr.getInstance().getProducts().size() + " produktów lang: " + DataMgr.getInstance().getLanguage(this));

		startMain();
	}

	public void zapiszUsera() {
		try {
			CmsConnector cmsConnector = new CmsConnector();
			cmsConnector.rejestrujKlienta(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void pokazInformacjeOBledzieBrakuInternetu() {
		try {
			// Restores the selection panel and hides the progress indicator.
			findViewById(R.id.progress).animate().alpha(0).setDuration(300).start();
			findViewById(R.id.llWyboru).animate().alpha(1).setDuration(200).start();

			// The dialog can only be closed with OK, whose callback does nothing.
			new MaterialDialog.Builder(AktywnoscRegiony.this)
					.title(R.string.tytul_brak_internetu)
					.content(R.string.pierwsze_uruchomienie_wymaga_internetu)
					.canceledOnTouchOutside(false)
					.cancelable(false)
					.negativeText(R.string.ok)
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						}
					})
					.show();

		} catch (Exception e) {
		}
	}

	public void startMain() {
		// Both loadBase and onNewIntent lead here; only the first call opens the next screen.
		if (startedActivity)
			return;
		startedActivity = true;
		Intent aktywnosc = new Intent(AktywnoscRegiony.this, AktywnoscAktualnosci_.class);
		startActivity(aktywnosc);

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Finishing removes this screen, so back does not return to the selection.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A new intent to the running instance goes straight to the main screen.
		startMain();

	}
}
