/*
 * Abstract RecyclerView adapter that shows product cards from its own copy of the product list,
 * which filter narrows and re-sorts on each call. filter checks every product from DataMgr against
 * an EAN prefix when the search text is three or more digits, or else against a name substring in
 * the current language, and then against the chosen categories. Products that fail are removed and
 * notified at once; new matches are appended, and they are notified as inserts only after sorting.
 * Binding sets the localized name and loads the photo from the region's server, and clicks reach
 * the subclass through kliknietoProdukt. The methods that touch the list are synchronized on the
 * adapter.
 */
package com.cydero.avikokatalog.produkty;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.common.AutoResizeTextView;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;
import com.cydero.avikokatalog.model.RegionTransfer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ProduktyAdapter extends RecyclerView.Adapter<ProduktyAdapter.ICardViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    long czasUtworzenia;
    /**
     * Shared field that every bind overwrites; it holds the relative file name of the product
     * bound last.
     */
    private String nazwaPliku;
    private final FontHelper fontHelper;
    private final Typeface titilium;
    /**
     * Lower-cased search text kept between filter calls; a null argument leaves the previous text
     * in place.
     */
    private String wyszukiwanyTekst;
    private final String lang;
    /**
     * The adapter's own list: filter changes it in place, or replaces it entirely when no text and
     * no filters are active.
     */
    private List<Product> produkty;
    private final TextView tvBrakProduktowSpelniajacych;
    /**
     * Collator for the default locale, used for the final name comparison.
     */
    Collator collator = Collator.getInstance();

    /**
     * Order: idx of the language version, then segment ordinal, then name by locale collation.
     * Products with no segment go to the end, equal among themselves; only the first segment is
     * compared.
     */
    private Comparator<Product> sorterProduktowSegmentamiINazwami = new Comparator<Product>() {
        @Override
        public int compare(Product product1, Product product2) {
            // The segment checks run first, so iterator().next() below is never called on an empty
            // collection; e.g. two segmentless products return 0.
            if (product1.getAvikoSegments().size() == 0) return product2.getAvikoSegments().size() == 0 ? 0 : 1;
            if (product2.getAvikoSegments().size() == 0) return -1;

            AvikoSegment segment1 = product1.getAvikoSegments().iterator().next();
            AvikoSegment segment2 = product2.getAvikoSegments().iterator().next();

            ProductLangVersion version1 = product1.getVersion(lang, true);
            ProductLangVersion version2 = product2.getVersion(lang, true);

            // Plain subtraction, e.g. idx 3 against idx 5 gives -2, so the first product sorts
            // earlier.
            int idxSort = version1.getIdx()-version2.getIdx();
            if(idxSort!=0)
                return idxSort;

            int sortPoSegmencie = segment1.ordinal() - segment2.ordinal(); //kolejnosc rozne segmenty
            if (sortPoSegmencie != 0) return sortPoSegmencie;

            return collator.compare(version1.getName(), version2.getName()); //ty sama segmenty
        }
    };

    /**
     * The position refers to the current filtered and sorted list, the same list the holders were
     * bound from.
     */
    public synchronized Product getProduktAt(int pozycja){
        return produkty.get(pozycja);
    }


    /**
     * The given list is copied, so later filtering leaves the caller's list unchanged; lang is
     * read once here and is used for names, sorting and name search.
     */
    public ProduktyAdapter(Context context, List<Product> produkty, TextView tvBrakProduktowSpelniajacych) {
        this.context = context;
        this.tvBrakProduktowSpelniajacych = tvBrakProduktowSpelniajacych;
        this.produkty = new ArrayList<>(produkty);
        System.out.println("Liczba produktow " + produkty.size());
        inflater = LayoutInflater.from(context);


        czasUtworzenia = System.currentTimeMillis();

        fontHelper = new FontHelper(context, DataMgr.getInstance().getLocale(context));
        titilium = fontHelper.get(FontHelper.FontType.TITILLIUM);
        lang = DataMgr.getInstance().getLanguage(context);
    }

    @Override
    public synchronized ICardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ICardViewHolder result;

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View gridView = inflater.inflate(R.layout.karta_produktu, parent, false);
        // The click callback passes the holder's adapter position on to the subclass's
        // kliknietoProdukt.
        result = new CardViewHolder(gridView,
                new IInspiracjaClick() {
                    @Override
                    public void clicked(int position) {
                        kliknietoProdukt(position);
                    }
                });

        ((CardViewHolder) result).getTvNazwaProduktu().setTypeface(titilium);
        ((AutoResizeTextView) ((CardViewHolder) result).getTvNazwaProduktu()).setMinTextSize(14);
        return result;
    }

    @Override
    public synchronized int getItemViewType(int idx) {
        // Every card uses one view type.
        return 1;
    }

    @Override
    public synchronized void onBindViewHolder(final ICardViewHolder holder, int position) {
        Product product = produkty.get(position);
        ProductLangVersion productVersion = product.getVersion(lang, false);
        ((CardViewHolder) holder).getTvNazwaProduktu().setText(productVersion.getName());

        // For example, code 1234 gives f0/1234.jpg, which becomes the ImageView tag and the file
        // name passed to PicassoWrapper; the image is cleared first so a recycled holder does not
        // show the previous product's photo.
        nazwaPliku = "f0/" + product.getCode() + ".jpg";
        ((CardViewHolder) holder).getIvZdjecieProduktu().setImageResource(0);
        ((CardViewHolder) holder).getIvZdjecieProduktu().setTag(nazwaPliku);
        AvikoApp.ApplicationVersion version = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU;
        String cmsAdresPlatformy = version.getCmsAddress();
        RegionTransfer region = DataMgr.getInstance().getRegion(context);


        // With no region no photo request is made, and the image stays cleared.
        if(region != null) {
            String serverUrl = region.getServerUrl();

            String resolutionStr = DataMgr.getInstance().getScreenType(context).name();
            // The language is read again here rather than taken from the field.
            String lang = DataMgr.getInstance().getLanguage(context);
            // The language is upper-cased and any CS becomes CZ, so cs yields lang=CZ; the
            // resolution is the screen type's enum name.
            String servPhoto = serverUrl + "/servAvikoPRO.qbpage?action=GET_PHOTO&resolution="
                    + resolutionStr + "&lang=" + lang.toUpperCase().replace("CS", "CZ") + "&name=" + product.getCode()+ ".jpg";

            PicassoWrapper.loadImage(context, servPhoto,
                    ((CardViewHolder) holder).getIvZdjecieProduktu(),
                    nazwaPliku,
                    -1, -1, false);
        }
    }

    @Override
    public synchronized int getItemCount() {
        return produkty.size();
    }

    /**
     * Card holder that puts the base class click listener on the whole item view.
     */
    class CardViewHolder extends ICardViewHolder {

        private final ImageView ivZdjecieProduktu;
        private TextView tvNazwaProduktu;
        private View calyWidok;

        public CardViewHolder(View viewProductItem, IInspiracjaClick klikniecie) {
            super(viewProductItem, klikniecie);
            calyWidok = viewProductItem;

            ivZdjecieProduktu = viewProductItem.findViewById(R.id.ivZdjecieProduktu);
            tvNazwaProduktu = viewProductItem.findViewById(R.id.tvNazwaProduktu);
            // onClickListener is set by the superclass field initializer before this constructor
            // body runs, so it is not null here.
            calyWidok.setOnClickListener(onClickListener);
        }

        public TextView getTvNazwaProduktu() {
            return tvNazwaProduktu;
        }

        public ImageView getIvZdjecieProduktu() {
            return ivZdjecieProduktu;
        }
    }

    public interface IInspiracjaClick {
        void clicked(int position);
    }


    /**
     * Base holder that forwards clicks with the position read at click time.
     */
    class ICardViewHolder extends RecyclerView.ViewHolder {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition reflects inserts and removals made since binding, and it is
                // RecyclerView.NO_POSITION (-1) while the item is removed and layout is pending.
                klikniecie.clicked(getAdapterPosition());
            }
        };
        private View itemView;
        private IInspiracjaClick klikniecie;

        public ICardViewHolder(View itemView, IInspiracjaClick klikniecie) {
            super(itemView);
            this.itemView = itemView;
            this.klikniecie = klikniecie;
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Receives the clicked position in the current list; getProduktAt maps it to the product.
     */
    public abstract void kliknietoProdukt(int pozycja);

    /**
     * Each product gets one decision: failing products are removed with notifyItemRemoved at once,
     * and passing products not yet in the list are appended and collected in produktyDoDodania for
     * later insert notifications.
     */
    public synchronized void filter(Map<AktywnoscProdukty.RodzajFiltra, ChoosableCategory> filtry, String szukanyTekst) {
        boolean czySzukacPoEAN = false;
        if (szukanyTekst != null) {
            wyszukiwanyTekst = szukanyTekst.toLowerCase();
        }
        // For example, "590" switches to EAN search, while "59" still searches names.
        if (wyszukiwanyTekst != null && wyszukiwanyTekst.matches("[0-9]{3,}")) {
            czySzukacPoEAN = true;
        }

        List<Product> produktyDoDodania = new ArrayList<>();

        for (Product product : DataMgr.getInstance().getProducts()) {
            if (czySzukacPoEAN) { //jesli uzytkownik wpisuje liczby po co mu tekst - szukamy tylko po EAN
                // A product matches when either its box or its foil EAN starts with the digits.
                if (product.getEanBox().startsWith(wyszukiwanyTekst) ||
                        product.getEanFoil().startsWith(wyszukiwanyTekst)) {
                    dodajProduktDoListyAdaptera(produktyDoDodania, product);
                    continue;
                } else {
                    usunProduktZAdaptera(product);
                    continue;
                }
            }

            if (!TextUtils.isEmpty(wyszukiwanyTekst)) {
                ProductLangVersion currentVersion = null;
                for(ProductLangVersion version : product.getLangVersions()){
                    if(version.getLang().getCode().equals(lang))
                        currentVersion = version;
                }

                // Products with no version in the adapter language are neither added nor removed,
                // so one already listed stays.
                if(currentVersion == null){
                    continue;
                }
                String nameLowerCase = currentVersion.getName().toLowerCase();
                // A name match falls through to the category check below.
                if (nameLowerCase.indexOf(wyszukiwanyTekst) != -1) {
                } else {
                    usunProduktZAdaptera(product);
                    continue;
                }
            }

            // Only non-null filter values are collected; the list is rebuilt for every product
            // even though it does not depend on the product.
            List<ChoosableCategory> wybraneFiltry = new ArrayList<>();
            for (AktywnoscProdukty.RodzajFiltra rodzajFiltra : filtry.keySet()) {
                ChoosableCategory wybranyFiltr = filtry.get(rodzajFiltra);
                if (wybranyFiltr != null) {
                    wybraneFiltry.add(wybranyFiltr);
                }
            }

            // All categories the product carries go into one set, and the product passes only when
            // it has every selected category, so filters combine with AND.
            Set<ChoosableCategory> cechyProduktu = new HashSet<>();
            cechyProduktu.addAll(product.getAvikoSegments());
            cechyProduktu.addAll(product.getWaysOfCooking(context));
            cechyProduktu.addAll(product.getAvikoInneFiltry());
            cechyProduktu.addAll(product.getAvikoSegmentyRynku());
            cechyProduktu.addAll(product.getAvikoPodSegmentyRynku());

            // size() counts keys that have null values too; if every value is null, wybraneFiltry
            // is empty, containsAll returns true, and every product passes.
            if (filtry.size() > 0) { //gdy jakikolwiek filtr jest aktywny to sprawdzamy czy produkt pasuje do aktywnych filtrów
                if (cechyProduktu.containsAll(wybraneFiltry)) {
                    dodajProduktDoListyAdaptera(produktyDoDodania, product);
                } else {
                    usunProduktZAdaptera(product);
                }
            } else { //w.p.p. dodajemy produkt od razu
                dodajProduktDoListyAdaptera(produktyDoDodania, product);
            }
        }

        // With no text and no filters, the full DataMgr list replaces produkty and a single full
        // refresh redraws everything.
        if (TextUtils.isEmpty(wyszukiwanyTekst) && filtry.isEmpty()) { //wyswietlamy wsystkie produkty
            produkty = new ArrayList<Product>(DataMgr.getInstance().getProducts());
            Collections.sort(produkty, sorterProduktowSegmentamiINazwami);
            notifyDataSetChanged();
        } else {
            // Removals were already notified one by one; inserts are notified only after sorting,
            // from the top down, so each position is final when it is notified.
            Collections.sort(produkty, sorterProduktowSegmentamiINazwami);
            // Example: [A, B] with C appended sorts to [A, C, B], and insertion is notified at
            // position 1.
            for (int i = 0; i < produkty.size(); i++) {
                if (produktyDoDodania.contains(produkty.get(i))) {
                    notifyItemInserted(i);
                }
            }

        }

        // The message fades in over 200 ms when nothing matches and fades out over 100 ms
        // otherwise.
        if(produkty.isEmpty()){
            //pokaz komunikat
            tvBrakProduktowSpelniajacych.animate().alpha(1).setDuration(200).start();
        }else{
            tvBrakProduktowSpelniajacych.animate().alpha(0).setDuration(100).start();
        }

    }

    /**
     * indexOf uses equals; -1 means the product is already absent, so nothing is notified.
     */
    private synchronized void usunProduktZAdaptera(Product product) {
        int idx = produkty.indexOf(product);
        if (idx != -1) {
            produkty.remove(idx);
            notifyItemRemoved(idx);
        }
    }

    /**
     * Appends at the end without notifying, because the final position is known only after filter
     * sorts.
     */
    private synchronized void dodajProduktDoListyAdaptera(List<Product> produktyDoDodania, Product product) {
        int idx = produkty.indexOf(product);
        if (idx == -1) {
            produkty.add(product);
            produktyDoDodania.add(product);
        }
    }
}
