/*
 * Extends the article activity with the threading and view wiring that it relies on. onCreate
 * installs this instance's notifier, and init_ requests a window without a title and registers for
 * view changes; each setContentView override then fires onViewChanged, which calls start().
 * ladujArtykul is moved onto BackgroundExecutor and ustawDaneZPobranegoArtykulu onto the UI
 * thread, so the network fetch and the view updates each run on their proper thread.
 * IntentBuilder_ starts the activity from a Context or from either kind of Fragment.
 */
package com.cydero.avikokatalog.aktualnosci;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.cydero.avikokatalog.model.ArtykulTransfer;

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

public final class AktywnoscArtykulu_
    extends AktywnoscArtykulu
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registerOnViewChangedListener in init_ attaches
        // to this instance; the previous notifier is restored after super.onCreate, so later
        // registrations do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the no-title request comes before the
        // setContentView call made there; Android requires window features to be requested before
        // content is set.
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here runs start() as soon as the layout exists, before the base onCreate reads
        // its extras.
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

    public static AktywnoscArtykulu_ .IntentBuilder_ intent(Context context) {
        return new AktywnoscArtykulu_ .IntentBuilder_(context);
    }

    public static AktywnoscArtykulu_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AktywnoscArtykulu_ .IntentBuilder_(fragment);
    }

    public static AktywnoscArtykulu_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AktywnoscArtykulu_ .IntentBuilder_(supportFragment);
    }

    /**
     * The cast is unchecked, and a class with no stored bean gives null; putBean replaces any
     * earlier bean for the same class.
     */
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
        start();
    }

    @Override
    void ustawDaneZPobranegoArtykulu(final ArtykulTransfer artykul) {
        // Posts the base method to the main thread with no delay, because it touches views and is
        // called from the background load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
            AktywnoscArtykulu_ .super.ustawDaneZPobranegoArtykulu(artykul);
        }

        }
        , 0L);
    }

    @Override
    void ladujArtykul(final Long idArtykulu) {
        // Runs the base load on a background thread; the base method already catches Exception, so
        // only other Throwables, such as Errors, reach the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AktywnoscArtykulu_ .super.ladujArtykul(idArtykulu);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for this activity; the Fragment constructors take their context from
     * fragment.getActivity(), so the fragment must be attached.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscArtykulu_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscArtykulu_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscArtykulu_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
