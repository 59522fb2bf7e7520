/*
 * Binds the news screen's layout and moves its methods onto the right threads. onCreate registers
 * this activity as the view listener, drops the title bar and sets the layout; onViewChanged then
 * fills the view fields, hooks the share click and calls ustawTeksty and start.
 * pobierzProduktyISprzedawcow, zapiszTokenNaSerwerze, zapiszUsera and ladujKarty run on
 * BackgroundExecutor. initView, aktualizujAdapter, pokazKomunikat and ukryjKomunikat are handed to
 * the UI thread, aktualizujAdapter after 100 ms. IntentBuilder_ starts this screen from a context
 * or a fragment.
 */
package com.cydero.avikokatalog.aktualnosci;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AktywnoscAktualnosci_ extends AktywnoscAktualnosci
    implements BeanHolder, HasViews, OnViewChangedListener
{
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that init_ registers this activity with its own notifier,
        // then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view fields are still null while the parent's
        // onCreate runs; onViewChanged fires inside this call.
        setContentView(R.layout.aktywnosc_aktualnosci);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView overload notifies listeners, so any new content rebinds the views and
     * runs ustawTeksty and start again, which creates a new menu.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Beans are kept per activity; an unregistered class yields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * The share listener is attached only if the layout contains the share view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rvAktualnosci = hasViews.internalFindViewById(R.id.rvAktualnosci);
        rlWyborKlienta = hasViews.internalFindViewById(R.id.rlWyborKlienta);
        tvKomunikat = hasViews.internalFindViewById(R.id.tvKomunikat);
        tvShareAvikoPRO = hasViews.internalFindViewById(R.id.tvShareAvikoPRO);
        {
            View view = hasViews.internalFindViewById(R.id.llShare);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llShare();

                    }
                });
            }
        }
        ustawTeksty();
        start();
    }

    @Override
    public void initView() {
        // initView touches views, so it is handed to the UI thread; pobierzProduktyISprzedawcow
        // calls it from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AktywnoscAktualnosci_.super.initView();
            }
        }, 0L);
    }

    @Override
    void aktualizujAdapter(final List<KartaAktualnosciTransfer> aktualnosci) {
        // Posted to the UI thread with a 100 ms delay, so the list refreshes shortly after
        // ladujKarty's background load finishes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AktywnoscAktualnosci_.super.aktualizujAdapter(aktualnosci);
            }
        }, 100L);
    }

    @Override
    void pokazKomunikat(final String komunikat) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AktywnoscAktualnosci_.super.pokazKomunikat(komunikat);
            }
        }, 0L);
    }

    @Override
    void ukryjKomunikat() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AktywnoscAktualnosci_.super.ukryjKomunikat();
            }
        }, 0L);
    }

    @Override
    public void pobierzProduktyISprzedawcow() {
        // Runs the reload off the UI thread. Any Throwable is passed to the default uncaught
        // exception handler rather than being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    AktywnoscAktualnosci_.super.pobierzProduktyISprzedawcow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void zapiszTokenNaSerwerze() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    AktywnoscAktualnosci_.super.zapiszTokenNaSerwerze();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void zapiszUsera() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    AktywnoscAktualnosci_.super.zapiszUsera();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void ladujKarty() {
        // Card loading runs off the UI thread; it reaches the views only through aktualizujAdapter
        // and pokazKomunikat, which post back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    AktywnoscAktualnosci_.super.ladujKarty();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscAktualnosci_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AktywnoscAktualnosci_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscAktualnosci_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts through the support fragment first, then the platform fragment, then an Activity
         * context. A context that is not an Activity cannot receive a result, so the screen is
         * started without one.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
