/*
 * Subclass of AktywnoscSplash that binds its views after the layout is set and moves its methods
 * onto the right threads: loadBase runs on a background executor, while startMainDelayed, the two
 * dialogs and startMain are posted to the UI thread, the first after one second. onCreate installs
 * this activity's view-change notifier around the parent's onCreate, so the parent's
 * setContentView call triggers onViewChanged, which looks up the views, hooks the icon tap and
 * sets the slogan text. Static intent methods return a builder that starts this activity from a
 * context or a fragment.
 */
package com.cydero.avikokatalog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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

public final class AktywnoscSplash_
    extends AktywnoscSplash
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and is fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity object store for BeanHolder; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it, then
        // restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged once the view tree exists; without it the parent's view fields stay
        // null.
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

    public static AktywnoscSplash_.IntentBuilder_ intent(Context context) {
        return new AktywnoscSplash_.IntentBuilder_(context);
    }

    public static AktywnoscSplash_.IntentBuilder_ intent(Fragment fragment) {
        return new AktywnoscSplash_.IntentBuilder_(fragment);
    }

    public static AktywnoscSplash_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AktywnoscSplash_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The parent's fields are filled here, so any parent code touching them must run after
        // setContentView.
        ivSplashIcon = hasViews.internalFindViewById(R.id.ivSplashIcon);
        tvMotto = hasViews.internalFindViewById(R.id.tvMotto);
        tvKatalogMobilny = hasViews.internalFindViewById(R.id.tvKatalogMobilny);
        // The tap is wired only when the layout has the icon.
        if (ivSplashIcon!= null) {
            ivSplashIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AktywnoscSplash_.this.ivSplashIcon();
                }

            }
            );
        }
        // The slogan needs tvMotto, so it is set only after the lookup.
        ustawTeksty();
    }

    @Override
    void startMainDelayed() {
        // Posts the parent's logic to the UI thread after 1000 ms; this is the pause on the splash
        // after a successful load, requested from the background loadBase.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscSplash_.super.startMainDelayed();
            }
        }, 1000L);
    }

    @Override
    void pokazBladOBrakuMozliwosciPisaniaNaKarte() {
        // Posted to the UI thread with no delay because loadBase calls these from a background
        // thread and dialogs must be shown on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscSplash_.super.pokazBladOBrakuMozliwosciPisaniaNaKarte();
            }
        }, 0L);
    }

    @Override
    void pokazInformacjeOBledzieBrakuInternetu() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscSplash_.super.pokazInformacjeOBledzieBrakuInternetu();
            }
        }, 0L);
    }

    @Override
    public void startMain() {
        // Hops to the UI thread so startMain can be called from any thread; the parent's flag then
        // lets only the first posted run launch an activity.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AktywnoscSplash_.super.startMain();
            }
        }, 0L);
    }

    @Override
    public void loadBase() {
        // Region loading may touch network and storage, so it runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


        @Override
        public void execute() {
            try {
                AktywnoscSplash_.super.loadBase();
            } catch (Throwable e) {
                // Hands any throwable to the default uncaught handler, so a failure in the
                // parent's loadBase is reported there rather than dropped.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AktywnoscSplash_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; startForResult uses it so the
         * result reaches that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscSplash_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AktywnoscSplash_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscSplash_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then Activity; a plain Context
            // can't receive results, so it just starts the activity and the request code is
            // ignored.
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
