package com.cydero.avikokatalog.ustawienia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cydero.avikokatalog.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of AktywnoscUstawienia that sets its layout, binds the view fields and the stop button,
 * runs the offline download on BackgroundExecutor and posts the screen updates to the UI thread.
 */
public final class AktywnoscUstawienia_
    extends AktywnoscUstawienia
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ registers the listener and the parent
        // onCreate runs; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so start() has created the menu before onResume
        // uses it.
        setContentView(R.layout.ustawienia);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting the layout rebinds the fields and runs start() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null.
        tvWybierzJezyk = hasViews.internalFindViewById(R.id.tvWybierzJezyk);
        tvLabelInneUstawienia = hasViews.internalFindViewById(R.id.tvLabelInneUstawienia);
        tvLabelDaneOfflineZDnia = hasViews.internalFindViewById(R.id.tvLabelDaneOfflineZDnia);
        tvLabelWersjaAplikacji = hasViews.internalFindViewById(R.id.tvLabelWersjaAplikacji);
        tvLabelInformacjeOAplikacji = hasViews.internalFindViewById(R.id.tvLabelInformacjeOAplikacji);
        tvWybranyRegionZmien = hasViews.internalFindViewById(R.id.tvWybranyRegionZmien);
        tvWybranyJezykZmien = hasViews.internalFindViewById(R.id.tvWybranyJezykZmien);
        tvLabelProfilKlienta = hasViews.internalFindViewById(R.id.tvLabelProfilKlienta);
        labelJezyk = hasViews.internalFindViewById(R.id.labelJezyk);
        labelRegion = hasViews.internalFindViewById(R.id.labelRegion);
        tvProfilHotel = hasViews.internalFindViewById(R.id.tvProfilHotel);
        tvProfilBistro = hasViews.internalFindViewById(R.id.tvProfilBistro);
        tvProfilCatering = hasViews.internalFindViewById(R.id.tvProfilCatering);
        tvProfilRestauracja = hasViews.internalFindViewById(R.id.tvProfilRestauracja);
        tvProfilBurgerownia = hasViews.internalFindViewById(R.id.tvProfilBurgerownia);
        tvProfilFastFood = hasViews.internalFindViewById(R.id.tvProfilFastFood);
        tvProfilDystrybutor = hasViews.internalFindViewById(R.id.tvProfilDystrybutor);
        tvProfilIndywidualny = hasViews.internalFindViewById(R.id.tvProfilIndywidualny);
        tvKorzystajZOffline = hasViews.internalFindViewById(R.id.tvKorzystajZOffline);
        tvDataPobraniaOffline = hasViews.internalFindViewById(R.id.tvDataPobraniaOffline);
        tvLabelAutor = hasViews.internalFindViewById(R.id.tvLabelAutor);
        tvAutor = hasViews.internalFindViewById(R.id.tvAutor);
        tvLabelOstatniaAktualizacja = hasViews.internalFindViewById(R.id.tvLabelOstatniaAktualizacja);
        tvDataAktualizacji = hasViews.internalFindViewById(R.id.tvDataAktualizacji);
        tvProgress = hasViews.internalFindViewById(R.id.tvProgress);
        tvWybranyRegion = hasViews.internalFindViewById(R.id.tvWybranyRegion);
        tvWybranyJezyk = hasViews.internalFindViewById(R.id.tvWybranyJezyk);
        tvWersja = hasViews.internalFindViewById(R.id.tvWersja);
        rlPobieranieOffline = hasViews.internalFindViewById(R.id.rlPobieranieOffline);
        llDataWersjiOffline = hasViews.internalFindViewById(R.id.llDataWersjiOffline);
        swOffline = hasViews.internalFindViewById(R.id.swOffline);
        podgladObrazka = hasViews.internalFindViewById(R.id.podgladObrazka);
        pbPostepPobierania = hasViews.internalFindViewById(R.id.pbPostepPobierania);
        // tvPrzerwij is only a click target, so it stays local instead of becoming a field.
        View view_tvPrzerwij = hasViews.internalFindViewById(R.id.tvPrzerwij);
        if (view_tvPrzerwij!= null) {
            view_tvPrzerwij.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AktywnoscUstawienia_.this.tvPrzerwij();
                }

            }
            );
        }
        // Runs only after all fields and listeners are in place.
        start();
        ustawTeksty();
    }

    @Override
    void ustawWidocznoscPolaDatyOffline() {
        // Posted to the UI thread, because pobierajDane calls this from a background task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscUstawienia_.super.ustawWidocznoscPolaDatyOffline();
            }

        }
        , 0L);
    }

    @Override
    void aktualizujPasekPostepu(final int doPobrania, final int pobranych) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscUstawienia_.super.aktualizujPasekPostepu(doPobrania, pobranych);
            }

        }
        , 0L);
    }

    @Override
    void ladujObrazekDoPodgladu(final String katalog, final String fn) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscUstawienia_.super.ladujObrazekDoPodgladu(katalog, fn);
            }

        }
        , 0L);
    }

    @Override
    void odblokujInterface() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscUstawienia_.super.odblokujInterface();
            }

        }
        , 0L);
    }

    @Override
    void pobierajDane() {
        // The download runs off the main thread. Any Throwable goes to the default uncaught
        // handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AktywnoscUstawienia_.super.pobierajDane();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
