/*
 * Wires up the inspiration detail screen on top of AktywnoscSzczegolyInspiracji, using the
 * AndroidAnnotations runtime classes. onCreate makes this instance's notifier current. init_
 * registers the activity as its listener and hides the title bar, and then the superclass runs.
 * After that the layout is set, and every setContentView override fires the notifier. That calls
 * onViewChanged, which binds the superclass's view fields, attaches click handlers and finally
 * calls ustawTeksty. The nested IntentBuilder_ builds intents that open this screen from a Context
 * or from either kind of fragment.
 */
package com.cydero.avikokatalog.inspiracje;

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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AktywnoscSzczegolyInspiracji_
    extends AktywnoscSzczegolyInspiracji
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; each setContentView override notifies it directly, so the listener
     * registered in init_ hears every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so there is one bean per class; a second putBean with the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current static one and returns
        // the old one, so the registration in init_ lands here and the old notifier can be put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, while the notifier is current and before any content exists,
        // which requestWindowFeature requires.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap-back, which still works because the override notifies
        // the onViewChangedNotifier_ field itself, so onViewChanged runs here.
        setContentView(R.layout.inspiracje_szczegoly_inspiracji);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives the HasViews lookups in onViewChanged access to this window's views; returns null
        // for an id absent from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must precede setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so fields and click handlers are rebound
        // against the new view tree.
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

    /**
     * Returns a builder targeting this class; the overloads below let a fragment start the screen
     * so that it receives the result.
     */
    public static AktywnoscSzczegolyInspiracji_ .IntentBuilder_ intent(Context context) {
        return new AktywnoscSzczegolyInspiracji_ .IntentBuilder_(context);
    }

    public static AktywnoscSzczegolyInspiracji_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AktywnoscSzczegolyInspiracji_ .IntentBuilder_(fragment);
    }

    public static AktywnoscSzczegolyInspiracji_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AktywnoscSzczegolyInspiracji_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // The cast is unchecked; this returns null when nothing was put for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the current layout leaves its field null, which is why the click
        // setup below checks each one.
        tvZapytajSprzedawce = hasViews.internalFindViewById(R.id.tvZapytajSprzedawce);
        bShare = hasViews.internalFindViewById(R.id.bShare);
        tvPobierzInspiracje = hasViews.internalFindViewById(R.id.tvPobierzInspiracje);
        tvSzczegolyProduktu = hasViews.internalFindViewById(R.id.tvSzczegolyProduktu);
        tvLiczbaLudziOpis = hasViews.internalFindViewById(R.id.tvLiczbaLudziOpis);
        tvInspiracajaNazwa = hasViews.internalFindViewById(R.id.tvInspiracajaNazwa);
        tvLiczbaLudzi = hasViews.internalFindViewById(R.id.tvLiczbaLudzi);
        tvSkladniki = hasViews.internalFindViewById(R.id.tvSkladniki);
        tvPrzygotowanie = hasViews.internalFindViewById(R.id.tvPrzygotowanie);
        tvDobraRada = hasViews.internalFindViewById(R.id.tvDobraRada);
        tvNaglowekDobraRada = hasViews.internalFindViewById(R.id.tvNaglowekDobraRada);
        tvProduktNazwa = hasViews.internalFindViewById(R.id.tvProduktNazwa);
        tvNaglowekPrzygotowanie = hasViews.internalFindViewById(R.id.tvNaglowekPrzygotowanie);
        tvNaglowekSkladniki = hasViews.internalFindViewById(R.id.tvNaglowekSkladniki);
        tvNaglowekAlternatywne = hasViews.internalFindViewById(R.id.tvNaglowekAlternatywne);
        tvAlternatywne = hasViews.internalFindViewById(R.id.tvAlternatywne);
        ivInspiracjaZdjecie = hasViews.internalFindViewById(R.id.ivInspiracjaZdjecie);
        ivOsoby = hasViews.internalFindViewById(R.id.ivOsoby);
        ivPrzejdzDoProduktu = hasViews.internalFindViewById(R.id.ivPrzejdzDoProduktu);
        rlProgress = hasViews.internalFindViewById(R.id.rlProgress);
        rlYoutubeThumbnailView = hasViews.internalFindViewById(R.id.rlYoutubeThumbnailView);
        // These two views only need click handlers, so they stay local instead of being stored in
        // fields.
        View view_ivInspracjeWstecz = hasViews.internalFindViewById(R.id.ivInspracjeWstecz);
        View view_llKartaPracownika = hasViews.internalFindViewById(R.id.llKartaPracownika);
        // Skipping null views lets a layout without this view still load; its handler is just not
        // attached.
        if (bShare!= null) {
            bShare.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AktywnoscSzczegolyInspiracji_ .this.bShare();
                }

            }
            );
        }
        if (view_ivInspracjeWstecz!= null) {
            view_ivInspracjeWstecz.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AktywnoscSzczegolyInspiracji_ .this.ivInspracjeWstecz();
                }

            }
            );
        }
        if (tvPobierzInspiracje!= null) {
            tvPobierzInspiracje.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AktywnoscSzczegolyInspiracji_ .this.tvPobierzInspiracje();
                }

            }
            );
        }
        if (view_llKartaPracownika!= null) {
            view_llKartaPracownika.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AktywnoscSzczegolyInspiracji_ .this.llKartaPracownika();
                }

            }
            );
        }
        // Runs last so it sees every field bound above.
        ustawTeksty();
    }

    /**
     * Holds at most one fragment, chosen by the constructor used, and that choice decides who
     * starts the activity and gets the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AktywnoscSzczegolyInspiracji_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscSzczegolyInspiracji_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AktywnoscSzczegolyInspiracji_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscSzczegolyInspiracji_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is the support fragment, then the platform fragment, then the
            // context. A context that is not an Activity cannot receive a result, so it falls back
            // to a plain start and requestCode is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }  else {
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
