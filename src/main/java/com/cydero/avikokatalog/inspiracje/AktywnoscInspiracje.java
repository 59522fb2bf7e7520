/*
 * Screen listing the market segments for inspirations, built with AndroidAnnotations, which
 * generates the AktywnoscInspiracje_ subclass that binds the layout and views. start attaches the
 * menu with Inspiracje marked active. onResume marks the menu and reloads data through DataMgr,
 * rebuilding the segment list when the data is fresh or this instance has no list yet. Tapping a
 * row records the segment and opens the recipe list for it.
 */
package com.cydero.avikokatalog.inspiracje;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_aktywnosc_inspiracje)
public class AktywnoscInspiracje extends AbstractActivity {

    /**
     * Set in start and dereferenced in onResume, so start has to run before the first resume.
     */
    private Menu menu;
    /**
     * Per instance, so a reopened screen builds its adapter again. The first call to
     * pobierzProduktyISprzedawcow in this instance builds the adapter even when the data is not
     * fresh.
     */
    boolean bylInit = false;


    @Override
    public void start() {
        menu = new Menu();
        menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.INSPIRACJE);
    }

    @ViewById
    RecyclerView rvGrupyProduktowe;

    public void ustawAdapterGrup() {
        GrupyProduktoweAdapter adapter = new GrupyProduktoweAdapter(this) {
            @Override
            public void placeClicked(int position) {
                // The row position indexes AvikoSegmentRynku.values(), so the adapter's row order
                // must match the enum's declaration order; row 0 maps to the first constant.
                AvikoSegmentRynku segment = AvikoSegmentRynku.values()[position];

                EventLogHelper.INSTANCE.wybranieSegmentuInspiracji(AktywnoscInspiracje.this, segment);

                Intent listaPrzepisow = new Intent(AktywnoscInspiracje.this, AktywnoscInspiracjeListaPrzepisow_.class);
                listaPrzepisow.putExtra("WYBRANY_SEGMENT", segment.name());
                // FILMY is removed from both intents, so no FILMY extra is carried from this
                // screen to the list.
                getIntent().removeExtra("FILMY");
                listaPrzepisow.removeExtra("FILMY");
                // REORDER_TO_FRONT brings an existing list activity forward instead of stacking a
                // new one.
                listaPrzepisow.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(listaPrzepisow);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        rvGrupyProduktowe.setLayoutManager(new LinearLayoutManager(this));
        rvGrupyProduktowe.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Replacing the intent makes later getIntent calls see the extras from this reorder rather
        // than those from the first launch.
        setIntent(intent);
        ustawAdapterGrup();
    }

    public void pobierzProduktyISprzedawcow() {
        boolean freshData = DataMgr.getInstance().zaladujZBazyZdalnejLubLokalnegoPliku(this);
        if(freshData || !bylInit) {
            ustawAdapterGrup();
            bylInit = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        menu.oznaczAktywnosc();
        pobierzProduktyISprzedawcow();
    }
}
