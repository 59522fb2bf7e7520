package com.cydero.avikokatalog.inspiracje;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers init_ and super.onCreate, so the setContentView call inside the
        // parent onCreate reaches onViewChanged. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before super.onCreate sets the content view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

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
        rlWarstwaFiltrow = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlWarstwaFiltrow));
        llFiltrMenu = ((LinearLayout) hasViews.internalFindViewById(R.id.llFiltrMenu));
        llFiltrProdukty = ((LinearLayout) hasViews.internalFindViewById(R.id.llFiltrProdukty));
        llPodpisyMenu = ((LinearLayout) hasViews.internalFindViewById(R.id.llPodpisyMenu));
        llPodpisyProduktow = ((LinearLayout) hasViews.internalFindViewById(R.id.llPodpisyProduktow));
        llInfoFiltrow = hasViews.internalFindViewById(R.id.llInfoFiltrow);
        ivIkonaSegmentu = ((ImageView) hasViews.internalFindViewById(R.id.ivIkonaSegmentu));
        tvNaglowekSegment = ((TextView) hasViews.internalFindViewById(R.id.tvNaglowekSegment));
        tvSegment = ((TextView) hasViews.internalFindViewById(R.id.tvSegment));
        tvLabelUzyteFiltry = ((TextView) hasViews.internalFindViewById(R.id.tvLabelUzyteFiltry));
        tvUzyteFiltryText = ((TextView) hasViews.internalFindViewById(R.id.tvUzyteFiltryText));
        ivInspracjeFiltrMenu = ((ImageView) hasViews.internalFindViewById(R.id.ivInspracjeFiltrMenu));
        ivInspracjeFiltrProdukt = ((ImageView) hasViews.internalFindViewById(R.id.ivInspracjeFiltrProdukt));
        tvLiczbaInspiracji = ((TextView) hasViews.internalFindViewById(R.id.tvLiczbaInspiracji));
        tvLiczbaWyswietlonychInspiracji = ((TextView) hasViews.internalFindViewById(R.id.tvLiczbaWyswietlonychInspiracji));
        tvAktywneFiltry = ((TextView) hasViews.internalFindViewById(R.id.tvAktywneFiltry));
        tvUzyteFiltryLabel = ((TextView) hasViews.internalFindViewById(R.id.tvUzyteFiltryLabel));
        tvPokaz = ((TextView) hasViews.internalFindViewById(R.id.tvPokaz));
        tvWyczyscFiltry = ((TextView) hasViews.internalFindViewById(R.id.tvWyczyscFiltry));
        tvAktywnyFiltryMenuOpis = ((TextView) hasViews.internalFindViewById(R.id.tvAktywnyFiltryMenuOpis));
        tvGrupaMenuOpis = ((TextView) hasViews.internalFindViewById(R.id.tvGrupaMenuOpis));
        tvGrupaProduktyOpis = ((TextView) hasViews.internalFindViewById(R.id.tvGrupaProduktyOpis));
        tvInspracjeMenuAlaCarte = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeMenuAlaCarte));
        tvInspracjeMenuBufet = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeMenuBufet));
        tvInspracjeMenuDanieGlowne = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeMenuDanieGlowne));
        tvInspracjeMenuDeser = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeMenuDeser));
        tvInspracjeMenuPrzekaska = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeMenuPrzekaska));
        tvInspracjeMenuSniadanie = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeMenuSniadanie));
        tvInspracjeFiltrProduktFrytki = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktFrytki));
        tvInspracjeFiltrProduktCiete = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktCiete));
        tvInspracjeFiltrProduktPuree = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktPuree));
        tvInspracjeFiltrProduktPlacki = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktPlacki));
        tvInspracjeFiltrProduktPrzekaski = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktPrzekaski));
        tvInspracjeFiltrProduktGratiny = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktGratiny));
        tvInspracjeFiltrProduktChlodzone = ((TextView) hasViews.internalFindViewById(R.id.tvInspracjeFiltrProduktChlodzone));
        ivInspracjeWstecz = ((ImageView) hasViews.internalFindViewById(R.id.ivInspracjeWstecz));
        rvInspiracje = ((RecyclerView) hasViews.internalFindViewById(R.id.rvInspiracje));
        // These three views are only click targets, so they stay local instead of becoming fields.
        View view_ivInspracjeFiltr = hasViews.internalFindViewById(R.id.ivInspracjeFiltr);
        View view_ivInspracjeFiltrZamknij = hasViews.internalFindViewById(R.id.ivInspracjeFiltrZamknij);
        View view_llPodsumowanie = hasViews.internalFindViewById(R.id.llPodsumowanie);
        if (ivInspracjeWstecz!= null) {
            ivInspracjeWstecz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeWstecz();
                }

            }
            );
        }
        if (view_ivInspracjeFiltr!= null) {
            view_ivInspracjeFiltr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltr();
                }

            }
            );
        }
        if (view_ivInspracjeFiltrZamknij!= null) {
            view_ivInspracjeFiltrZamknij.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltrZamknij();
                }

            }
            );
        }
        if (tvPokaz!= null) {
            tvPokaz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.tvPokaz();
                }

            }
            );
        }
        if (ivInspracjeFiltrMenu!= null) {
            ivInspracjeFiltrMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltrMenu();
                }

            }
            );
        }
        if (ivInspracjeFiltrProdukt!= null) {
            ivInspracjeFiltrProdukt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscInspiracjeListaPrzepisow_.this.ivInspracjeFiltrProdukt();
                }

            }
            );
        }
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
        start();
    }

}
