/*
 * Shows the product catalogue as a grid that can be narrowed by four filter kinds (product type,
 * way of cooking, market segment, other filters) and by a search text. The menu buttons open a
 * filter layer backed by FiltryAdapter. Picking a category stores it in wybraneFiltry under its
 * RodzajFiltra, updates that button's icon and label, and re-runs ProduktyAdapter.filter together
 * with the search text. Filters can also arrive as extras of the launching Intent, and these
 * replace the current selection. Tapping a product or scanning a matching barcode opens the
 * product detail screen, and onResume decides when start rebuilds the screen.
 */
package com.cydero.avikokatalog.produkty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.common.SpacesItemDecoration;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.model.AvikoInneFiltry;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.WayOfCooking;
import com.cydero.avikokatalog.skaner.ZBarScannerActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.produkty)
public class AktywnoscProdukty extends AbstractActivity {

    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * Static, so it is shared by every instance in the process: once it is true, later instances
     * run start only when the data manager reports that it loaded data.
     */
    static boolean bylInit = false;
    @ViewById
    RecyclerView rvListaProduktow, rvFiltry;
    @ViewById
    TextView tvLabelSegment, tvLabelProdukt, tvLabelPrzygotowanie, tvLabelInneFiltry, tvBrakProduktowSpelniajacych;
    @ViewById
    View llWarstwaFiltrow;
    @ViewById
    EditText etProdukt;
    private String language;
    private int lightGray, blue;
    private Menu menu;

    private SpacesItemDecoration decor;
    private ProduktyAdapter adapter;
    /**
     * -1 means no filter button is active. Any other value indexes the parallel arrays below and
     * RodzajFiltra.values().
     */
    private int aktualnieWlaczonyPrzycisk = -1;
    private FiltryAdapter adapterFiltrow;
    private String wyszukiwanyTekst;
    /**
     * tagi, rodzajeFiltrow and the three id arrays are parallel and must follow RodzajFiltra's
     * declaration order, because the code indexes them with ordinal() and values()[i]. For
     * example, SEGMENT has ordinal 2, so it uses tagi "SEGMENT" and R.id.llPrzyciskSegment.
     */
    private final List<String> tagi = Arrays.asList("PRODUKTY", "PRZYGOTOWANIE", "SEGMENT", "INNE_FILTRY");
    private final List<RodzajFiltra> rodzajeFiltrow = Arrays.asList(RodzajFiltra.PRODUKTY, RodzajFiltra.PRZYGOTOWANIE, RodzajFiltra.SEGMENT, RodzajFiltra.INNE_FILTRY);
    private final int[] idkiPrzyciskow = {R.id.llPrzyciskProdukty, R.id.llPrzyciskPrzygotowanie, R.id.llPrzyciskSegment, R.id.llPrzyciskInneFiltry};
    private final int[] idkiIkonek = {R.id.ivIkonaProdukty, R.id.ivIkonaPrzygotowanie, R.id.ivIkonaSegment, R.id.ivIkonaGluten};
    private final int[] idkiPodpisow = {R.id.tvLabelProdukt, R.id.tvLabelPrzygotowanie, R.id.tvLabelSegment, R.id.tvLabelInneFiltry};
    /**
     * Holds at most one chosen category per filter kind, because put replaces the previous one.
     * The whole map is passed to adapter.filter.
     */
    Map<RodzajFiltra, ChoosableCategory> wybraneFiltry = new HashMap<>();
    /**
     * Set after the first spacing decoration is added to rvFiltry, because ustawAdapterFiltrow
     * runs again on each start.
     */
    boolean juzDodawalDekoracje = false;


    /**
     * Re-filters the product grid on every edit of the search field, combined with the currently
     * chosen categories.
     */
    private final TextWatcher obserwatorWyszukiwarki = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored so that a later filter-category click can reuse the same search text.
            wyszukiwanyTekst = etProdukt.getText().toString();
            adapter.filter(wybraneFiltry, wyszukiwanyTekst);
            if (adapter.getItemCount() == 0) {
                pokazWarstweBrakProduktow();
            } else {
                ukryjWarstweBrakProduktow();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours and language are cached before the views are bound. language is compared again
        // in onNewIntent to detect that the language has changed.
        lightGray = ContextCompat.getColor(this, R.color.lighterGray);
        blue = ContextCompat.getColor(this, R.color.blue);
        language = DataMgr.getInstance().getLanguage(this);
    }

    /**
     * Odznacza ostatnio zaznaczony przycisk w menu filtrów i chowa okno filtrów
     */
    private void odznaczPrzyciskISchowajFiltry() {
        // With no active button there is nothing to unhighlight. Callers reset
        // aktualnieWlaczonyPrzycisk themselves, because this method leaves it unchanged.
        if (aktualnieWlaczonyPrzycisk == -1) return;
        schowajWarstweFiltrow();
        findViewById(idkiPrzyciskow[aktualnieWlaczonyPrzycisk]).setBackgroundResource(0);
        // Maps the button index back to its filter kind, which relies on the parallel ordering.
        ChoosableCategory wybranaKategoria = wybraneFiltry.get(RodzajFiltra.values()[aktualnieWlaczonyPrzycisk]);
        if (wybranaKategoria != null) {
            return; // skoro są wybrane i wyświetlają się w nazwie, nie trzeba ich szarzyć
        }
        ((TextView) findViewById(idkiPodpisow[aktualnieWlaczonyPrzycisk])).setTextColor(lightGray);
    }

    /**
     * Buttons that the layout does not contain are skipped rather than failing.
     */
    private void podlaczAkcjeDoPrzyciskowMenu(View.OnClickListener c) {
        for (int idPrzycisku : idkiPrzyciskow) {
            final View przycisk = findViewById(idPrzycisku);
            if (przycisk != null) {
                przycisk.setOnClickListener(c);
            }
        }
    }

    @AfterViews
    public void start() {
        menu = new Menu();
        System.out.println("Tworzy Menu");
        menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.PRODUKTY);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the clicked view's tag into an index, e.g. a tag "SEGMENT" gives 2.
                int wybranyJuzPrzycisk = tagi.indexOf(v.getTag().toString());
                // Unhighlights the previous button. The index is still kept, so the next check can
                // detect a second tap on the same button.
                if (aktualnieWlaczonyPrzycisk != -1) {
                    odznaczPrzyciskISchowajFiltry();
                }
                // A second tap on the open button only closes the layer and leaves no button
                // active.
                if (aktualnieWlaczonyPrzycisk == wybranyJuzPrzycisk) {
                    schowajWarstweFiltrow();
                    aktualnieWlaczonyPrzycisk = -1;
                    return;
                }

                aktualnieWlaczonyPrzycisk = wybranyJuzPrzycisk;

                // Highlights the newly chosen button before its categories are loaded into the
                // layer.
                findViewById(idkiPrzyciskow[wybranyJuzPrzycisk]).setBackgroundResource(R.drawable.filtry_aktywny_element_tlo);

                pokazWarstweFiltrow(wybranyJuzPrzycisk);
            }
        };

        System.out.println("Podlacza listenery");

        podlaczAkcjeDoPrzyciskowMenu(onClickListener);

        // start can run on several resumes, so the watcher is removed first to avoid registering
        // it twice.
        etProdukt.removeTextChangedListener(obserwatorWyszukiwarki);
        etProdukt.addTextChangedListener(obserwatorWyszukiwarki);

        ustawAdapter();

        System.out.println("Ustawia filtry");

        ustawAdapterFiltrow();

        // Must follow both adapter setups, because applying intent filters calls adapter.filter
        // and updates the filter icons.
        ustawFiltryZKartyAktualnosci(getIntent());

        // Focusing the search field closes any open filter layer.
        etProdukt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    odznaczPrzyciskISchowajFiltry();
                    aktualnieWlaczonyPrzycisk = -1;
                }
            }
        });
        System.out.println("Koniec start");
    }

    /**
     * Handles three cases. If the extras carry categories, they replace the selection and the
     * search text goes only to the adapter. If only FILTR_STRING is present, it becomes the search
     * field text and all filters reset. If neither is present, the current selection is simply
     * re-applied.
     */
    private void ustawFiltryZKartyAktualnosci(Intent intent) {
        //filtry wejdą z aktualności
        AvikoInneFiltry avikoInneFiltry = intent.getSerializableExtra("AVIKO_INNE") != null ? (AvikoInneFiltry) intent.getSerializableExtra("AVIKO_INNE") : null;
        WayOfCooking przygotowanie = intent.getSerializableExtra("AVIKO_PRZYGOTOWANIE") != null ? (WayOfCooking) intent.getSerializableExtra("AVIKO_PRZYGOTOWANIE") : null;
        AvikoSegmentRynku segmentRynku = intent.getSerializableExtra("AVIKO_SEGMENT_RYNKU") != null ? (AvikoSegmentRynku) intent.getSerializableExtra("AVIKO_SEGMENT_RYNKU") : null;
        AvikoSegment rodzajProduktow = intent.getSerializableExtra("AVIKO_RODZAJ_PRODUKTOW") != null ? (AvikoSegment) intent.getSerializableExtra("AVIKO_RODZAJ_PRODUKTOW") : null;
        String filtrString = intent.getStringExtra("FILTR_STRING");

        Map<RodzajFiltra, ChoosableCategory> nowaMapa = new HashMap<>();
        boolean czyszczoneFiltry = false;

        // Any incoming filter or text means the old selection will be replaced, so all labels are
        // greyed first.
        if (avikoInneFiltry != null || przygotowanie != null || segmentRynku != null || rodzajProduktow != null || !TextUtils.isEmpty(filtrString)) {
            zmienKolorTekstowWFiltrachNaDomyslny(); //kolory są zerowane od razu, a wybraneFiltry nadal zawierają stare filtry
            czyszczoneFiltry = true;
        }
        System.out.println("WF " + wybraneFiltry);
        // Each non-null category goes into nowaMapa and sets its icon and blue label. When
        // czyszczoneFiltry is true, the kinds left null get back their default icon and text.
        ustawFiltr(avikoInneFiltry, nowaMapa, czyszczoneFiltry, RodzajFiltra.INNE_FILTRY);
        ustawFiltr(przygotowanie, nowaMapa, czyszczoneFiltry, RodzajFiltra.PRZYGOTOWANIE);
        ustawFiltr(segmentRynku, nowaMapa, czyszczoneFiltry, RodzajFiltra.SEGMENT);
        ustawFiltr(rodzajProduktow, nowaMapa, czyszczoneFiltry, RodzajFiltra.PRODUKTY);

        // Clearing the map before setText matters: the watcher filters with the empty map, and
        // then the final filter call applies the new categories.
        if (!nowaMapa.isEmpty()) {
            wybraneFiltry.clear();
            // Clears the visible search field, but filtrString is still passed to the filter below
            // as the search text.
            etProdukt.setText("");
            wybraneFiltry.putAll(nowaMapa);
            adapter.filter(wybraneFiltry, TextUtils.isEmpty(filtrString) ? null : filtrString);
        } else if (!TextUtils.isEmpty(filtrString)) {
            wybraneFiltry.clear();
            // Setting the text fires the watcher, which filters with the now empty map and this
            // text.
            etProdukt.setText(filtrString);
            ustawFiltr(null, null, true, RodzajFiltra.INNE_FILTRY);
            ustawFiltr(null, null, true, RodzajFiltra.PRZYGOTOWANIE);
            ustawFiltr(null, null, true, RodzajFiltra.SEGMENT);
            ustawFiltr(null, null, true, RodzajFiltra.PRODUKTY);
            adapter.filter(wybraneFiltry, filtrString);
        } else {
            // Reached when there are no extras or the text is empty, so the existing selection is
            // applied again.
            adapter.filter(wybraneFiltry, filtrString);
        }
    }

    //Ustawia wszystkim podpisom filtrów kolor szary
    private void zmienKolorTekstowWFiltrachNaDomyslny() {
        // Greys all four labels, including labels of kinds that will be selected again right
        // afterwards.
        for (int i = 0; i < idkiPodpisow.length; i++) {
            TextView tvPodpis = findViewById(idkiPodpisow[i]);
            tvPodpis.setTextColor(lightGray);
        }
    }

    /**
     * mapa is only touched when wybranyFiltr is non-null, so callers passing null for both are
     * fine. With a null filter and czyCzyscicWykasowane false, nothing changes.
     */
    private void ustawFiltr(ChoosableCategory wybranyFiltr, Map<RodzajFiltra, ChoosableCategory> mapa, boolean czyCzyscicWykasowane, RodzajFiltra rodzajDanegoFiltra) {
        if (wybranyFiltr != null) {
            mapa.put(rodzajDanegoFiltra, wybranyFiltr);
            // The ordinal selects the matching icon view from idkiIkonek.
            ImageView ivIkona = findViewById(idkiIkonek[rodzajDanegoFiltra.ordinal()]);
            ivIkona.setImageResource(wybranyFiltr.getIcon());
            ustawTekstPodIkonaFiltra(rodzajDanegoFiltra, wybranyFiltr);
        } else if (czyCzyscicWykasowane) { //przywraca domyślny wygląd filtrów, które nie zostały wybrane
            przywrocDomyslnyTekstPodIkonaFiltra(rodzajDanegoFiltra);
            ImageView ivIkona = findViewById(idkiIkonek[rodzajDanegoFiltra.ordinal()]);
            ivIkona.setImageResource(rodzajDanegoFiltra.getDomyslnaIkona());
        }
    }

    private void ustawAdapterFiltrow() {
        // Starts empty. pokazWarstweFiltrow loads the categories of the chosen kind before the
        // layer is shown.
        adapterFiltrow = new FiltryAdapter(this, Collections.EMPTY_LIST) {

            @Override
            public void kliknietoFiltr(int posFiltra) {
                ChoosableCategory kategoria = adapterFiltrow.getFiltrAt(posFiltra);
                RodzajFiltra kontekstFiltra = adapterFiltrow.getRodzajFiltra();
                ImageView ivIkona = findViewById(idkiIkonek[kontekstFiltra.ordinal()]);
                // The removal entry clears only this filter kind and restores its default icon and
                // label.
                if (kategoria.isFakeCategoryForRemoval()) {
                    wybraneFiltry.remove(kontekstFiltra);
                    odznaczPrzyciskISchowajFiltry();
                    aktualnieWlaczonyPrzycisk = -1;
                    ivIkona.setImageResource(kontekstFiltra.getDomyslnaIkona());
                    EventLogHelper.INSTANCE.czyszczenieFiltra(AktywnoscProdukty.this, kontekstFiltra);
                    przywrocDomyslnyTekstPodIkonaFiltra(kontekstFiltra);
                } else {
                    wybraneFiltry.put(kontekstFiltra, kategoria);

                    if (kontekstFiltra == RodzajFiltra.INNE_FILTRY) {
                        EventLogHelper.INSTANCE.ustawienieFiltraInne(AktywnoscProdukty.this, kategoria);
                    } else if (kontekstFiltra == RodzajFiltra.PRODUKTY) {
                        EventLogHelper.INSTANCE.ustawienieFiltraProdukt(AktywnoscProdukty.this, kategoria);
                    } else if (kontekstFiltra == RodzajFiltra.PRZYGOTOWANIE) {
                        EventLogHelper.INSTANCE.ustawienieFiltraPrzygotowanie(AktywnoscProdukty.this, kategoria);
                    } else if (kontekstFiltra == RodzajFiltra.SEGMENT) {
                        EventLogHelper.INSTANCE.ustawienieFiltraSegment(AktywnoscProdukty.this, kategoria);
                    }

                    ivIkona.setImageResource(kategoria.getIcon());
                    ustawTekstPodIkonaFiltra(kontekstFiltra, kategoria);
                    // aktualnieWlaczonyPrzycisk is still the index of the button that opened the
                    // layer, so its highlight can be cleared before the index is reset.
                    View v = findViewById(idkiPrzyciskow[aktualnieWlaczonyPrzycisk]);
                    if (v != null) {
                        v.setBackgroundResource(0);
                    }

                    aktualnieWlaczonyPrzycisk = -1;
                    schowajWarstweFiltrow();
                }

                // Runs after both branches, so the grid always reflects the updated selection and
                // the last search text.
                adapter.filter(wybraneFiltry, wyszukiwanyTekst);
            }
        };
        // The filter categories are laid out four per row.
        rvFiltry.setLayoutManager(new GridLayoutManager(this, 4));
        if (!juzDodawalDekoracje) {
            rvFiltry.addItemDecoration(new SpacesItemDecoration(5, 4));
        }
        juzDodawalDekoracje = true; //żeby przy ponownym ustawianiu adaptera nie dodawało nowej dekoracji
        rvFiltry.setAdapter(adapterFiltrow);
    }

    /**
     * A chosen filter shows its localized category name in blue in place of the default label.
     */
    private void ustawTekstPodIkonaFiltra(RodzajFiltra rodzajFiltra, ChoosableCategory kategoria) {
        TextView tvLabel = findViewById(idkiPodpisow[rodzajFiltra.ordinal()]);
        tvLabel.setTextColor(blue);
        tvLabel.setText(kategoria.getName(language));
    }

    private void przywrocDomyslnyTekstPodIkonaFiltra(RodzajFiltra rodzajFiltra) {
        // Builds a context for the saved language, so the default label comes from that language's
        // string resources.
        Context context = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));
        TextView tvLabel = findViewById(idkiPodpisow[rodzajFiltra.ordinal()]);
        tvLabel.setText(context.getResources().getString(rodzajFiltra.domyslnyTekst));
    }

    /**
     * Ustawia adapter dla listy produktów i rozmiar elementu w siatce itemów 3 lub 4
     */
    private void ustawAdapter() {
        // The adapter receives the empty-result text view, and its filter calls drive the product
        // grid.
        adapter = new ProduktyAdapter(this, DataMgr.getInstance().getProducts(), tvBrakProduktowSpelniajacych) {
            @Override
            public void kliknietoProdukt(int posProduktu) {
                // While the filter layer is open, a product tap only closes the layer and does not
                // open the product.
                if (czyWidocznaWarstwaFiltrow()) {
                    odznaczPrzyciskISchowajFiltry();
                    aktualnieWlaczonyPrzycisk = -1;
                } else {
                    Product produkt = adapter.getProduktAt(posProduktu);
                    uruchomProdukt(produkt);
                }
            }
        };
        boolean czyTablet = DataMgr.getInstance().isTablet(this);
        // Tablets get four columns and phones get three, and the decoration below uses the same
        // count.
        rvListaProduktow.setLayoutManager(new GridLayoutManager(this, czyTablet ? 4 : 3));
        // decor is created once, because ustawAdapter runs on every start and onNewIntent and each
        // call would otherwise stack another decoration.
        if (decor == null) {
            decor = new SpacesItemDecoration(5, !czyTablet ? 3 : 4);
            rvListaProduktow.addItemDecoration(decor);
        }
        rvListaProduktow.setAdapter(adapter);
    }

    private boolean czyWidocznaWarstwaFiltrow() {
        return llWarstwaFiltrow.getVisibility() == View.VISIBLE;
    }

    private void uruchomProdukt(Product p) {
        EventLogHelper.INSTANCE.klikniecieNaProdukt(this, p);
        Intent intent = new Intent(this, AktywnoscSzczegolyProduktu_.class);
        intent.putExtra("KOD_PRODUKTU", p.getCode());
        // REORDER_TO_FRONT brings an existing detail activity to the front rather than creating a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    void pokazWarstweFiltrow(int pozycjaUstawianiaFiltra) {
        // Does nothing if the layer is already visible. Button clicks close the layer first, so a
        // new kind always loads its list.
        if (llWarstwaFiltrow.getVisibility() == View.VISIBLE) {
            return;
        }
        RodzajFiltra rodzajAktualnegoFiltra = RodzajFiltra.values()[pozycjaUstawianiaFiltra];
        // Loads the selectable categories of the chosen kind into the filter grid.
        adapterFiltrow.ustawFiltry(Arrays.asList(rodzajAktualnegoFiltra.getLista()), rodzajAktualnegoFiltra);
        llWarstwaFiltrow.setVisibility(View.VISIBLE);
        schowajKlawiature(etProdukt);
    }

    private void schowajKlawiature(TextView viewZfocusem) {
        // Any failure to hide the keyboard is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewZfocusem.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    private void schowajWarstweFiltrow() {
        if (llWarstwaFiltrow != null) {
            llWarstwaFiltrow.setVisibility(View.GONE);
        }
    }

    @Click
    void ivUruchomSkaner() {
        // Without the camera permission, it requests the permission and returns.
        // onRequestPermissionsResult calls this method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_TO_USE_CAMERA);
            return;
        }
        // A granted permission alone is not enough: the device must also report a camera feature
        // before the scanner starts.
        if (isCameraAvailable()) {
            EventLogHelper.INSTANCE.wlaczenieSkaneraKodow(this);
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request code that ties the permission request to its result callback.
     */
    private final int MY_PERMISSION_TO_USE_CAMERA = 997;

    @Override
    public void onBackPressed() {
        odznaczPrzyciskISchowajFiltry();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled, and the scanner relaunches only when the first
        // result is granted.
        switch (requestCode) {
            case MY_PERMISSION_TO_USE_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ivUruchomSkaner();
                }
            }
        }
    }

    /**
     * PackageManager.FEATURE_CAMERA denotes a rear-facing camera.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Click
    void etProdukt() {
        // A tap on the search field while filters are shown closes the layer and clears the active
        // button.
        if (czyWidocznaWarstwaFiltrow()) {
            odznaczPrzyciskISchowajFiltry();
            aktualnieWlaczonyPrzycisk = -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan is compared with each product's box EAN and then its foil EAN. The
        // first match opens that product, and a code with no match does nothing.
        if ((requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST) && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            for (Product produkt : DataMgr.getInstance().getProducts()) {
                if (produkt.getEanBox().equals(scanResult) || produkt.getEanFoil().equals(scanResult)) {
                    EventLogHelper.INSTANCE.zeskanowanieProduktu(this, scanResult, produkt);
                    uruchomProdukt(produkt);
                    return;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        String jezyk = DataMgr.getInstance().getLanguage(this);
        // A changed language triggers recreate. The code below still runs on the current instance.
        if (!jezyk.equals(language)) {
            language = jezyk;
            recreate();           // po zmianie języka aktywność jest odtwarzana
        }
        // Replacing the intent lets onResume read this intent's CZYSC_FILTRY flag rather than the
        // old one.
        setIntent(intent);
        // The adapter is rebuilt from the data manager's product list before the new filters are
        // applied to it.
        ustawAdapter();
        ustawFiltryZKartyAktualnosci(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pobierzProduktyISprzedawcow();
    }

    public void pobierzProduktyISprzedawcow() {
        // start runs when the data manager reports a load, or when no instance has initialised yet
        // in this process.
        if (DataMgr.getInstance().zaladujZBazyZdalnejLubLokalnegoPliku(AktywnoscProdukty.this) || !bylInit) {
            start();
            bylInit = true;
        }
        // The flag is removed so that it clears the filters only once, not on every later resume.
        if (getIntent().getBooleanExtra("CZYSC_FILTRY", false)) {
            getIntent().removeExtra("CZYSC_FILTRY");
            wyczyscFiltry();
        }
        oznaczAktywnoscWMenu();
    }

    public void oznaczAktywnoscWMenu() {
        if (menu != null) {
            menu.oznaczAktywnosc();
        }
    }

    /**
     * Resets everything: labels turn grey, the selection empties, the search text clears, and each
     * filter's default icon and text return.
     */
    public void wyczyscFiltry() {
        zmienKolorTekstowWFiltrachNaDomyslny();
        // Clearing the map before setText means the watcher run by setText already filters with no
        // categories.
        wybraneFiltry.clear();
        etProdukt.setText("");
        ustawFiltr(null, null, true, RodzajFiltra.INNE_FILTRY);
        ustawFiltr(null, null, true, RodzajFiltra.PRZYGOTOWANIE);
        ustawFiltr(null, null, true, RodzajFiltra.SEGMENT);
        ustawFiltr(null, null, true, RodzajFiltra.PRODUKTY);
        // adapter can be null if this runs before ustawAdapter has created it.
        if (adapter != null) {
            adapter.filter(wybraneFiltry, "");
        }
    }

    private void pokazWarstweBrakProduktow() {
    }

    private void ukryjWarstweBrakProduktow() {
    }

    /**
     * The declaration order fixes the ordinals, which index the activity's parallel button, icon
     * and label arrays. Reordering or inserting constants would mismatch them.
     */
    public enum RodzajFiltra {
        PRODUKTY(AvikoSegment.values(), R.drawable.filtr_produkt_szara, R.string.filtrProdukt),
        PRZYGOTOWANIE(WayOfCooking.values(), R.drawable.filtr_przygotowanie_szara, R.string.przygotowanie),
        SEGMENT(AvikoSegmentRynku.values(), R.drawable.filtr_segment_szara, R.string.filtrSegment),
        INNE_FILTRY(AvikoInneFiltry.values(), R.drawable.filtr_gluten_szara, R.string.filtrInne);

        /**
         * Every value of the backing enum is a selectable category in the filter layer for this
         * kind.
         */
        private ChoosableCategory[] lista;

        /**
         * Icon resource restored when this kind's filter is cleared.
         */
        private int domyslnaIkona;

        /**
         * String resource for the label shown when no category of this kind is chosen.
         */
        private int domyslnyTekst;

        RodzajFiltra(ChoosableCategory[] lista, int domyslnaIkona, int domyslnyTekst) {
            this.lista = lista;
            this.domyslnaIkona = domyslnaIkona;
            this.domyslnyTekst = domyslnyTekst;
        }

        public int getDomyslnyTekst() {
            return domyslnyTekst;
        }

        public int getDomyslnaIkona() {
            return domyslnaIkona;
        }

        public ChoosableCategory[] getLista() {
            return lista;
        }
    }
}
