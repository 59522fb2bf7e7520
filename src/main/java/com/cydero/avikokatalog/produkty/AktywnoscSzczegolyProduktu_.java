/*
 * Binds the product detail layout into its parent screen using the AndroidAnnotations runtime.
 * onCreate makes this instance's notifier current while the parent's onCreate runs, so the product
 * and adapter are prepared before any view exists. setContentView then notifies, and onViewChanged
 * fills the view fields, wires the favourite and back buttons and calls start(), which attaches
 * the adapter to the pager. The nested IntentBuilder_ opens the screen from a context or from
 * either kind of fragment.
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AktywnoscSzczegolyProduktu_
  extends AktywnoscSzczegolyProduktu
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so this instance's notifier is
        // current only during init_ and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after super.onCreate, which is why the parent sees vpProdukt as null in
        // onCreate. The notification it triggers runs onViewChanged and then start().
        setContentView(R.layout.aktywnosc_szczegoly_produktu);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the platform requestWindowFeature, which must come before content is set; init_
        // runs ahead of super.onCreate to keep that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after inflating, so replacing the content rebinds the fields and
        // runs start() again.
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
        // Returns null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All field assignments finish before start() at the end, which uses vpProdukt, the two
        // text views and, through its page listener, ivFavButton.
        vpProdukt = hasViews.internalFindViewById(R.id.vpProdukt);
        tvNazwaProduktu = hasViews.internalFindViewById(R.id.tvNazwaProduktu);
        tvKodProduktu = hasViews.internalFindViewById(R.id.tvKodProduktu);
        ivIkonaSegmentuProduktow = hasViews.internalFindViewById(R.id.ivIkonaSegmentuProduktow);
        ivBezGlutenu = hasViews.internalFindViewById(R.id.ivBezGlutenu);
        ivFrozenChilled = hasViews.internalFindViewById(R.id.ivFrozenChilled);
        ivDlaWegetarian = hasViews.internalFindViewById(R.id.ivDlaWegetarian);
        ivDlaWegan = hasViews.internalFindViewById(R.id.ivDlaWegan);
        ivHalal = hasViews.internalFindViewById(R.id.ivHalal);
        llKartaPracownika = hasViews.internalFindViewById(R.id.llKartaPracownika);
        ivFavButton = hasViews.internalFindViewById(R.id.ivFavButton);
        // The back arrow is looked up only to attach its click handler and is not kept in a field.
        View view = hasViews.internalFindViewById(R.id.ivWstecz);
        if (ivFavButton!= null) {
            ivFavButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AktywnoscSzczegolyProduktu_.this.ivFavButton();
                }

            }
            );
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AktywnoscSzczegolyProduktu_.this.ivWstecz();
                }

            }
            );
        }
        start();
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscSzczegolyProduktu_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so the result
            // returns to it.
            super(fragment.getActivity(), AktywnoscSzczegolyProduktu_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AktywnoscSzczegolyProduktu_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then an
            // Activity context, else a plain startActivity with no request code. The
            // support-fragment branch here passes no options bundle.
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
            return new PostActivityStarter(context);
        }

    }

}
