/*
 * Shows the right-hand half of a product detail screen: nutrition values, allergens, preparation
 * methods, packaging and logistics data, and the right part of the product packshot image. A
 * caller must hand in the product through ustawProdukt before the fragment resumes, because
 * onResume closes the host activity when none is set. On each resume it sets label texts and
 * typefaces, starts the image load, and then fills the value fields, in that order. The text view
 * fields are package-private and are assigned by the subclass's view lookup, so they must be
 * populated before onResume runs. Label texts come from a Context localized to the language
 * DataMgr reports, not from the device locale.
 */
package com.cydero.avikokatalog.produkty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;

import java.math.BigDecimal;

public class ProduktPrawaFragment extends Fragment {
    private ViewGroup rootView;

    private ImageView ivPackshot;

    /**
     * Read from DataMgr on every resume by znajdzPolaIUstawCzcionki; ustawPolaTekstowe uses it to
     * pick the language version, the unit strings and the "min" replacement, so it must be set
     * before that method runs.
     */
    private String language;

    /**
     * These package-private fields are never looked up in this class; they stay null until the
     * subclass's onViewChanged assigns them.
     */
    TextView tvLabelWartoscOdzywcza, tvLabelEnergia, tvLabelBialko, tvLabelWeglowodany, tvLabelTluszcz, tvLabelAlergeny;
    TextView tvLabelPrzygotowanie, tvWartoscPrzygotowanie;
    TextView tvNaglowekOProdukcie;
    TextView tvLabelKod, tvLabelEanFolii, tvLabelEanKartonu, tvLabelOkresPrzechowywania, tvLabelWagaOpakowania, tvLabelKartonowNaPalecie, tvLabelPaczekWKartonie;
    TextView tvWartoscEnergia, tvWartoscBialko, tvWartoscWeglowodany, tvWartoscTluszcz, tvWartoscAlergeny, tvWartoscOkresPrzechowywania;
    TextView tvWartoscKod, tvWartoscEanFolii, tvWartoscEanKarton, tvWartoscPaczekWKartonie, tvWartoscKartonowNaPalecie, tvAlergenyOpis, tvWartoscWagaOpakowania;
    TextView tvLabelWagaSztuki, tvLabelWydajnosc, tvWartoscWagaSztuki, tvWartoscWydajnosc;
    TextView tvWartoscLiczbaSztuk, tvLabelLiczbaSztuk;
    /**
     * Set only through ustawProdukt; while it is null, onResume closes the activity instead of
     * rendering.
     */
    private Product produkt;
    private ProductLangVersion version;

    public ProduktPrawaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.produkt_prawa, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a product there is nothing to render, so the host activity is finished and the
        // remaining steps are skipped.
        if (produkt == null && getActivity() != null) {
            getActivity().finish();
            return;
        }

        // The order matters: the first call sets language and ivPackshot, and both the image load
        // and the text filling read them.
        znajdzPolaIUstawCzcionki(rootView);
        zaladujPrawaCzescPackshota();
        ustawPolaTekstowe();
    }

    private void ustawPolaTekstowe() {
        // Energy is written only when both kcal and kJ are present; otherwise the view keeps
        // whatever text it already has.
        if (produkt.getKcal() != null && produkt.getKj() != null) {
            // Energy is shown as "<kcal>kCal/<kJ>kJ", e.g. 250.00 and 1046.00 give
            // "250kCal/1046kJ".
            tvWartoscEnergia.setText(getWartoscBezZbednychZer(produkt.getKcal()) + "kCal" + "/" + getWartoscBezZbednychZer(produkt.getKj()) + "kJ");
        }

        // A null nutrient leaves its view unchanged, with no "-" placeholder, unlike the box count
        // below.
        if (produkt.getProteins() != null)
            tvWartoscBialko.setText(getWartoscBezZbednychZer(produkt.getProteins()));
        if (produkt.getCarbohydrates() != null)
            tvWartoscWeglowodany.setText(getWartoscBezZbednychZer(produkt.getCarbohydrates()));
        if (produkt.getFat() != null)
            tvWartoscTluszcz.setText(getWartoscBezZbednychZer(produkt.getFat()));

        if (produkt.getContentPerBox() != null)
            tvWartoscPaczekWKartonie.setText(produkt.getContentPerBox() + "");
        else tvWartoscPaczekWKartonie.setText("-");

        // With no language version for the current language, the activity is closed and none of
        // the fields below are filled.
        ProductLangVersion v = produkt.getVersion(language, false);
        if (v == null) {
            getActivity().finish();
            return;
        }

        /**
         * Długi opis alergenów trafia do osobnego pola tekstowego, krótki do pola wartości ("-" przy braku informacji).
         */
        if (v.getAlergens() != null && v.getAlergens().trim().length() > 30) {
            // Only one of the two allergen views is visible at a time, so switching a product
            // between long and short allergen texts flips both visibilities.
            tvWartoscAlergeny.setVisibility(View.GONE);
            tvAlergenyOpis.setVisibility(View.VISIBLE);
            tvAlergenyOpis.setText(v.getAlergens() + "");
        } else {

            tvWartoscAlergeny.setVisibility(View.VISIBLE);
            tvAlergenyOpis.setVisibility(View.GONE);
            // Only null or a zero-length string gives "-"; a whitespace-only string is shown as it
            // is, because isEmpty does not trim.
            tvWartoscAlergeny.setText(v.getAlergens() == null || v.getAlergens().isEmpty() ? "-" : v.getAlergens() + "");
        }

        // Preparation labels are read through this localized context, so they follow the app
        // language even if the activity's resources use another locale.
        Context ctx = new LocalizationUtil().ustawJezyk(getActivity(), DataMgr.getInstance().getLanguage(getActivity()));
        // Collects one "<label>: <text>\n" line per non-empty method, in a fixed order. For
        // example, an oven text of "12 min" adds "<oven label>: 12 min\n". The result keeps a
        // trailing newline.
        StringBuilder sb = new StringBuilder();
        // Replaces the przygotowanie text set in znajdzPolaIUstawCzcionki with the preparation
        // string.
        tvLabelPrzygotowanie.setText(ctx.getResources().getString(R.string.preparation));

        if (produkt.getPrepDeepFryer() != null && !produkt.getPrepDeepFryer().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationDeepFryer));
            sb.append(": ");
            sb.append(produkt.getPrepDeepFryer());
            sb.append("\n");
        }
        if (produkt.getPrepOven() != null && !produkt.getPrepOven().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationOven));
            sb.append(": ");
            sb.append(produkt.getPrepOven());
            sb.append("\n");
        }
        if (produkt.getPrepCombisteamer() != null && !produkt.getPrepCombisteamer().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationCombimaster));
            sb.append(": ");
            sb.append(produkt.getPrepCombisteamer());
            sb.append("\n");
        }
        if (produkt.getPrepFryingPan() != null && !produkt.getPrepFryingPan().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationFryingPan));
            sb.append(": ");
            sb.append(produkt.getPrepFryingPan());
            sb.append("\n");
        }
        if (produkt.getPrepPot() != null && !produkt.getPrepPot().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationPot));
            sb.append(": ");
            sb.append(produkt.getPrepPot());
            sb.append("\n");
        }
        if (produkt.getPrepMicrowave() != null && !produkt.getPrepMicrowave().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationMicrovawe));
            sb.append(": ");
            sb.append(produkt.getPrepMicrowave());
            sb.append("\n");
        }
        // Unlike the other methods, this last entry is read from the language version fetched with
        // the second argument true, not from the product itself.
        if (produkt.getVersion(language, true).getPrepMerryChef() != null && !produkt.getVersion(language, true).getPrepMerryChef().isEmpty()) {
            sb.append(ctx.getResources().getString(R.string.preparationMerrychef));
            sb.append(": ");
            sb.append(produkt.getVersion(language, true).getPrepMerryChef());
            sb.append("\n");
        }
        String pr = sb.toString();
        // The replacement runs over the whole built text, labels included. With language "ru", "3
        // min" becomes "3 мин"; with "hu", it becomes "3 perc".
        if (language.equalsIgnoreCase("ru")) {
            pr = pr.replace("min", "мин");
        }
        if (language.equalsIgnoreCase("hu")) {
            pr = pr.replace("min", "perc");
        }
        tvWartoscPrzygotowanie.setText(pr);
        /*KONIEC PRZYGOTOWANIA*/

        tvWartoscKod.setText(produkt.getCode());
        tvWartoscEanFolii.setText(produkt.getEanFoil());
        tvWartoscEanKarton.setText(produkt.getEanBox());
        tvWartoscKartonowNaPalecie.setText(produkt.getNoBox() + "");
        // The unit is Cyrillic only for Russian. For example, package contents 2.5 show as "2.5
        // kg", or "2.5 кг" for "ru".
        String jednostka = language.equalsIgnoreCase("ru") ? "кг" : "kg";
        tvWartoscWagaOpakowania.setText(produkt.getPackageContents() + " " + jednostka);
        // The yield view shows "-" when there is no value, though the block below may hide it
        // anyway.
        tvWartoscWydajnosc.setText(produkt.getWeightYieldPercent() != null ? (produkt.getWeightYieldPercent() + "%") : "-");
        // The shelf life number is followed by its time frame's name in the current language.
        tvWartoscOkresPrzechowywania.setText(produkt.getShelfLife() + " " + produkt.getShelfLifeTimeFrame().getName(language));

        // The two layouts exclude each other: a product with a piece weight (for example 12.50 →
        // "12.5g") shows the piece weight and piece-count rows and hides the yield. Without one,
        // only the yield rows are shown.
        if (produkt.getPieceWeight() != null) {
            tvWartoscWagaSztuki.setText(getWartoscBezZbednychZer(produkt.getPieceWeight()) + "g");
            if (produkt.getNumberOfPiecesInPackage() != null) {
                tvWartoscLiczbaSztuk.setText(produkt.getNumberOfPiecesInPackage() + "");
            } else {
                tvWartoscLiczbaSztuk.setText("-");
            }

            tvLabelWagaSztuki.setVisibility(View.VISIBLE);
            tvWartoscWagaSztuki.setVisibility(View.VISIBLE);
            tvWartoscLiczbaSztuk.setVisibility(View.VISIBLE);
            tvLabelLiczbaSztuk.setVisibility(View.VISIBLE);
            tvLabelWydajnosc.setVisibility(View.GONE);
            tvWartoscWydajnosc.setVisibility(View.GONE);
        } else {
            tvWartoscWagaSztuki.setVisibility(View.GONE);
            tvLabelWagaSztuki.setVisibility(View.GONE);
            tvWartoscLiczbaSztuk.setVisibility(View.GONE);
            tvLabelLiczbaSztuk.setVisibility(View.GONE);

            tvLabelWydajnosc.setVisibility(View.VISIBLE);
            tvWartoscWydajnosc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The attached context is replaced by one localized to the app language, so the fragment's
        // own resources use that language from the start.
        super.onAttach(new LocalizationUtil().ustawJezyk(context, DataMgr.getInstance().getLanguage(context)));
    }

    /**
     * Trims trailing zeros from BigDecimal.toString(): "2.00" becomes "2", "1.50" becomes "1.5",
     * "10" stays "10". Only one zero after the decimal point is removed outside the ".00" case.
     */
    private String getWartoscBezZbednychZer(BigDecimal wartosc) {
        String w = wartosc.toString();
        if (w.endsWith(".00")) {
            w = w.replace(".00", "");
        } else if (w.contains(".") && w.endsWith("0")) {
            w = w.substring(0, w.length() - 1);
        }
        return w;
    }

    // Wywoływane w tle przez podklasę ProduktPrawaFragment_
    void zaladujPrawaCzescPackshota() {
        // A relative path built from the product code is passed to PicassoWrapper together with
        // the download URL.
        String sciezkaZdjecia = "p0/" + produkt.getCode() + ".jpg";

        String avikoServer = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
        // The region's server URL from DataMgr is the one used to build the request.
        avikoServer = DataMgr.getInstance().getRegion(getActivity()).getServerUrl();

        // For example, language "pl" and code "123" end the URL with "&lang=PL&name=123.jpg". The
        // resolution is the screen type's enum constant name.
        String url = avikoServer + "/servAvikoPRO.qbpage?action=GET_PACKSHOT&resolution=" + DataMgr.getInstance().getScreenType(getActivity()).name() + "&lang=" + DataMgr.getInstance().getLanguage(getActivity()).toUpperCase() + "&name=" + produkt.getCode() + ".jpg";

        // PRAWA selects the right-hand part of the image.
        PicassoWrapper.pobierzCzescZdjecia(getActivity(), url, ivPackshot, sciezkaZdjecia, PicassoWrapper.Strona.PRAWA);
    }

    private void znajdzPolaIUstawCzcionki(ViewGroup rootView) {
        Context ctx = new LocalizationUtil().ustawJezyk(getActivity(), DataMgr.getInstance().getLanguage(getActivity()));
        ivPackshot = rootView.findViewById(R.id.ivPackshot);
        // language is refreshed here on each resume, so a language change made while paused takes
        // effect on the next resume.
        language = DataMgr.getInstance().getLanguage(getActivity());
        FontHelper helper = new FontHelper(getActivity(), DataMgr.getInstance().getLocale(getActivity()));



        // The array is built from the field values at this moment, so every entry must already be
        // assigned by the view lookup. A null entry fails in the loop below. tvNaglowekOProdukcie
        // and ivPackshot are not listed and keep the layout's typeface.
        TextView[] components = {
                tvLabelWartoscOdzywcza,
                tvLabelEnergia, tvLabelBialko, tvLabelWeglowodany,
                tvLabelTluszcz, tvLabelAlergeny,
                tvWartoscEnergia, tvWartoscBialko, tvWartoscWeglowodany, tvWartoscTluszcz, tvWartoscAlergeny,
                tvLabelPrzygotowanie, tvWartoscPrzygotowanie,
                tvLabelKod, tvLabelEanFolii, tvLabelEanKartonu, tvLabelWagaSztuki, tvLabelWydajnosc, tvLabelOkresPrzechowywania, tvLabelPaczekWKartonie, tvWartoscLiczbaSztuk, tvLabelLiczbaSztuk, tvAlergenyOpis, tvWartoscWagaOpakowania, tvLabelWagaOpakowania, tvLabelKartonowNaPalecie, tvWartoscKartonowNaPalecie,
                tvWartoscKod, tvWartoscEanFolii, tvWartoscEanKarton, tvWartoscWagaSztuki, tvWartoscWydajnosc, tvWartoscOkresPrzechowywania, tvWartoscPaczekWKartonie
        };
        // Every listed view, label or value, gets the same Titillium typeface from FontHelper for
        // the current locale.
        for (int i = 0; i < components.length; i++) {
            components[i].setTypeface(helper.get(FontHelper.FontType.TITILLIUM));
        }

        tvLabelWartoscOdzywcza.setText(ctx.getResources().getString(R.string.wartosc_odzywcza));
        tvLabelEnergia.setText(ctx.getResources().getString(R.string.energia));
        tvLabelBialko.setText(ctx.getResources().getString(R.string.bialko));
        tvLabelWeglowodany.setText(ctx.getResources().getString(R.string.weglowodany));
        tvLabelTluszcz.setText(ctx.getResources().getString(R.string.tluszcze));
        tvLabelAlergeny.setText(ctx.getResources().getString(R.string.alergeny));
        tvLabelPrzygotowanie.setText(ctx.getResources().getString(R.string.przygotowanie));
        // This placeholder is overwritten by ustawPolaTekstowe in the same onResume, which sets
        // the built preparation text.
        tvWartoscPrzygotowanie.setText(ctx.getResources().getString(R.string.preparationFryingPan));

        tvNaglowekOProdukcie.setText(ctx.getResources().getString(R.string.informacje_o_produkcie));
        tvLabelKod.setText(ctx.getResources().getString(R.string.kod_produktu));

        tvLabelWagaSztuki.setText(ctx.getResources().getString(R.string.waga_sztuki));
        tvLabelLiczbaSztuk.setText(ctx.getResources().getString(R.string.sztuk_w_opakowaniu));
        tvLabelWydajnosc.setText(ctx.getResources().getString(R.string.wydajnosc_wagowa));

        tvLabelOkresPrzechowywania.setText(ctx.getResources().getString(R.string.okres_przechowywania));
        tvLabelEanFolii.setText(ctx.getResources().getString(R.string.kod_ean_opakowania));
        tvLabelEanKartonu.setText(ctx.getResources().getString(R.string.kod_ean_kartonu));
        tvLabelWagaOpakowania.setText(ctx.getResources().getString(R.string.zawartoscOpakowania));
        tvLabelPaczekWKartonie.setText(ctx.getResources().getString(R.string.liczba_paczek_w_kartonie));
        tvLabelKartonowNaPalecie.setText(ctx.getResources().getString(R.string.noBox));


    }

    /**
     * Must be called before the fragment resumes; the product is not saved in arguments, so a
     * fragment recreated without this call closes its activity in onResume.
     */
    public void ustawProdukt(Product produkt, ProductLangVersion productVersion) {
        this.produkt = produkt;
        this.version = productVersion;
    }

}
