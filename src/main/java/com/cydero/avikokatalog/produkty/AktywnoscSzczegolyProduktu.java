/*
 * Shows one product's detail screen. The code from the KOD_PRODUKTU extra is looked up through
 * DataMgr and its version for the current language is chosen. A two-page pager then shows a left
 * and a right fragment, while the header shows the name, the code and the diet, segment and
 * storage icons. ustawAdapter owns the product, version and adapter: onCreate forces the first
 * build, onResume rebuilds only when the intent names a different product, and onNewIntent forces
 * a rebuild when the language changed. The view fields and start are filled and called by a
 * subclass once the layout exists, before onResume fills the header.
 */
package com.cydero.avikokatalog.produkty;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.common.ObslugaOkienkaPracownika;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.AvikoInneFiltry;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;

public class AktywnoscSzczegolyProduktu extends FragmentActivity {

    /**
     * The view fields are package-visible and stay null until the subclass binds the layout.
     */
    ViewPager vpProdukt;
    TextView tvNazwaProduktu;
    TextView tvKodProduktu;
    ImageView ivIkonaSegmentuProduktow;
    ImageView ivBezGlutenu;
    ImageView ivDlaWegetarian;
    ImageView ivDlaWegan;
    ImageView ivHalal;
    ImageView ivFrozenChilled;

    View llKartaPracownika;
    private Menu menu;
    private ObslugaOkienkaPracownika okienkoPracownika;

    private ScreenSlidePagerAdapter mPagerAdapter;
    private Product produkt;
    /**
     * Holds the language the current version was chosen for; onNewIntent compares the current
     * setting against it to decide on a rebuild.
     */
    private String language;
    private ProductLangVersion version;
    ImageView ivFavButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        language = DataMgr.getInstance().getLanguage(this);
        ustawAdapter(true);
    }

    private void ustawAdapter(boolean wymus)
    {
        // Reads getIntent(), so the result depends on whether setIntent has already been called
        // for a newer intent.
        String kod = getIntent().getExtras().getString("KOD_PRODUKTU");
        System.out.println(">> Kod produktu: " + kod + " lang: " + language);

        Product product = DataMgr.getInstance().getProductByCode(kod);

        // Without wymus, the adapter is rebuilt only for a found product whose id differs from the
        // current one. For example, the same code again, or an unknown code, leaves everything as
        // it was.
        if (wymus || (product != null && !product.getId().equals( produkt.getId())))
        {
            // A failed lookup keeps the previous product, so a forced rebuild with an unknown code
            // goes on with the product shown before, if there was one.
            if (product != null)
                this.produkt = product;

            if (produkt == null)
            {
                finish();
                return;
            }

            // A missing version for the language closes the screen, as a missing product does;
            // onResume checks isFinishing before reading these fields.
            version = produkt.getVersion(language, false);
            if (version == null)
            {
                finish();
                return;
            }

            System.out.println(">> "+produkt + " -> " + version);

            mPagerAdapter =
                    new ScreenSlidePagerAdapter(getSupportFragmentManager(),this.produkt, version);

            // The subclass sets the layout only after super.onCreate, so vpProdukt is null during
            // onCreate and start() attaches the adapter later.
            if (vpProdukt != null)
                this.vpProdukt.setAdapter(mPagerAdapter);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The worker-card handler is created and resumed once per activity instance. Later resumes
        // reuse it without calling onResumeActivity again.
        if (okienkoPracownika==null)
        {
            okienkoPracownika = new ObslugaOkienkaPracownika(this);
            okienkoPracownika.onResumeActivity();
        }

        llKartaPracownika.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okienkoPracownika.ukryjKartePracownika();
            }
        });

        // menu is set by start(), which therefore has to run before the first onResume.
        menu.oznaczAktywnosc();

        // Re-reads the code from the current intent, so a product delivered through onNewIntent
        // also updates the header below, unless ustawAdapter closed the screen.
        ustawAdapter(false);
        // ustawAdapter may have called finish(), and returning here keeps version and produkt from
        // being read when nothing was loaded.
        if (isFinishing()) return;


        tvNazwaProduktu.setText(version.getName());
        tvKodProduktu.setText(produkt.getCode());

        // The gluten icon always shows one of two images. The three diet markers below are set to
        // GONE, which frees their space, when the product lacks the filter.
        ivBezGlutenu.setImageResource(produkt.getAvikoInneFiltry().contains(AvikoInneFiltry.BEZ_GLUTENU) ? R.drawable.filtr_gluten_nie_zawiera_zielona:R.drawable.filtr_gluten_zawiera_zielona);

        if (produkt.getAvikoInneFiltry().contains(AvikoInneFiltry.DLA_WEGAN))
            ivDlaWegan.setVisibility(View.VISIBLE);
        else
            ivDlaWegan.setVisibility(View.GONE);

        if (produkt.getAvikoInneFiltry().contains(AvikoInneFiltry.DLA_WEGETARIAN))
            ivDlaWegetarian.setVisibility(View.VISIBLE);
        else
            ivDlaWegetarian.setVisibility(View.GONE);

        if (produkt.getAvikoInneFiltry().contains(AvikoInneFiltry.HALAL))
            ivHalal.setVisibility(View.VISIBLE);
        else
            ivHalal.setVisibility(View.GONE);

        // Uses the first segment the set's iterator yields, so the product needs at least one
        // segment or next() throws NoSuchElementException.
        ivIkonaSegmentuProduktow.setImageResource(  produkt.getAvikoSegments().iterator().next().getIkonaZielona() );

        // Any product in CHILLED_PRODUCTS gets the chilled icon; all others show frozen.
        ivFrozenChilled.setImageResource(produkt.getAvikoSegments().contains(AvikoSegment.CHILLED_PRODUCTS) ? R.drawable.chilled  : R.drawable.frozen);

    }

    void ivFavButton() {
        // Toggles the pages: page 1 goes to page 0, and any other page goes to page 1.
        if (vpProdukt.getCurrentItem() == 1)
            przelaczaNaPierwszaZakladke();
        else
            przelaczNaDrugaZakladke();
    }

    void ivWstecz() {
        super.onBackPressed();
        overridePendingTransition(R.anim.mainnoanim, R.anim.mainnoanim);
    }


    private void przelaczNaDrugaZakladke() {
        vpProdukt.setCurrentItem(1, true);
    }

    private void przelaczaNaPierwszaZakladke() {
        vpProdukt.setCurrentItem(0, true);
    }

    /**
     * Runs after the views are bound and again on every new intent. Each call builds a new Menu
     * and replaces the page-change listener.
     */
    public void start() {


        menu = new Menu();
        menu.dolaczIOznaczAktywnyPrzycisk(AktywnoscSzczegolyProduktu.this, Menu.MenuItem.PRODUKTY);
        Typeface tf = (new FontHelper( this,DataMgr.getInstance().getLocale(this))).get(FontHelper.FontType.TITILLIUM);

        tvNazwaProduktu.setTypeface(tf);
        tvKodProduktu.setTypeface(tf);

        vpProdukt.setAdapter(mPagerAdapter);

        // Clearing first keeps repeated start() calls from stacking listeners and logging the same
        // page change more than once.
        vpProdukt.clearOnPageChangeListeners();
        vpProdukt.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                {
                    ivFavButton.setImageResource(R.drawable.favicon_dane_produktu);
                }
                else
                {
                    ivFavButton.setImageResource(R.drawable.favicon_opis_produktu);
                    // Only a move to a page other than 0 is logged, with whatever product is
                    // current at that moment.
                    EventLogHelper.INSTANCE.przejscieDoPrawejCzesciProduktu(AktywnoscSzczegolyProduktu.this,produkt);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Time of the last back press on the first page, in milliseconds; it is 0 until that first
     * press.
     */
    long lastTimeBackPresssed = 0;
    @Override
    public void onBackPressed() {
        // When ukryjKartePracownika returns true, the press ends here.
        if (okienkoPracownika.ukryjKartePracownika())
            return;

        if (vpProdukt.getCurrentItem()==0) {

            super.onBackPressed();
            super.onBackPressed();
            overridePendingTransition(R.anim.mainnoanim, R.anim.mainnoanim);

            // Two presses on the first page under 500 ms apart end the process. For example, a
            // press at 1000 ms is recorded, and one at 1300 ms gives 300 < 500, so System.exit(0)
            // is called.
            if (System.currentTimeMillis()-lastTimeBackPresssed<500)
                System.exit(0);
            else
                lastTimeBackPresssed = System.currentTimeMillis();

        } else {
            // Any later page steps back one page instead of leaving the screen.
            vpProdukt.setCurrentItem( vpProdukt.getCurrentItem()-1  );
        }
    }


    public void pokazRegionySprzedawcow() {
        // The event is logged with the current product before the regions are shown.
        EventLogHelper.INSTANCE.zapytajSprzedawcePrzyProdukcie(this,produkt );
        okienkoPracownika.pokazRegionySprzedawcow(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(  android.R.anim.fade_in, android.R.anim.fade_out);
        String nowy = DataMgr.getInstance().getLanguage(this);
        // ustawAdapter(true) here still reads the previous intent, because setIntent comes after
        // it. The new intent's code is applied by ustawAdapter(false) in onResume.
        if (!nowy.equals(language)) {
            language = nowy;
            ustawAdapter(true);
        }
        setIntent(intent);
        start();

    }
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {


        /**
         * The adapter keeps the product and version it was built with, so a language or product
         * change needs a new adapter from ustawAdapter.
         */
        private final Product produkt;
        private final ProductLangVersion version;

        public ScreenSlidePagerAdapter(FragmentManager fm, Product prod, ProductLangVersion ver) {

            super(fm);

            produkt = prod;
            version = ver;
        }


        @Override
        public Fragment getItem(int position) {

            // Both fragments are built on each call and only one is returned.
            // FragmentStatePagerAdapter can call this again after dropping a page, so each page is
            // rebuilt from produkt and version alone.
            ProduktLewaFragment_ fragmentLewy = new ProduktLewaFragment_();
            fragmentLewy.ustawProdukt(produkt, version);

            ProduktPrawaFragment fragmentPrawy = new ProduktPrawaFragment_();
            fragmentPrawy.ustawProdukt(produkt, version);

            switch (position) {
                case 0:
                    return fragmentLewy;
                case 1:
                    return fragmentPrawy;
            }

            // Any position other than 0 or 1 gets the right page; with getCount returning 2, the
            // pager asks only for 0 and 1.
            return fragmentPrawy;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
