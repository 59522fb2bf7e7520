/*
 * ustawProdukt must supply the product and its language version before the fragment resumes, or
 * onResume finishes the host activity. Each resume re-reads the app language, localizes the labels
 * and fonts, loads the left half of the packshot from the chosen region's server, fills the
 * description and rebuilds the recipe rows from the inspirations DataMgr holds. Tapping a recipe
 * row opens its details. The two buttons, wired by the subclass, either ask
 * AktywnoscSzczegolyProduktu to show seller regions or open a share chooser.
 */
package com.cydero.avikokatalog.produkty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.inspiracje.AktywnoscSzczegolyInspiracji_;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;

/**
 * Left-hand panel of the product screen: the left part of the packshot, the description, the
 * ask-a-seller and share buttons and the recipes that use the product. The view fields are
 * package-private so the ProduktLewaFragment_ subclass can bind and clear them.
 */
public class ProduktLewaFragment extends Fragment {
    /**
     * Kept from onCreateView so that onResume can look up ivPackshot inside it.
     */
    private ViewGroup rootView;

    private ImageView ivPackshot;

    /**
     * Set in znajdzPolaIUstawCzcionki on every resume and used to pick each recipe's name.
     */
    private String language;

    TextView tvOpisProduktu, tvNaglowekPrzepisy;
    Button bZapytajSprzedawce, bShare;
    LinearLayout llPrzepisy;
    /**
     * Both stay null until ustawProdukt is called; a null produkt ends the activity in onResume.
     */
    private Product produkt;
    private ProductLangVersion version;

    public ProduktLewaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.produkt_lewa, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing can be shown without a product, so the host is closed and the rest of onResume
        // is skipped.
        if (produkt == null && getActivity() != null) {
            getActivity().finish();
            return;
        }

        // Order matters: znajdzPolaIUstawCzcionki sets language, which ustawPrzepisy reads for the
        // recipe names.
        znajdzPolaIUstawCzcionki(rootView);
        zaladujLewaCzescPackshota();
        // The description comes from the language version given to ustawProdukt, not from the
        // product itself.
        tvOpisProduktu.setText(version.getDescription());
        ustawPrzepisy();
    }

    /**
     * Lists the recipes whose comma-separated product codes, each trimmed, include this product's
     * code. The header is hidden when there are none.
     */
    private void ustawPrzepisy() {
        // Rows are cleared first, so repeated resumes rebuild the list instead of appending
        // duplicates.
        llPrzepisy.removeAllViews();
        Typeface tf = new FontHelper(getActivity(), DataMgr.getInstance().getLocale(getActivity())).get(FontHelper.FontType.TITILLIUM);

        for (final Inspiration inspiracja : DataMgr.getInstance().getInspirations()) {
            boolean zProduktem = false;
            // Codes may carry spaces after commas: "A1, B2" splits into "A1" and " B2", and
            // trimming lets product code "B2" match.
            for (String kod : inspiracja.getProductCodes().split(",")) {
                if (kod.trim().equals(produkt.getCode())) {
                    zProduktem = true;
                    break;
                }
            }
            if (!zProduktem)
                continue;

            TextView tvPrzepis = new TextView(getActivity());
            tvPrzepis.setText(inspiracja.getName(language));
            tvPrzepis.setTypeface(tf);
            // Each row copies the header's colour and the description's size and vertical padding.
            // The size is set in pixels because getTextSize returns pixels.
            tvPrzepis.setTextColor(tvNaglowekPrzepisy.getTextColors());
            tvPrzepis.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvOpisProduktu.getTextSize());
            tvPrzepis.setPadding(0, tvOpisProduktu.getPaddingTop(), 0, tvOpisProduktu.getPaddingBottom());
            tvPrzepis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otworzPrzepis(inspiracja);
                }
            });
            llPrzepisy.addView(tvPrzepis);
        }

        // The header is shown only when at least one recipe row was added.
        tvNaglowekPrzepisy.setVisibility(llPrzepisy.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the recipe details the same way the recipe list does.
     */
    private void otworzPrzepis(Inspiration inspiracja) {
        EventLogHelper.INSTANCE.przejscieDoInspiracjiZProduktu(getActivity(), inspiracja, produkt);

        Intent intent = new Intent(getActivity(), AktywnoscSzczegolyInspiracji_.class);
        // The detail activity receives only the inspiration id, under the key "ID_INSPIRACJI".
        intent.putExtra("ID_INSPIRACJI", inspiracja.getId());

        // REORDER_TO_FRONT brings an already running details activity forward instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // Wywoływane przez podklasę ProduktLewaFragment_ po kliknięciu
    void bZapytajSprzedawce() {
        ((AktywnoscSzczegolyProduktu) getActivity()).pokazRegionySprzedawcow();
    }

    // Wywoływane przez podklasę ProduktLewaFragment_ po kliknięciu
    void bShare() {
        EventLogHelper.INSTANCE.shareProduktu(getActivity(), produkt);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, version.getName());
        // For product code 1234 the shared text is the version name followed by " (1234)".
        sharingIntent.putExtra(Intent.EXTRA_TEXT, version.getName() + " (" + produkt.getCode() + ")");
        // The chooser title is read from a context switched to the app's language, so it can
        // differ from the device language.
        Context ctx = new LocalizationUtil().ustawJezyk(getActivity(), DataMgr.getInstance().getLanguage(getActivity()));
        startActivity(Intent.createChooser(sharingIntent, ctx.getResources().getString(R.string.share_via)));
    }

    @Override
    public void onAttach(Context context) {
        // The fragment attaches to a context switched to the app's chosen language, so resources
        // it loads follow that setting.
        super.onAttach(new LocalizationUtil().ustawJezyk(context, DataMgr.getInstance().getLanguage(context)));
    }

    // Wywoływane w tle przez podklasę ProduktLewaFragment_
    void zaladujLewaCzescPackshota() {
        // Relative image path "p0/<code>.jpg", passed to PicassoWrapper together with the download
        // URL.
        String sciezkaZdjecia = "p0/" + produkt.getCode() + ".jpg";

        String avikoServer = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
        // The packshot comes from the server of the region DataMgr currently holds.
        avikoServer = DataMgr.getInstance().getRegion(getActivity()).getServerUrl();

        // For code 1234 and language "pl" the URL ends in "&lang=PL&name=1234.jpg". resolution is
        // the name of the screen-type enum constant.
        String url = avikoServer + "/servAvikoPRO.qbpage?action=GET_PACKSHOT&resolution=" + DataMgr.getInstance().getScreenType(getActivity()).name() + "&lang=" + DataMgr.getInstance().getLanguage(getActivity()).toUpperCase() + "&name=" + produkt.getCode() + ".jpg";

        // PicassoWrapper gets Strona.LEWA, the side matching this fragment.
        PicassoWrapper.pobierzCzescZdjecia(getActivity(), url, ivPackshot, sciezkaZdjecia, PicassoWrapper.Strona.LEWA);
    }

    /**
     * Reads the current language, applies the font and sets the localized labels. The fields must
     * already be bound by ProduktLewaFragment_.onViewChanged.
     */
    private void znajdzPolaIUstawCzcionki(ViewGroup rootView) {
        Context ctx = new LocalizationUtil().ustawJezyk(getActivity(), DataMgr.getInstance().getLanguage(getActivity()));
        // Unlike the other views, ivPackshot is looked up here rather than bound by the subclass.
        ivPackshot = rootView.findViewById(R.id.ivPackshot);
        language = DataMgr.getInstance().getLanguage(getActivity());
        FontHelper helper = new FontHelper(getActivity(), DataMgr.getInstance().getLocale(getActivity()));

        // Buttons are TextViews, so all four can take the same font in one loop.
        TextView[] components = {
                tvOpisProduktu, tvNaglowekPrzepisy, bZapytajSprzedawce, bShare
        };
        for (int i = 0; i < components.length; i++) {
            components[i].setTypeface(helper.get(FontHelper.FontType.TITILLIUM));
        }

        bZapytajSprzedawce.setText(ctx.getResources().getString(R.string.zapytaj_sprzedawce));
        bShare.setText(ctx.getResources().getString(R.string.udostepnij));
        tvNaglowekPrzepisy.setText(ctx.getResources().getString(R.string.przepisy_z_produktem));
    }

    /**
     * Only stores the references. Call it before the fragment resumes, since onResume reads both
     * values.
     */
    public void ustawProdukt(Product produkt, ProductLangVersion productVersion) {
        this.produkt = produkt;
        this.version = productVersion;
    }

}
