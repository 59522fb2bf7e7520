/*
 * The subclass hooks the fragment into AndroidAnnotations' view binding. During onCreate it
 * registers itself with a notifier, keeps the inflated view in contentView_, and fires
 * onViewChanged from onViewCreated. onViewChanged binds the fields and click listeners before the
 * parent's onResume reads them. onDestroyView clears those bindings, and the packshot load is
 * moved onto a background executor.
 */
package com.cydero.avikokatalog.produkty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydero.avikokatalog.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass: binds the TextView fields after the view is created, clears them
 * when it is destroyed, and runs zaladujLewaCzescPackshota on a background executor.
 */
public final class ProduktLewaFragment_
    extends ProduktLewaFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView. It is null before that and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current while init_ registers the listener. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no view yet, or after it was destroyed, every lookup yields null.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The five bound views and the root are dropped while the fragment has no view; the next
        // onViewCreated binds them again.
        contentView_ = null;
        tvOpisProduktu = null;
        tvNaglowekPrzepisy = null;
        bZapytajSprzedawce = null;
        bShare = null;
        llPrzepisy = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists and before onResume, so the parent finds its fields bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; only the two click targets are
        // null-checked.
        tvOpisProduktu = hasViews.internalFindViewById(R.id.tvOpisProduktu);
        tvNaglowekPrzepisy = hasViews.internalFindViewById(R.id.tvNaglowekPrzepisy);
        bZapytajSprzedawce = hasViews.internalFindViewById(R.id.bZapytajSprzedawce);
        bShare = hasViews.internalFindViewById(R.id.bShare);
        llPrzepisy = hasViews.internalFindViewById(R.id.llPrzepisy);
        if (bZapytajSprzedawce!= null) {
            bZapytajSprzedawce.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ProduktLewaFragment_.this.bZapytajSprzedawce();
                }

            }
            );
        }
        if (bShare!= null) {
            bShare.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ProduktLewaFragment_.this.bShare();
                }

            }
            );
        }
    }

    @Override
    void zaladujLewaCzescPackshota() {
        // Runs the parent's packshot load off the main thread with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProduktLewaFragment_.super.zaladujLewaCzescPackshota();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
