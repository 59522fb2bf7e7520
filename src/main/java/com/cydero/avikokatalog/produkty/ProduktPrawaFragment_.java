/*
 * Subclass of ProduktPrawaFragment that assigns its text view fields and runs the packshot load on
 * a background thread, using the AndroidAnnotations runtime. In onCreate it registers itself with
 * its own OnViewChangedNotifier. onCreateView keeps the inflated root, onViewCreated fires the
 * notifier so onViewChanged finds each field by id in that root, and onDestroyView clears them
 * again. All of this happens before the base onResume reads the fields. Instances come from
 * builder(), whose build returns this subclass with the builder's arguments set.
 */
package com.cydero.avikokatalog.produkty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydero.avikokatalog.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProduktPrawaFragment_
    extends ProduktPrawaFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view used for id lookups; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it fires this fragment's listener only when onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage keyed by class, holding at most one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration in init_ lands on this
        // instance's notifier. The previous one is then restored, so registrations made elsewhere
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view every lookup returns null, so onViewChanged called at that time
        // would null every field.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the base's root so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every field drops references to the destroyed views; they are
        // assigned again on the next onViewCreated.
        contentView_ = null;
        tvNaglowekOProdukcie = null;
        tvLabelWartoscOdzywcza = null;
        tvLabelEnergia = null;
        tvLabelBialko = null;
        tvLabelWeglowodany = null;
        tvLabelTluszcz = null;
        tvLabelAlergeny = null;
        tvLabelPaczekWKartonie = null;
        tvWartoscEnergia = null;
        tvWartoscBialko = null;
        tvWartoscWeglowodany = null;
        tvWartoscTluszcz = null;
        tvWartoscAlergeny = null;
        tvWartoscPrzygotowanie = null;
        tvLabelPrzygotowanie = null;
        tvWartoscLiczbaSztuk = null;
        tvLabelLiczbaSztuk = null;
        tvAlergenyOpis = null;
        tvLabelKod = null;
        tvLabelEanFolii = null;
        tvLabelEanKartonu = null;
        tvLabelWagaSztuki = null;
        tvLabelWydajnosc = null;
        tvLabelOkresPrzechowywania = null;
        tvLabelWagaOpakowania = null;
        tvWartoscWagaOpakowania = null;
        tvWartoscKartonowNaPalecie = null;
        tvWartoscKod = null;
        tvWartoscEanFolii = null;
        tvWartoscEanKarton = null;
        tvWartoscWagaSztuki = null;
        tvWartoscWydajnosc = null;
        tvWartoscOkresPrzechowywania = null;
        tvWartoscPaczekWKartonie = null;
        tvLabelKartonowNaPalecie = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists and before onResume, so the fields are set when the base
        // class fills them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object >T getBean(Class<T> beanClass) {
        // Returns null for a class with no stored bean; the cast is unchecked, so a wrong bean
        // type fails only where it is used.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object >void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout. ivPackshot is not
        // assigned here; the base class finds it itself.
        tvNaglowekOProdukcie = hasViews.internalFindViewById(R.id.tvNaglowekOProdukcie);
        tvLabelWartoscOdzywcza = hasViews.internalFindViewById(R.id.tvLabelWartoscOdzywcza);
        tvLabelEnergia = hasViews.internalFindViewById(R.id.tvLabelEnergia);
        tvLabelBialko = hasViews.internalFindViewById(R.id.tvLabelBialko);
        tvLabelWeglowodany = hasViews.internalFindViewById(R.id.tvLabelWeglowodany);
        tvLabelTluszcz = hasViews.internalFindViewById(R.id.tvLabelTluszcz);
        tvLabelAlergeny = hasViews.internalFindViewById(R.id.tvLabelAlergeny);
        tvLabelPaczekWKartonie = hasViews.internalFindViewById(R.id.tvLabelPaczekWKartonie);
        tvWartoscEnergia = hasViews.internalFindViewById(R.id.tvWartoscEnergia);
        tvWartoscBialko = hasViews.internalFindViewById(R.id.tvWartoscBialko);
        tvWartoscWeglowodany = hasViews.internalFindViewById(R.id.tvWartoscWeglowodany);
        tvWartoscTluszcz = hasViews.internalFindViewById(R.id.tvWartoscTluszcz);
        tvWartoscAlergeny = hasViews.internalFindViewById(R.id.tvWartoscAlergeny);
        tvWartoscPrzygotowanie = hasViews.internalFindViewById(R.id.tvWartoscPrzygotowanie);
        tvLabelPrzygotowanie = hasViews.internalFindViewById(R.id.tvLabelPrzygotowanie);
        tvWartoscLiczbaSztuk = hasViews.internalFindViewById(R.id.tvWartoscLiczbaSztuk);
        tvLabelLiczbaSztuk = hasViews.internalFindViewById(R.id.tvLabelLiczbaSztuk);
        tvAlergenyOpis = hasViews.internalFindViewById(R.id.tvAlergenyOpis);
        tvLabelKod = hasViews.internalFindViewById(R.id.tvLabelKod);
        tvLabelEanFolii = hasViews.internalFindViewById(R.id.tvLabelEanFolii);
        tvLabelEanKartonu = hasViews.internalFindViewById(R.id.tvLabelEanKartonu);
        tvLabelWagaSztuki = hasViews.internalFindViewById(R.id.tvLabelWagaSztuki);
        tvLabelWydajnosc = hasViews.internalFindViewById(R.id.tvLabelWydajnosc);
        tvLabelOkresPrzechowywania = hasViews.internalFindViewById(R.id.tvLabelOkresPrzechowywania);
        tvLabelWagaOpakowania = hasViews.internalFindViewById(R.id.tvLabelWagaOpakowania);
        tvWartoscWagaOpakowania = hasViews.internalFindViewById(R.id.tvWartoscWagaOpakowania);
        tvWartoscKartonowNaPalecie = hasViews.internalFindViewById(R.id.tvWartoscKartonowNaPalecie);
        tvWartoscKod = hasViews.internalFindViewById(R.id.tvWartoscKod);
        tvWartoscEanFolii = hasViews.internalFindViewById(R.id.tvWartoscEanFolii);
        tvWartoscEanKarton = hasViews.internalFindViewById(R.id.tvWartoscEanKarton);
        tvWartoscWagaSztuki = hasViews.internalFindViewById(R.id.tvWartoscWagaSztuki);
        tvWartoscWydajnosc = hasViews.internalFindViewById(R.id.tvWartoscWydajnosc);
        tvWartoscOkresPrzechowywania = hasViews.internalFindViewById(R.id.tvWartoscOkresPrzechowywania);
        tvWartoscPaczekWKartonie = hasViews.internalFindViewById(R.id.tvWartoscPaczekWKartonie);
        tvLabelKartonowNaPalecie = hasViews.internalFindViewById(R.id.tvLabelKartonowNaPalecie);
    }

    @Override
    void zaladujPrawaCzescPackshota() {
        // The base's packshot method is wrapped in a BackgroundExecutor task with zero delay, so
        // onResume continues to ustawPolaTekstowe without waiting for the image request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Calls the base implementation on the background thread. It reads
                    // getActivity() and the product there.
                    ProduktPrawaFragment_.super.zaladujPrawaCzescPackshota();
                } catch (Throwable e) {
                    // Any throwable, including errors, is passed to the default uncaught exception
                    // handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProduktPrawaFragment>
    {


        @Override
        public ProduktPrawaFragment build() {
            // Returns the subclass, so the view lookup and background loading above are active for
            // fragments built here.
            ProduktPrawaFragment_ fragment_ = new ProduktPrawaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
