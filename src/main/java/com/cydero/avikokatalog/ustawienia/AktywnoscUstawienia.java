/*
 * Runs a settings screen for language, region, client profile and offline mode, and downloads the
 * photos that offline mode needs. After the views are bound, start applies fonts, fills the
 * current values and wires the listeners. Switching offline on locks the screen and runs
 * pobierajDane on a background thread, which fetches a file table, downloads three groups of
 * photos, posts progress and previews back to the UI thread, and only at the end stores offline
 * mode and its date. The UI thread and the loop coordinate through blokadaInterfaceu, przerwij and
 * numerPobierania. Changing region or language restarts the whole app.
 */
package com.cydero.avikokatalog.ustawienia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.AktywnoscSplash_;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.RegionTransfer;
import com.cydero.avikokatalog.model.TransferDatModyfikacjiPlikow;
import com.cydero.avikokatalog.srv.CmsConnector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@EActivity(R.layout.ustawienia)
public class AktywnoscUstawienia extends AbstractActivity {

    /**
     * Each field is bound to the view whose id matches its name, and stays null until the views
     * are bound, just before start runs.
     */
    @ViewById
    TextView tvWybierzJezyk, tvLabelInneUstawienia, tvLabelDaneOfflineZDnia, tvLabelWersjaAplikacji, tvLabelInformacjeOAplikacji, tvWybranyRegionZmien, tvWybranyJezykZmien, tvLabelProfilKlienta, labelJezyk, labelRegion,
            tvProfilHotel, tvProfilBistro, tvProfilCatering, tvProfilRestauracja, tvProfilBurgerownia,
            tvProfilFastFood, tvProfilDystrybutor, tvProfilIndywidualny,
            tvKorzystajZOffline, tvDataPobraniaOffline, tvLabelAutor, tvAutor, tvLabelOstatniaAktualizacja, tvDataAktualizacji, tvProgress, tvWybranyRegion, tvWybranyJezyk, tvWersja;

    @ViewById
    RelativeLayout rlPobieranieOffline;

    @ViewById
    LinearLayout llDataWersjiOffline;

    @ViewById
    Switch swOffline;

    @ViewById
    ImageView podgladObrazka;

    @ViewById
    ProgressBar pbPostepPobierania;

    /**
     * The profile view currently drawn blue and bold; it is found by a tag equal to a UserType
     * name and is null when no view carries the stored type's tag.
     */
    private TextView tvAktualnyProfil;

    private FontHelper fontHelper;

    private Menu menu;

    /**
     * True while the download overlay is shown; back presses are ignored and
     * blokujInterfaceIPobierzDane refuses a second start. It is only read and written on the UI
     * thread.
     */
    boolean blokadaInterfaceu = false;

    /**
     * Time in milliseconds of the last preview load; -1 lets the first preview through, because
     * the current time minus -1 is far above the 1200 ms gap.
     */
    long czasLadowaniaOstatniegoPodgladu = -1;

    /**
     * Written on the UI thread by odblokujInterface and read by the background loop, so volatile
     * makes the write visible to that thread.
     */
    volatile boolean przerwij = false;

    /** Counts started downloads, so a loop left running by a cancel stops once a new one starts. */
    volatile int numerPobierania = 0;

    @Override
    public void onBackPressed() {
        // While the overlay is up, the user can leave only through the tvPrzerwij cancel button.
        if (blokadaInterfaceu)
            return;

        super.onBackPressed();
    }


    /**
     * Reads every label from the context that LocalizationUtil.ustawJezyk returns for the stored
     * language, not from this activity's own resources.
     */
    void ustawTeksty() {
        LocalizationUtil localizationUtil = new LocalizationUtil();
        Context ctx = localizationUtil.ustawJezyk(this, DataMgr.getInstance().getLanguage(this));
        tvWybierzJezyk.setText(ctx.getResources().getString(R.string.wybierz_jezyk_aplikacji));
        labelRegion.setText(ctx.getResources().getString(R.string.region));
        labelJezyk.setText(ctx.getResources().getString(R.string.jezyk));
        tvWybranyRegionZmien.setText(ctx.getResources().getString(R.string.zmien));
        tvWybranyJezykZmien.setText(ctx.getResources().getString(R.string.zmien));
        tvLabelProfilKlienta.setText(ctx.getResources().getString(R.string.profil_klienta));
        tvProfilHotel.setText(ctx.getResources().getString(R.string.hotel));
        tvProfilBistro.setText(ctx.getResources().getString(R.string.bistro));
        tvProfilBurgerownia.setText(ctx.getResources().getString(R.string.burgerownia));
        tvProfilRestauracja.setText(ctx.getResources().getString(R.string.restauracja));
        tvProfilFastFood.setText(ctx.getResources().getString(R.string.fastFood));
        tvProfilCatering.setText(ctx.getResources().getString(R.string.kantyna));
        tvProfilDystrybutor.setText(ctx.getResources().getString(R.string.dystryb));
        tvProfilIndywidualny.setText(ctx.getResources().getString(R.string.indywidalny));
        tvLabelInneUstawienia.setText(ctx.getResources().getString(R.string.inne_ustawienia));
        tvKorzystajZOffline.setText(ctx.getResources().getString(R.string.korzystaj_offline));
        tvLabelDaneOfflineZDnia.setText(ctx.getResources().getString(R.string.dane_offline_z_dnia));
        tvLabelInformacjeOAplikacji.setText(ctx.getResources().getString(R.string.o_aplikacj));
        tvLabelWersjaAplikacji.setText(ctx.getResources().getString(R.string.wersja_aplikacja));
        tvLabelOstatniaAktualizacja.setText(ctx.getResources().getString(R.string.data_aktualizacji));
    }

    @AfterViews
    public void start() {
        // fontHelper must exist before ustawListenery runs, because that method applies its
        // typeface to each profile view.
        fontHelper = new FontHelper(this, DataMgr.getInstance().getLocale(this));
        tvWybierzJezyk.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvLabelInneUstawienia.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvLabelProfilKlienta.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvWersja.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvDataAktualizacji.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvProgress.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvKorzystajZOffline.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvLabelOstatniaAktualizacja.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvLabelWersjaAplikacji.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvLabelInformacjeOAplikacji.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvWybranyRegion.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvWybranyJezyk.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        labelJezyk.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        labelRegion.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        // The two "change" links use the same typeface, drawn in bold.
        tvWybranyRegionZmien.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM), Typeface.BOLD);
        tvWybranyJezykZmien.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM), Typeface.BOLD);
        tvLabelDaneOfflineZDnia.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvDataPobraniaOffline.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvLabelAutor.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        tvAutor.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
        // Opens the vendor's site through ACTION_VIEW, so a browser or another matching app
        // handles it.
        tvAutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(i);
            }
        });
        // onResume and onDestroy both use this menu; it is set here, during view binding, which
        // comes before onResume.
        menu = new Menu();
        menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.USTAWIENIA);

        /* Set current language */
        String language = DataMgr.getInstance().getLanguage(this);
        Locale locale = new Locale(language);
        // Names the language in its own language, so the code "pl" is shown as "polski".
        String displayName = locale.getDisplayLanguage(locale);
        tvWybranyJezyk.setText(displayName);

        /* Set current Region */
        RegionTransfer region = DataMgr.getInstance().getRegion(this);
        if (region != null) {
            tvWybranyRegion.setText(region.getName());
        } else {
            tvWybranyRegion.setText("-");
        }


        ustawNumerWersji();
        ustawDateAktualizacji();

        // The switch takes its stored state before ustawListenery attaches the listener, so
        // restoring a checked state does not start a download.
        swOffline.setChecked(DataMgr.getInstance().isTrybOffline(this));
        ustawListenery();
        ustawWidocznoscPolaDatyOffline();
        /* Change region or language: drop the client and restart the app */
        OnClickListener usunKlientaIRegion = new OnClickListener() {
            @Override
            public void onClick(View view) {
                usunKlientaIWybranyRegion();
            }
        };
        tvWybranyRegionZmien.setOnClickListener(usunKlientaIRegion);
        // The language link is hidden only when the region has exactly one language; a null region
        // or several languages show it, and both links use the same handler that clears the client
        // and region.
        if (region != null && region.getLangs().size() == 1) {
            tvWybranyJezykZmien.setVisibility(View.INVISIBLE);
        } else {
            tvWybranyJezykZmien.setVisibility(View.VISIBLE);
            tvWybranyJezykZmien.setOnClickListener(usunKlientaIRegion);
        }
    }

    /**
     * Clears the font cache, removes the client through CmsConnector and clears the region, then
     * starts the launcher activity in a new task and ends the process with exit(0), so all
     * in-memory state starts over. If any step throws, the rest is skipped and the app keeps
     * running.
     */
    public void usunKlientaIWybranyRegion() {
        try {
            FontHelper.clearFontCache();
            new CmsConnector().usunKlienta(this);
            DataMgr.getInstance().setWybranyRegion(null, this);
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
            ComponentName componentName = mStartActivity.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            Runtime.getRuntime().exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ustawListenery() {
        OnClickListener jezykListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                String ln = view.getTag().toString().toLowerCase();
                Locale locale = new Locale(ln);

                EventLogHelper.INSTANCE.zmianaJezyka(AktywnoscUstawienia.this, ln);

                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                Context context = view.getContext().getApplicationContext();
                context.getResources().updateConfiguration(config, null);
                DataMgr.getInstance().setSetting(AktywnoscUstawienia.this, "Language", ln);

                zapiszUsera();

                finish();
                Intent intencja = new Intent(AktywnoscUstawienia.this, AktywnoscSplash_.class);
                intencja.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intencja);
            }
        };

        // Programmatic setChecked fires this too, but only when the state changes. When
        // odblokujInterface resets the switch to false after a download that found no file table,
        // the else branch runs and logs a switch-off.
        swOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching on starts the download; switching off clears the stored mode.
                if (b) {
                    blokujInterfaceIPobierzDane();
                    EventLogHelper.INSTANCE.wlaczenieOffline(AktywnoscUstawienia.this);
                } else {
                    DataMgr.getInstance().ustawTrybOffline(AktywnoscUstawienia.this, false);
                    EventLogHelper.INSTANCE.wylaczenieOffline(AktywnoscUstawienia.this);
                }
            }
        });

        // Profile views sit under llProfilKlienta and are found by a tag equal to a UserType
        // constant name.
        View vRoot = findViewById(R.id.llProfilKlienta);
        tvAktualnyProfil = vRoot.findViewWithTag(DataMgr.getInstance().getUserType(this).name());

        if (tvAktualnyProfil != null) {
            tvAktualnyProfil.setTextColor(ContextCompat.getColor(this, R.color.blue));
            tvAktualnyProfil.setTypeface(null, Typeface.BOLD);
        }

        // Moves the highlight to the tapped profile after storing the type and registering the
        // client with the CMS.
        OnClickListener profilKlientaListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only views found by a constant's name get this listener, so valueOf always
                // matches a constant.
                DataMgr.UserType ut = DataMgr.UserType.valueOf(view.getTag().toString());
                EventLogHelper.INSTANCE.wybranieTypuUsera(AktywnoscUstawienia.this, ut);
                DataMgr.getInstance().setUserType(AktywnoscUstawienia.this, ut);

                zapiszUsera();

                if (tvAktualnyProfil != null) {
                    tvAktualnyProfil.setTextColor(ContextCompat.getColor(AktywnoscUstawienia.this, R.color.lighterGray));
                    tvAktualnyProfil.setTypeface(null, Typeface.NORMAL);
                }

                tvAktualnyProfil = (TextView) view;

                tvAktualnyProfil.setTextColor(ContextCompat.getColor(AktywnoscUstawienia.this, R.color.blue));
                tvAktualnyProfil.setTypeface(null, Typeface.BOLD);
            }
        };

        // Every UserType except NOT_SET needs a view tagged with its name under llProfilKlienta;
        // without one, profil is null and setTypeface throws during start.
        for (DataMgr.UserType ut : DataMgr.UserType.values()) {
            if (ut == DataMgr.UserType.NOT_SET) continue;
            TextView profil = vRoot.findViewWithTag(ut.name());
            profil.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));
            profil.setOnClickListener(profilKlientaListener);
        }
    }

    /**
     * Clears przerwij and bumps numerPobierania before pobierajDane is queued, so the new run
     * captures the new number and any older loop sees a mismatch and stops. The overlay fades in
     * over 300 ms from transparent.
     */
    private void blokujInterfaceIPobierzDane() {
        if (blokadaInterfaceu) return;
        blokadaInterfaceu = true;
        przerwij = false;
        numerPobierania++;
        rlPobieranieOffline.setAlpha(0);
        rlPobieranieOffline.setVisibility(View.VISIBLE);
        rlPobieranieOffline.animate().alpha(1).setDuration(300).start();
        pobierajDane();
    }

    /**
     * Runs on a background thread and captures the download number it was started with. Offline
     * mode is stored as off while files change and is set on only after every group finishes
     * without a cancel.
     */
    @Background
    void pobierajDane() {
        int numer = numerPobierania;
        TransferDatModyfikacjiPlikow datyModyfikacji = null;
        try {
            datyModyfikacji = DataMgr.getInstance().pobierzTablicePlikowZCms(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null file table leaves offline mode as it was and only unlocks the screen, where the
        // switch then shows that mode.
        if (datyModyfikacji == null) {
            odblokujInterface();
            return;
        }

        CmsConnector c = new CmsConnector();
        DataMgr.getInstance().ustawTrybOffline(this, false);
        DataMgr.getInstance().zajmijSieZapisanymiPlikami(getApplicationContext(), datyModyfikacji);

        // The three lists come from the table's dates for one group each. The folder names i0, p0
        // and f0 are also the prefixes passed to saveFile and to ladujObrazekDoPodgladu.
        List<String> inspiracje = DataMgr.getInstance().dajListePlikowDoPobrania(this, datyModyfikacji.getInspirationsPhotoDates(), "i0");
        List<String> packshoty = DataMgr.getInstance().dajListePlikowDoPobrania(this, datyModyfikacji.getPackshotsDates(), "p0");
        List<String> nazwyPlikowZdjec = DataMgr.getInstance().dajListePlikowDoPobrania(this, datyModyfikacji.getPhotosDates(), "f0");
        // The progress maximum; for example, 10 inspirations, 5 packshots and 85 photos give 100.
        int ileFotekPobrac = inspiracje.size() + packshoty.size() + nazwyPlikowZdjec.size();

        // Counts every file attempted, including those whose download returned null, so the bar
        // always advances once per file.
        int pobrane = 0;
        for (String plik : inspiracje) {
            // Set by odblokujInterface (cancel or end); it is reset here so the next run starts
            // cleanly. A newer download leaves the flag to its own loop.
            if (numer != numerPobierania) return;
            if (przerwij) {
                przerwij = false;
                return;
            }
            // Posted before each download, so it shows files already done: the first file shows 0
            // / 100 and the last shows 99 / 100.
            aktualizujPasekPostepu(ileFotekPobrac, pobrane);
            System.out.println("Pobiera fotke inspiracji " + plik);
            byte[] arr = c.getInspirationPhoto(this, plik);
            // A null response saves nothing and shows no preview, but the file still counts toward
            // the progress.
            if (arr != null) {
                DataMgr.getInstance().saveFile(this, arr, "i0/" + plik);
                ladujObrazekDoPodgladu("i0", plik);
            }
            pobrane++;
        }

        // Same stop checks and counting as the inspiration loop, for packshots saved under p0.
        for (String plik : packshoty) {
            if (numer != numerPobierania) return;
            if (przerwij) {
                przerwij = false;
                return;
            }
            aktualizujPasekPostepu(ileFotekPobrac, pobrane);
            System.out.println("Pobiera fotke packshota " + plik);
            byte[] arr = c.getPackshot(this, plik);
            if (arr != null) {
                DataMgr.getInstance().saveFile(this, arr, "p0/" + plik);
                ladujObrazekDoPodgladu("p0", plik);
            }
            pobrane++;
        }
        // Same again for photos saved under f0, the last group before offline mode is switched on.
        for (String plik : nazwyPlikowZdjec) {
            if (numer != numerPobierania) return;
            if (przerwij) {
                przerwij = false;
                return;
            }
            aktualizujPasekPostepu(ileFotekPobrac, pobrane);
            System.out.println("Pobiera fotke " + plik);
            byte[] arr = c.getPhoto(this, plik);
            if (arr != null) {
                DataMgr.getInstance().saveFile(this, arr, "f0/" + plik);
                ladujObrazekDoPodgladu("f0", plik);
            }
            pobrane++;
        }

        // A cancel during the last file is seen here, before offline mode is switched on.
        if (numer != numerPobierania) return;
        if (przerwij) {
            przerwij = false;
            return;
        }
        // This is the only place the loop turns offline mode on.
        DataMgr.getInstance().ustawTrybOffline(this, true);
        // The stored date uses the pattern yyyy-MM-dd HH:mm in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        DataMgr.getInstance().ustawDatePobraniaOffline(this, currentDateandTime);

        // Posted to the UI thread after offline mode is stored as on, so the date row appears with
        // the new date.
        ustawWidocznoscPolaDatyOffline();

        odblokujInterface();
    }

    @UiThread
    void ustawWidocznoscPolaDatyOffline() {
        boolean offline = DataMgr.getInstance().isTrybOffline(this);
        if (offline) {
            tvDataPobraniaOffline.setText(DataMgr.getInstance().podajDatePobraniaOffline(this));
        }
        llDataWersjiOffline.setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void aktualizujPasekPostepu(int doPobrania, int pobranych) {
        System.out.println("Pobieranie " + pobranych + " / " + doPobrania);
        tvProgress.setText(pobranych + " / " + doPobrania);
        podgladObrazka.setVisibility(View.VISIBLE);
        pbPostepPobierania.setMax(doPobrania);
        pbPostepPobierania.setProgress(pobranych);
        pbPostepPobierania.setIndeterminate(false);
        pbPostepPobierania.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels by the screen density and truncates: 150 at density 2.625 gives
     * 393.75, which becomes 393.
     */
    public int dp(int wartosc) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (wartosc * displayMetrics.density);
    }

    /**
     * Shows at most one preview per 1200 ms: files finished at 0, 500 and 1300 ms preview the
     * first and the third. Picasso loads the saved file at the same folder and name given to
     * saveFile and fits it inside a 150 dp square, keeping its aspect ratio.
     */
    @UiThread
    void ladujObrazekDoPodgladu(String katalog, String fn) {
        if (System.currentTimeMillis() - czasLadowaniaOstatniegoPodgladu < 1200) {
            return;
        }
        File path = DataMgr.getInstance().getStorageDir(this);
        path = new File(path.getAbsolutePath() + File.separator + katalog + File.separator + fn);
        PicassoWrapper.getPicasso(this)
                .load(path)
                .resize(dp(150), dp(150))
                .centerInside()
                .into(podgladObrazka);
        czasLadowaniaOstatniegoPodgladu = System.currentTimeMillis();
    }

    @UiThread
    void odblokujInterface() {
        // Also stops a running pobierajDane loop at its next file. blokujInterfaceIPobierzDane
        // clears this flag again before starting. The switch then shows the stored mode.
        przerwij = true;
        swOffline.setChecked(DataMgr.getInstance().isTrybOffline(this));
        // The overlay fades out over 200 ms and is set to GONE only in the end action, once the
        // fade has finished.
        rlPobieranieOffline.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                rlPobieranieOffline.setVisibility(View.GONE);
            }
        }).start();
        pbPostepPobierania.setVisibility(View.GONE);
        blokadaInterfaceu = false;
    }

    /**
     * Registers the client and its current settings with the CMS; an exception is printed and
     * ignored. It runs after each profile choice.
     */
    public void zapiszUsera() {
        try {
            new CmsConnector().rejestrujKlienta(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ustawDateAktualizacji() {
        String dataAktualizacji = DataMgr.getInstance().getDataAktualizacji(this);
        tvDataAktualizacji.setText(dataAktualizacji);
    }

    /**
     * Shows the installed version name prefixed with "v."; if the package is not found, the view
     * text is left as it was.
     */
    private void ustawNumerWersji() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvWersja.setText("v." + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound by AndroidAnnotations to the view with id tvPrzerwij. It cancels a download: the loop
     * sees przerwij at its next file or final check and returns without turning offline mode on.
     */
    @Click
    void tvPrzerwij() {
        // Unchecking fires the switch listener, which clears the stored mode. It is cleared here
        // too, for a switch that was already off.
        swOffline.setChecked(false);
        DataMgr.getInstance().ustawTrybOffline(this, false);
        odblokujInterface();
    }

    @Override
    protected void onDestroy() {
        // Releases the menu created in start.
        menu.zniszczMenu();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fades in the reused activity when it is brought back with a new intent, and makes
        // getIntent return that intent.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's menu item again each time the activity returns to the foreground.
        menu.oznaczAktywnosc();
    }
}
