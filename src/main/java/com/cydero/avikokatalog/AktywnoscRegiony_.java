/*
 * Subclass of AktywnoscRegiony wired to the AndroidAnnotations runtime. It removes the title bar
 * before the layout is set and tells view-change listeners after every setContentView. It runs
 * loadBase through BackgroundExecutor and posts startMain and the no-internet dialog to
 * UiThreadExecutor, so loading happens off the main thread while UI work stays on it.
 * IntentBuilder_ starts this activity from a Context or from either kind of fragment.
 */
package com.cydero.avikokatalog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AktywnoscRegiony_ extends AktywnoscRegiony
    implements HasViews, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is the current one only while onCreate runs and the previous
        // one is restored afterwards, so view changes made in super.onCreate reach this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate because window features must be requested before
        // setContentView, which the parent calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are told only after the layout is in place, so they can find its views.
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

    public static AktywnoscRegiony_.IntentBuilder_ intent(Context context) {
        return new AktywnoscRegiony_.IntentBuilder_(context);
    }

    public static AktywnoscRegiony_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AktywnoscRegiony_.IntentBuilder_(fragment);
    }

    public static AktywnoscRegiony_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AktywnoscRegiony_.IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; a class that was never put gives null from the HashMap.
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    void pokazInformacjeOBledzieBrakuInternetu() {
        // loadBase calls this from a background thread, so the dialog is posted to the UI thread
        // with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscRegiony_.super.pokazInformacjeOBledzieBrakuInternetu();
            }
        }, 0L);
    }

    @Override
    public void startMain() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscRegiony_.super.startMain();
            }
        }, 0L);
    }

    @Override
    public void loadBase() {
        // The parent's loadBase, including its database and network work, runs off the main
        // thread; any throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AktywnoscRegiony_.super.loadBase();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the Intent for this activity and starts it from whichever source it was made with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AktywnoscRegiony_.IntentBuilder_>
    {

        /**
         * At most one fragment field is set, depending on the constructor used; both stay null for
         * a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscRegiony_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscRegiony_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscRegiony_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {


            // Order: support fragment, then platform fragment, then an Activity context; a plain
            // Context can only call startActivity, so its request code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
            // Returned so the caller can still set a transition on the context.
            return new PostActivityStarter(context);
        }

    }

}
