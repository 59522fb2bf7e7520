/*
 * Shows one recipe. onResume finds it among DataMgr's inspirations from the intent extras, picks
 * its language version, and fills the name, people count, ingredients, preparation, advice, main
 * and alternative products, video link and photo. start() runs only on the first resume, while
 * menu is still null, and sets up the menu, the seller card, the fonts and three click listeners;
 * later resumes only mark the menu. The share, PDF and back handlers read the inspiracja, wersja
 * and produkt fields that onResume set. onNewIntent replaces the intent so the next resume shows
 * the new recipe, and a recipe or version that cannot be found closes the activity.
 */
package com.cydero.avikokatalog.inspiracje;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.common.ObslugaOkienkaPracownika;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.helper.Strings;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.InspirationLangVersion;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;
import com.cydero.avikokatalog.produkty.AktywnoscSzczegolyProduktu_;
import com.cydero.avikokatalog.srv.CmsConnector;

import java.io.File;

/**
 * Recipe details for the Long extra "ID_INSPIRACJI" or the String extra "KOD_INSPIRACJI", shown in
 * the current app language. AktywnoscSzczegolyInspiracji_ binds the views after onCreate, so the
 * recipe is shown from onResume.
 */
public class AktywnoscSzczegolyInspiracji extends AbstractActivity {

    Button tvZapytajSprzedawce;
    Button bShare;
    Button tvPobierzInspiracje;
    TextView tvSzczegolyProduktu;
    TextView tvLiczbaLudziOpis;
    TextView tvInspiracajaNazwa;
    TextView tvLiczbaLudzi;
    TextView tvSkladniki;
    TextView tvPrzygotowanie;
    TextView tvDobraRada;
    TextView tvNaglowekDobraRada;
    TextView tvProduktNazwa;
    TextView tvNaglowekPrzygotowanie;
    TextView tvNaglowekSkladniki;
    TextView tvNaglowekAlternatywne;
    TextView tvAlternatywne;
    ImageView ivInspiracjaZdjecie;
    ImageView ivOsoby;
    LinearLayout ivPrzejdzDoProduktu;
    RelativeLayout rlProgress;
    RelativeLayout rlYoutubeThumbnailView;

    /**
     * Null until start() runs. onResume uses it to tell the first resume from later ones.
     */
    private Menu menu;
    /**
     * Null before start(), which is why onBackPressed checks it.
     */
    private ObslugaOkienkaPracownika okienkoPracownika;

    /**
     * Re-read on every resume, so a changed app language applies to the next display.
     */
    private String language;
    private Inspiration inspiracja;
    private InspirationLangVersion wersja;
    /**
     * Main product chosen by pokazInspiracje, or null when no listed code has a version in the app
     * language.
     */
    private Product produkt;

    void ustawTeksty() {
        // Strings come from the Context that LocalizationUtil returns for the app language, not
        // from the activity's own resources.
        Context c = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));

        tvLiczbaLudziOpis.setText(c.getResources().getString(R.string.liczba_osob));
        tvNaglowekSkladniki.setText(c.getResources().getString(R.string.skladniki));
        tvNaglowekPrzygotowanie.setText(c.getResources().getString(R.string.przygotowanie));
        tvNaglowekDobraRada.setText(c.getResources().getString(R.string.dobra_rada));
        tvNaglowekAlternatywne.setText(c.getResources().getString(R.string.alternatywne));
        tvSzczegolyProduktu.setText(c.getResources().getString(R.string.szczegoly_produktu));
        tvZapytajSprzedawce.setText(c.getResources().getString(R.string.zapytaj_sprzedawce));
        bShare.setText(c.getResources().getString(R.string.udostepnij));
        tvPobierzInspiracje.setText(c.getResources().getString(R.string.pobierz_pdf));
    }

    /**
     * Attaches the menu, the seller card and the fonts. Runs once, from the first onResume, because
     * the views are bound only after onCreate.
     */
    @Override
    public void start() {
        menu = new Menu();
        menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.INSPIRACJE);

        okienkoPracownika = new ObslugaOkienkaPracownika(this);
        // Called only here, so only on the first resume of this instance.
        okienkoPracownika.onResumeActivity();

        FontHelper fontHelper = new FontHelper(this, DataMgr.getInstance().getLocale(this));
        Typeface tf = fontHelper.get(FontHelper.FontType.TITILLIUM);
        tvInspiracajaNazwa.setTypeface(tf, Typeface.BOLD);
        tvLiczbaLudzi.setTypeface(tf, Typeface.BOLD);
        tvLiczbaLudziOpis.setTypeface(tf);
        tvNaglowekSkladniki.setTypeface(tf, Typeface.BOLD);
        tvNaglowekPrzygotowanie.setTypeface(tf, Typeface.BOLD);
        tvNaglowekDobraRada.setTypeface(tf, Typeface.BOLD);
        tvNaglowekAlternatywne.setTypeface(tf, Typeface.BOLD);
        tvSkladniki.setTypeface(tf);
        tvPrzygotowanie.setTypeface(tf);
        tvDobraRada.setTypeface(tf);
        tvAlternatywne.setTypeface(tf);
        tvProduktNazwa.setTypeface(tf, Typeface.BOLD);
        tvSzczegolyProduktu.setTypeface(tf);
        tvZapytajSprzedawce.setTypeface(tf);
        bShare.setTypeface(tf);
        tvPobierzInspiracje.setTypeface(tf);

        tvZapytajSprzedawce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogHelper.INSTANCE.zapytajSprzedawcePrzyInspiracji(AktywnoscSzczegolyInspiracji.this, inspiracja);
                okienkoPracownika.pokazRegionySprzedawcow(null);
            }
        });

        ivPrzejdzDoProduktu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogHelper.INSTANCE.przejscieDoProduktuZInspiracji(AktywnoscSzczegolyInspiracji.this, inspiracja, produkt);
                Intent intent = new Intent(AktywnoscSzczegolyInspiracji.this, AktywnoscSzczegolyProduktu_.class);
                // The row is hidden when produkt is null, so a click only happens after
                // pokazInspiracje has found a product.
                intent.putExtra("KOD_PRODUKTU", produkt.getCode());
                // Brings a running product details activity forward instead of stacking another
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        rlYoutubeThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is visible only for a non-empty link, so the URI comes from a real
                // value.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wersja.getLinkYT())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent is read on every resume, so a recipe delivered through onNewIntent is shown.
        if (!znajdzInspiracje()) {
            // Nothing can be shown without both the recipe and its language version.
            finish();
            return;
        }
        if (menu == null) {
            start();
        } else {
            // Already started, so the menu only has its active button re-marked.
            menu.oznaczAktywnosc();
        }
        pokazInspiracje();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onResume after onNewIntent, so storing the intent here is enough for
        // onResume to show it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setIntent(intent);
    }

    /**
     * Looks the recipe up by "ID_INSPIRACJI" or, failing that, by "KOD_INSPIRACJI", and picks its
     * version in the app language ("cs" and "cz" alike). Returns false when either is missing.
     */
    private boolean znajdzInspiracje() {
        language = DataMgr.getInstance().getLanguage(this);
        Intent intent = getIntent();
        // A present ID_INSPIRACJI makes id non-null, and then KOD_INSPIRACJI is ignored even if
        // both are sent.
        Long id = intent.hasExtra("ID_INSPIRACJI") ? intent.getLongExtra("ID_INSPIRACJI", -1) : null;
        String kod = intent.getStringExtra("KOD_INSPIRACJI");

        inspiracja = null;
        for (Inspiration insp : DataMgr.getInstance().getInspirations()) {
            if ((id != null && id.equals(insp.getId())) || (id == null && kod != null && kod.equals(insp.getCode()))) {
                inspiracja = insp;
                break;
            }
        }
        if (inspiracja == null || inspiracja.getLangVersions() == null) {
            return false;
        }

        wersja = null;
        for (InspirationLangVersion lv : inspiracja.getLangVersions()) {
            // Only the version code is lowercased, and "cs" becomes "cz" on both sides. For
            // example, code "CS" and app language "cs" both give "cz". There is no break, so the
            // last matching version wins.
            if (lv.getLang().getCode().toLowerCase().replace("cs", "cz").equals(language.replace("cs", "cz"))) {
                wersja = lv;
            }
        }
        return wersja != null;
    }

    private void pokazInspiracje() {
        tvInspiracajaNazwa.setText(wersja.getName());

        ustawTekstZNaglowkiem(inspiracja.getPeopleCount(), tvLiczbaLudzi, tvLiczbaLudziOpis);
        // The people icon shows and hides together with the count.
        ivOsoby.setVisibility(tvLiczbaLudzi.getVisibility());
        ustawTekstZNaglowkiem(wersja.getIngredients(), tvSkladniki, tvNaglowekSkladniki);
        ustawTekstZNaglowkiem(wersja.getPreparation(), tvPrzygotowanie, tvNaglowekPrzygotowanie);
        ustawTekstZNaglowkiem(wersja.getAdvice(), tvDobraRada, tvNaglowekDobraRada);

        // The first code with a product in the app language is the recipe's product; the others
        // are listed as alternatives.
        produkt = null;
        StringBuilder alternatywne = new StringBuilder();
        // For example, "A1, B2,C3" where A1 is unknown makes B2 the product and lists C3 as the
        // only alternative. Codes are trimmed before lookup.
        for (String kodProduktu : inspiracja.getProductCodes().split(",")) {
            Product p = DataMgr.getInstance().getProductByCode(kodProduktu.trim());
            if (p == null) {
                continue;
            }
            ProductLangVersion wersjaProduktu = p.getVersion(language, false);
            if (wersjaProduktu == null) {
                continue;
            }
            if (produkt == null) {
                produkt = p;
                tvProduktNazwa.setText(wersjaProduktu.getName());
            } else {
                if (alternatywne.length() != 0) {
                    alternatywne.append("\n");
                }
                alternatywne.append(wersjaProduktu.getName());
            }
        }
        ivPrzejdzDoProduktu.setVisibility(produkt != null ? View.VISIBLE : View.GONE);
        // With no alternatives the text is empty, which hides their header too.
        ustawTekstZNaglowkiem(alternatywne.toString(), tvAlternatywne, tvNaglowekAlternatywne);

        rlYoutubeThumbnailView.setVisibility(Strings.isNullOrEmpty(wersja.getLinkYT()) ? View.GONE : View.VISIBLE);

        // The same address as the recipe cards, e.g. code "X7" gives name=X7.jpg and the file
        // "i0/X7.jpg". The progress layer goes once the photo or the fallback logo is in place.
        String nazwaPliku = "i0/" + inspiracja.getCode() + ".jpg";
        // The language goes upper case with "CS" mapped to "CZ", e.g. "cs" becomes "CZ". The
        // resolution is the screen type's enum name.
        final String adres = DataMgr.getInstance().getRegion(this).getServerUrl() +
                "/servAvikoPRO.qbpage?action=GET_INSPIRATION_PHOTO&resolution=" +
                DataMgr.getInstance().getScreenType(this).name() +
                "&lang=" + language.toUpperCase().replace("CS", "CZ") + "&name=" + inspiracja.getCode() + ".jpg";
        rlProgress.setVisibility(View.VISIBLE);
        // Clearing the previous photo keeps the listener below from taking the old drawable as
        // loaded.
        ivInspiracjaZdjecie.setImageDrawable(null);
        // A new listener is added on each display. It removes itself only once the view has a
        // drawable after a layout change.
        ivInspiracjaZdjecie.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (ivInspiracjaZdjecie.getDrawable() != null) {
                    rlProgress.setVisibility(View.GONE);
                    ivInspiracjaZdjecie.removeOnLayoutChangeListener(this);
                }
            }
        });
        PicassoWrapper.loadImage(this, adres, ivInspiracjaZdjecie, nazwaPliku, -1, -1, false);
    }

    /**
     * An empty text hides its header along with it.
     */
    private void ustawTekstZNaglowkiem(String tekst, TextView tvTekst, TextView tvNaglowek) {
        int widocznosc = Strings.isNullOrEmpty(tekst) ? View.GONE : View.VISIBLE;
        tvTekst.setText(tekst);
        tvTekst.setVisibility(widocznosc);
        tvNaglowek.setVisibility(widocznosc);
    }

    void ivInspracjeWstecz() {
        // Goes through onBackPressed, so an open seller card closes before the screen does.
        onBackPressed();
    }

    void llKartaPracownika() {
        okienkoPracownika.ukryjKartePracownika();
    }

    @Override
    public void onBackPressed() {
        // An open seller card takes the back press first.
        if (okienkoPracownika != null && okienkoPracownika.ukryjKartePracownika()) {
            return;
        }
        super.onBackPressed();
    }

    void bShare() {
        EventLogHelper.INSTANCE.shareInspiracji(this, inspiracja);
        // Adds each non-empty part after a blank line. For example, name "Soup", ingredients "X",
        // no preparation and advice "Y" give "Soup\n\nX\n\nY".
        StringBuilder tekst = new StringBuilder(wersja.getName());
        for (String czesc : new String[]{wersja.getIngredients(), wersja.getPreparation(), wersja.getAdvice()}) {
            if (!Strings.isNullOrEmpty(czesc)) {
                tekst.append("\n\n").append(czesc);
            }
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, wersja.getName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, tekst.toString());
        // The chooser title also follows the app language.
        startActivity(Intent.createChooser(sharingIntent, new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this)).getResources().getString(R.string.share_via)));
    }

    /**
     * Downloads "<code>.pdf" from the region's CMS on a separate thread, saves it as "pdf/<code>.pdf"
     * and opens it through GenericFileProvider. A failed download shows a toast and opens nothing.
     */
    void tvPobierzInspiracje() {
        // Logged before the download, whatever its outcome.
        EventLogHelper.INSTANCE.pobraniePdf(this, inspiracja);
        // Captured now, so a later resume that changes inspiracja cannot alter the file being
        // fetched.
        final String kod = inspiracja.getCode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread, where Android does not allow network
                // access.
                byte[] pdf = new CmsConnector().getInspirationPdf(AktywnoscSzczegolyInspiracji.this, kod + ".pdf");
                final File plik = (pdf == null || pdf.length == 0) ? null : DataMgr.getInstance().saveFile(AktywnoscSzczegolyInspiracji.this, pdf, "pdf/" + kod + ".pdf");
                // The toast and startActivity need the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        otworzPdf(plik);
                    }
                });
            }
        }).start();
    }

    private void otworzPdf(File plik) {
        if (plik == null) {
            Context c = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));
            Toast.makeText(this, c.getResources().getString(R.string.blad_pobierania_pdf), Toast.LENGTH_SHORT).show();
            return;
        }
        // FileProvider resolves this authority against a provider declared for the app and gives a
        // content URI instead of a file path.
        Uri uri = FileProvider.getUriForFile(this, "com.cydero.avikokatalog.fileprovider", plik);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Lets the viewing app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
