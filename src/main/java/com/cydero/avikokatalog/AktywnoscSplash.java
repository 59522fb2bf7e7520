/*
 * Splash screen activity: it fixes the app language, records device traits (tablet flag, screen
 * size) in DataMgr settings, animates the logo and loads region data, then opens either the region
 * picker or the news screen. onCreate sets the locale before inflating the layout. onResume runs
 * the checks, the animation and loadBase, which on success goes through startMainDelayed,
 * animateEnd and startMain. Three flags make that hand-off happen at most once even when the
 * delayed path, an icon tap and onNewIntent all reach it.
 */
package com.cydero.avikokatalog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;
import com.cydero.avikokatalog.helper.FontHelper;

import java.util.Locale;

public class AktywnoscSplash extends AppCompatActivity {
    ImageView ivSplashIcon;
    TextView tvMotto, tvKatalogMobilny;

    /**
     * loaded is set once regions are available and lets an icon tap skip the wait; run makes
     * animateEnd act once; startedActivity keeps startMain from launching a second activity.
     */
    boolean loaded = false, run = false, startedActivity = false;

    /**
     * Builds a context for the stored language and reads the slogan from it, so the motto shows in
     * that language even if the activity's own resources differ; tvMotto must already be bound.
     */
    void ustawTeksty(){
        LocalizationUtil util = new LocalizationUtil();

        String lang = DataMgr.getInstance().getLanguage(this);
        Context contextLang = util.ustawJezyk(this, lang);
        tvMotto.setText(contextLang.getResources().getString(R.string.slogan));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The locale must be chosen before super.onCreate and setContentView so the layout
        // inflates with matching resources. An empty setting means first run: the device language
        // is taken and saved, so later launches use the else branch.
        String language = DataMgr.getInstance().getSetting(this, "Language");
        Locale locale;
        if (language.isEmpty()) {
            locale = Locale.getDefault();
            language = locale.getLanguage();
            Locale languageLocale = new Locale(language.split("_")[0]);
            System.out.println("Ustawiam na " + language);
            Locale.setDefault(languageLocale);

            DataMgr.getInstance().setSetting(this, "Language", language);

            Configuration config = new Configuration();
            config.locale = languageLocale;
            getApplicationContext().getResources().updateConfiguration(config, null);
        }
        else {
            // split("_")[0] keeps only the language part, e.g. a stored value of pl_PL gives a
            // locale of pl.
            locale = new Locale(language.split("_")[0]);
            System.out.println("Ustawiam na " + language);
            Locale.setDefault(locale);

            DataMgr.getInstance().setSetting(this, "Language", language);

            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, null);
        }

        // ustawFonty uses the text views, which are only bound once the layout is set, so it must
        // stay after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aktywnosc_splash_screen);

        ustawFonty(locale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the tablet flag and screen size are refreshed each time and
        // loadBase runs again.
        sprawdzCzyTablet();
        zapiszWymiaryEkranu();
        uruchomAnimacjeLoga();
        loadBase();
    }

    private void sprawdzCzyTablet(){
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixels divided by dots per inch gives each side in inches; sides of 2.5 and 6 inches
        // give sqrt(6.25 + 36) = 6.5, which just counts as a tablet.
        float height = dm.heightPixels / dm.ydpi;
        float width = dm.widthPixels / dm.xdpi;

        // screen diagonal in inches; 6.5 and above counts as a tablet
        double diagonal = Math.sqrt(width * width + height * height);

        if (diagonal >= 6.5) {
            DataMgr.getInstance().setSettingBoolean(this, "TABLET", true);
        }
        else {
            DataMgr.getInstance().setSettingBoolean(this, "TABLET", false);
        }
    }

    private void ustawFonty(Locale locale){
        FontHelper.clearFontCache();
        FontHelper helper = new FontHelper(this, locale);
        tvMotto.setTypeface(helper.get(FontHelper.FontType.SOFTIPEN));
        tvKatalogMobilny.setTypeface(helper.get(FontHelper.FontType.TITILLIUM));
        // Both texts start invisible here; uruchomAnimacjeLoga fades them in.
        tvKatalogMobilny.setAlpha(0f);
        tvMotto.setAlpha(0f);
    }

    private void zapiszWymiaryEkranu(){
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        DataMgr.getInstance().setSetting(this, "screenWidth", size.x + "");
        DataMgr.getInstance().setSetting(this, "screenHeight", size.y + "");
    }

    /**
     * The icon starts at 80% size and transparent; the motto fades in from 500 to 800 ms, the icon
     * grows and fades in from 300 to 700 ms, and only when that ends does the title fade in over
     * 300 ms, finishing near 1000 ms.
     */
    public void uruchomAnimacjeLoga(){
        ivSplashIcon.setScaleX(0.8f);
        ivSplashIcon.setScaleY(0.8f);
        ivSplashIcon.setAlpha(0f);

        tvMotto.animate().alpha(1f).setStartDelay(500).setDuration(300).start();

        ivSplashIcon.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator()).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                tvKatalogMobilny.animate().alpha(1f).setDuration(300).start();
            }
        }).setStartDelay(300).start();
    }

    /**
     * Icon tap handler: once data is loaded, a tap jumps straight to the next screen instead of
     * waiting for the delayed call.
     */
    public void ivSplashIcon(){
        if (loaded)
            animateEnd();
    }

    void startMainDelayed() {
        // Skips the hand-off if the activity is already closing, e.g. after startMain has finished
        // it.
        if (isFinishing())
            return;
        animateEnd();
    }

    public void  animateEnd(){
        // Set before startMain so a second caller, such as a tap plus the delayed call, returns
        // here.
        if (run) return;
        run = true;

        startMain();
    }

    public void  loadBase(){
        // Sellers are cleared before each load. The method stops with a dialog when storage can't
        // be written or no region list comes from either the network or the saved copy; only then
        // does it mark loaded and start the delayed hand-off.
        DataMgr.getInstance().usunSprzedawcow();

        if (!DataMgr.isExternalStorageWritable()){
            pokazBladOBrakuMozliwosciPisaniaNaKarte();
            return;
        }

        // A failed download falls back to saved regions, so offline launches after the first still
        // work; empty regions after both means no data at all.
        if (!DataMgr.getInstance().pobierzRegiony(this)) {
            DataMgr.getInstance().pobierzRegionyZZapisanych(this);
        }

        if (DataMgr.getInstance().getRegiony(this).isEmpty()) {
            pokazInformacjeOBledzieBrakuInternetu();
            return;
        }

        loaded = true;
        System.out.println("Pobrano " + DataMgr.getInstance().getProducts().size() + " produktów lang: " + DataMgr.getInstance().getLanguage(this));
        startMainDelayed();
    }

    void pokazBladOBrakuMozliwosciPisaniaNaKarte(){
        // Blocking dialog: it can't be dismissed by tapping outside or pressing back, and OK ends
        // the whole process.
        new MaterialDialog.Builder(this)
                .content("External storage is not writable :(")
                .negativeText(R.string.ok)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        System.exit(0);
                    }
                })
                .show();
    }

    void pokazInformacjeOBledzieBrakuInternetu(){
        // Any exception while building or showing the dialog is ignored, leaving the splash on
        // screen.
        try {
            new MaterialDialog.Builder(this)
                    .title(R.string.tytul_brak_internetu)
                    .content(R.string.pierwsze_uruchomienie_wymaga_internetu)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .negativeText(R.string.ok)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            System.exit(0);
                        }
                    })
                    .show();
        }
        catch (Exception ex){

        }
    }

    public void startMain(){
        // Guard so onNewIntent and the normal path open only one next screen.
        if (startedActivity)
            return;
        startedActivity = true;

        Intent i = null;
        // No saved region sends the user to the region picker; otherwise the saved language is
        // applied before the news screen opens.
        if (DataMgr.getInstance().getRegion(this) == null)
            i = new Intent(this, AktywnoscRegiony_.class);
        else {
            String language = DataMgr.getInstance().getLanguage(this);
            LocalizationUtil util = new LocalizationUtil();
            util.ustawJezyk(this, language);
            i = new Intent(this, AktywnoscAktualnosci_.class);
        }
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish removes the splash, so back from the next screen doesn't return here.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for a running splash goes straight to startMain, skipping the load and the
        // delay.
        startMain();
    }
}
