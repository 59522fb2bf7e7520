/*
 * Binds the recipe-list screen's views and click handlers for its parent activity through the
 * AndroidAnnotations notifier. onCreate installs a private OnViewChangedNotifier, registers the
 * activity with it and drops the title bar in init_, then runs the parent onCreate. The overridden
 * setContentView(int) fires that notifier, and onViewChanged fills the parent's fields by id,
 * wires seven click targets to the parent's methods of the same names, and then calls ustawTeksty
 * and start. Restoring the previous notifier does not unhook this one, so later
 * setContentView(int) calls rebind too.
 */
package com.cydero.avikokatalog.inspiracje;

import android.os.Bundle;
import android.view.View;
import android.view.Window;


import com.cydero.avikokatalog.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of AktywnoscInspiracjeListaPrzepisow that binds the parent's view fields and click
 * handlers. The parent sets its own layout in onCreate; binding happens inside that call, so the
 * fields are ready right after setContentView returns.
 */
public final class AktywnoscInspiracjeListaPrzepisow_
    extends AktywnoscInspiracjeListaPrzepisow
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity as its only listener once init_ has run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers init_ and super.onCreate, so the setContentView call inside the
        // parent onCreate reaches onViewChanged. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before the parent onCreate, so the listener is registered before the
        // parent's setContentView fires the notifier.
        init_(savedInstanceState);
        // If the parent onCreate sets no layout, the fields stay null and start() is not called
        // from here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the current layout, which is what leaves a field null
        // in onViewChanged.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier currently installed, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before super.onCreate sets the content view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Only the layout-id overload is overridden, so setting a View as content does not trigger
     * binding.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting the layout rebinds the fields and listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. Click listeners are attached only when their view
        // was found.
        rlWarstwaFiltrow = hasViews.internalFindViewById(R.id.rlWarstwaFiltrow);
        llFiltrMenu = hasViews.internalFindViewById(R.id.llFiltrMenu);
        llFiltrProdukty = hasViews.internalFindViewById(R.id.llFiltrProdukty);
        llPodpisyMenu = hasViews.internalFindViewById(R.id.llPodpisyMenu);
        llPodpisyProduktow = hasViews.internalFindViewById(R.id.llPodpisyProduktow);
        llInfoFiltrow = hasViews.internalFindViewById(R.id.llInfoFiltrow);
        ivIkonaSegmentu = hasViews.internalFindViewById(R.id.ivIkonaSegmentu);
        tvNaglowekSegment = hasViews.internalFindViewById(R.id.tvNaglowekSegment);
        tvSegment = hasViews.internalFindViewById(R.id.tvSegment);
        tvLabelUzyteFiltry = hasViews.internalFindViewById(R.id.tvLabelUzyteFiltry);
        tvUzyteFiltryText = hasViews.internalFindViewById(R.id.tvUzyteFiltryText);
        ivInspracjeFiltrMenu = hasViews.internalFindViewById(R.id.ivInspracjeFiltrMenu);
        ivInspracjeFiltrProdukt = hasViews.internalFindViewById(R.id.ivInspracjeFiltrProdukt);
        tvLiczbaInspiracji = hasViews.internalFindViewById(R.id.tvLiczbaInspiracji);
        tvLiczbaWyswietlonychInspiracji = hasViews.internalFindViewById(R.id.tvLiczbaWyswietlonychInspiracji);
        tvAktywneFiltry = hasViews.internalFindViewById(R.id.tvAktywneFiltry);
        tvUzyteFiltryLabel = hasViews.internalFindViewById(R.id.tvUzyteFiltryLabel);
        tvPokaz = hasViews.internalFindViewById(R.id.tvPokaz);
        tvWyczyscFiltry = hasViews.internalFindViewById(R.id.tvWyczyscFiltry);
        tvAktywnyFiltryMenuOpis = hasViews.internalFindViewById(R.id.tvAktywnyFiltryMenuOpis);
        tvGrupaMenuOpis = hasViews.internalFindViewById(R.id.tvGrupaMenuOpis);
        tvGrupaProduktyOpis = hasViews.internalFindViewById(R.id.tvGrupaProduktyOpis);
        tvInspracjeMenuAlaCarte = hasViews.internalFindViewById(R.id.tvInspracjeMenuAlaCarte);
        tvInspracjeMenuBufet = hasViews.internalFindViewById(R.id.tvInspracjeMenuBufet);
        tvInspracjeMenuDanieGlowne = hasViews.internalFindViewById(R.id.tvInspracjeMenuDanieGlowne);
        tvInspracjeMenuDeser = hasViews.internalFindViewById(R.id.tvInspracjeMenuDeser);
        tvInspracjeMenuPrzekaska = hasViews.internalFindViewById(R.id.tvInspracjeMenuPrzekaska);
        tvInspracjeMenuSniadanie = hasViews.internalFindViewById(R.id.tvInspracjeMenuSniadanie);
        tvInspracjeFiltrProduktFrytki = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktFrytki);
        tvInspracjeFiltrProduktCiete = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktCiete);
        tvInspracjeFiltrProduktPuree = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktPuree);
        tvInspracjeFiltrProduktPlacki = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktPlacki);
        tvInspracjeFiltrProduktPrzekaski = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktPrzekaski);
        tvInspracjeFiltrProduktGratiny = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktGratiny);
        tvInspracjeFiltrProduktChlodzone = hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktChlodzone);
        ivInspracjeWstecz = hasViews.internalFindViewById(R.id.ivInspracjeWstecz);
        // The recipe list itself, bound last among the fields.
        rvInspiracje = hasViews.internalFindViewById(R.id.rvInspiracje);
        // These three views are only click targets, so they stay local instead of becoming fields.
        View view_ivInspracjeFiltr = hasViews.internalFindViewById(R.id.ivInspracjeFiltr);
        View view_ivInspracjeFiltrZamknij = hasViews.internalFindViewById(R.id.ivInspracjeFiltrZamknij);
        View view_llPodsumowanie = hasViews.internalFindViewById(R.id.llPodsumowanie);
        // Back arrow, handled by the parent's ivInspracjeWstecz.
        if (ivInspracjeWstecz!= null) {
            ivInspracjeWstecz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Calls through the outer instance. The clicked View argument is not passed
                    // on.
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeWstecz();
                }

            }
            );
        }
        // Filter icon, which calls the parent's ivInspracjeFiltr.
        if (view_ivInspracjeFiltr!= null) {
            view_ivInspracjeFiltr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltr();
                }

            }
            );
        }
        // Close icon of the filter layer, which calls ivInspracjeFiltrZamknij.
        if (view_ivInspracjeFiltrZamknij!= null) {
            view_ivInspracjeFiltrZamknij.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltrZamknij();
                }

            }
            );
        }
        // tvPokaz is both a field and a click target.
        if (tvPokaz!= null) {
            tvPokaz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.tvPokaz();
                }

            }
            );
        }
        // Menu filter group header, which calls ivInspracjeFiltrMenu.
        if (ivInspracjeFiltrMenu!= null) {
            ivInspracjeFiltrMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltrMenu();
                }

            }
            );
        }
        // Product filter group header, which calls ivInspracjeFiltrProdukt.
        if (ivInspracjeFiltrProdukt!= null) {
            ivInspracjeFiltrProdukt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltrProdukt();
                }

            }
            );
        }
        // Summary row, which calls llPodsumowanie.
        if (view_llPodsumowanie!= null) {
            view_llPodsumowanie.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.llPodsumowanie();
                }

            }
            );
        }
        // Runs only after all fields and listeners are in place. start() creates the menu that
        // the parent's handleExtras and onResume use.
        ustawTeksty();
        // Each setContentView(int) reaches this point again, so a second layout call repeats
        // ustawTeksty and start.
        start();
    }

}
