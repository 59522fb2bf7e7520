/*
 * Extends the product list screen with view binding, click wiring and thread dispatch, using the
 * AndroidAnnotations runtime. onCreate makes this instance's notifier current while the parent's
 * onCreate runs, so listeners registered then, this one included, are tied to it. setContentView
 * then fires that notifier, and onViewChanged looks up the views, attaches click handlers and
 * calls start(). start, oznaczAktywnoscWMenu and wyczyscFiltry are posted to the UI thread, while
 * pobierzProduktyISprzedawcow runs on a background executor. The nested IntentBuilder_ opens this
 * screen from a context or from either kind of fragment.
 */
package com.cydero.avikokatalog.produkty;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.cydero.avikokatalog.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AktywnoscProdukty_
  extends AktywnoscProdukty
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is restored right after
        // super.onCreate, so this instance's notifier is current only while init_ and the parent's
        // onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored. The override below then fires
        // onViewChangedNotifier_, which runs onViewChanged against the inflated layout.
        setContentView(R.layout.aktywnosc_produkty);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set, so this runs in init_, ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the parent has inflated. As a result,
        // onViewChanged, and start() with it, run again whenever the content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean is stored for the class. The cast is unchecked, so a stored
        // object of another type fails where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is missing from the layout, and the listener blocks below
        // check for that.
        rvListaProduktow = hasViews.internalFindViewById(R.id.rvListaProduktow);
        rvFiltry = hasViews.internalFindViewById(R.id.rvFiltry);
        tvLabelProdukt = hasViews.internalFindViewById(R.id.tvLabelProdukt);
        tvLabelPrzygotowanie = hasViews.internalFindViewById(R.id.tvLabelPrzygotowanie);
        tvLabelSegment = hasViews.internalFindViewById(R.id.tvLabelSegment);
        tvLabelInneFiltry = hasViews.internalFindViewById(R.id.tvLabelInneFiltry);
        tvBrakProduktowSpelniajacych = hasViews.internalFindViewById(R.id.tvBrakProduktowSpelniajacych);
        llWarstwaFiltrow = hasViews.internalFindViewById(R.id.llWarstwaFiltrow);
        etProdukt = hasViews.internalFindViewById(R.id.etProdukt);
        // The scanner icon is looked up only to attach its click handler and is not kept in a
        // field.
        View view = hasViews.internalFindViewById(R.id.ivUruchomSkaner);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AktywnoscProdukty_.this.ivUruchomSkaner();
                }

            }
            );
        }
        if (etProdukt!= null) {
            etProdukt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AktywnoscProdukty_.this.etProdukt();
                }

            }
            );
        }
        // Runs last, so start can use every field assigned above.
        start();
    }

    @Override
    public void start() {
        // The parent's start runs inside a task handed to UiThreadExecutor with zero delay, not
        // directly in this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscProdukty_.super.start();
            }

        }
        , 0);
    }

    @Override
    public void oznaczAktywnoscWMenu() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscProdukty_.super.oznaczAktywnoscWMenu();
            }

        }
        , 0);
    }

    @Override
    public void wyczyscFiltry() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscProdukty_.super.wyczyscFiltry();
            }

        }
        , 0);
    }

    @Override
    public void pobierzProduktyISprzedawcow() {
        // This call only schedules the parent's loading work off the UI thread. Anything the work
        // throws is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AktywnoscProdukty_.super.pobierzProduktyISprzedawcow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Opens this screen; the constructor that was used decides which object calls
     * startActivityForResult.
     */
    public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscProdukty_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so the result
            // goes back to the fragment itself.
            super(fragment.getActivity(), AktywnoscProdukty_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscProdukty_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot receive results, so it falls back to
            // startActivity and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
