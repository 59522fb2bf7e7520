/*
 * A RecyclerView adapter that lists Inspiration items as cards. Binding a card sets the
 * inspiration name and the name of the first listed product that has a version in the current
 * language. It shows or hides a row depending on whether the first language version has a YouTube
 * link. It also asks PicassoWrapper to load the photo from the region's server, sized to the
 * screen on tablets. setListaInspiracji swaps the list and redraws all cards, and subclasses
 * implement placeClicked to get the tapped position.
 */
package com.cydero.avikokatalog.inspiracje;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.helper.Strings;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;

import java.util.List;

public abstract class InspiracjeAdapter extends RecyclerView.Adapter<InspiracjeAdapter.ICardViewHolder> {

    private Context context;
    /**
     * Stored as passed in, by reference, and read on every bind and count.
     */
    private List<Inspiration> listaInspiracji;

    private final LayoutInflater inflater;
    long czasUtworzenia;
    private final FontHelper fontHelper;
    /**
     * A field shared by all binds, so it holds the file name of the last card bound.
     */
    private String nazwaPliku;

    public void setListaInspiracji(List<Inspiration> listaInspiracji) {
        this.listaInspiracji = listaInspiracji;
        // Rebinds every visible card, since no finer change notice is sent.
        notifyDataSetChanged();
    }

    public InspiracjeAdapter(Context context, List<Inspiration> listaInspiracji) {

        this.context = context;
        this.listaInspiracji = listaInspiracji;

        inflater = LayoutInflater.from(context);
        czasUtworzenia = System.currentTimeMillis();
        fontHelper = new FontHelper(context, DataMgr.getInstance().getLocale(context));
    }

    public Inspiration getKartaAt(int pozycja) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return listaInspiracji.get(pozycja);
    }

    public List<Inspiration> getListaInspiracji() {
        return listaInspiracji;
    }

    public abstract void placeClicked(int pozycja);

    @Override
    public ICardViewHolder onCreateViewHolder(ViewGroup parent, int typ) {
        View itemView;

        itemView = inflater.inflate(R.layout.karta_inspiracji, parent, false);

        ICardViewHolder holder;
        holder = new CardViewHolder(itemView, new IInspiracjaClick() {
            @Override
            public void clicked(int pozycja) {
                placeClicked(pozycja);
            }
        });
        // Fonts are set once per holder, since recycled holders keep them.
        Typeface czcionkaTytulow = fontHelper.get(FontHelper.FontType.TITILLIUM);
        ((CardViewHolder) holder).getTvNazwaInspiacji().setTypeface(czcionkaTytulow);
        ((CardViewHolder) holder).getTvNazwaProduktu().setTypeface(czcionkaTytulow);
        return holder;
    }

    @Override
    public void onBindViewHolder(ICardViewHolder holder, int position) {
        Inspiration kartkaDoPokazania = listaInspiracji.get(position);

        // Stays empty when no code matches a product with a version in this language, so the
        // product label shows nothing.
        String nazwaProduktu = "";
        // Codes are split on commas and trimmed; a code with no product or no language version is
        // skipped, and break stops at the first match. For example, "A, B" with A unknown yields
        // B's name.
        for (String kodProduktu : kartkaDoPokazania.getProductCodes().split(",")) {
            Product produkt = DataMgr.getInstance().getProductByCode((kodProduktu).trim());
            if (produkt != null) {
                ProductLangVersion wersjaJezykowaProduktu = produkt.getVersion(DataMgr.getInstance().getLanguage(context),false);

                if (wersjaJezykowaProduktu != null) {
                    if (nazwaProduktu.length() != 0) {
                        nazwaProduktu += ", ";
                    }
                    nazwaProduktu += wersjaJezykowaProduktu.getName();
                    //dodajemy do inspiracji tylko pierwszy napotkany produkt w tabeli.
                    break;
                }
            }
        }

        ((CardViewHolder) holder).getTvNazwaInspiacji().setText(kartkaDoPokazania.getName(DataMgr.getInstance().getLanguage(context)));
        ((CardViewHolder) holder).getTvNazwaProduktu().setText(kartkaDoPokazania.nazwaProduktu(DataMgr.getInstance().getLanguage(context)));

        // For code "X12" this gives "i0/X12.jpg". The image is cleared and the tag set before the
        // async load, and the loop's product name is set last, so it is what the card shows.
        nazwaPliku = "i0/" + kartkaDoPokazania.getCode() + ".jpg";
        ((CardViewHolder) holder).getIvFotkaInspiracji().setImageResource(0); //usuwamy fotke bo:
        ((CardViewHolder) holder).getIvFotkaInspiracji().setTag(nazwaPliku); // pro: adapter recycling views
        ((CardViewHolder) holder).getTvNazwaProduktu().setText(nazwaProduktu);

        // Only the first language version is checked; an empty set of versions makes next() throw
        // NoSuchElementException.
        if (Strings.isNullOrEmpty(kartkaDoPokazania.getLangVersions().iterator().next().getLinkYT())) {
            ((CardViewHolder) holder).getLlInspracjeFiltr().setVisibility(View.GONE);
        } else {
            ((CardViewHolder) holder).getLlInspracjeFiltr().setVisibility(View.VISIBLE);
        }

        String kodInspiracji = kartkaDoPokazania.getCode();
        String fileName;

        AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
        // Unlike nazwaPliku, this has no "i0/" prefix; "X12" gives "X12.jpg".
        fileName = kodInspiracji + ".jpg";

        // The resolution comes from the screen type's enum name. The language is upper-cased with
        // "CS" replaced by "CZ", so "cs" is sent as "CZ".
        final String adress = DataMgr.getInstance().getRegion(context).getServerUrl() +
                "/servAvikoPRO.qbpage?action=GET_INSPIRATION_PHOTO&resolution=" +
                DataMgr.getInstance().getScreenType(context).name() +
                "&lang=" + DataMgr.getInstance().getLanguage(context).toUpperCase().replace("CS", "CZ") + "&name=" + fileName;

        boolean poprawkaDlaTabletu;
        // These stay -1 on non-tablets and are passed to loadImage as they are.
        int szerokoscDlaPoprawki = -1;
        int wysokoscDlaPoprawki = -1;

        poprawkaDlaTabletu = DataMgr.getInstance().isTablet(context);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Converts dp to pixels: 800 dp at density 2.0 gives 1600.
        double szerokoscEkranu = (double) config.screenWidthDp * dm.density;
        double wysokoscEkranu = (double) config.screenHeightDp * dm.density;

        // na tabletach zdjecie ladowane w rozmiarze dopasowanym do ekranu
        if (poprawkaDlaTabletu) {
            // A tablet asks for half the width and a third of the height: a 1600 by 1200 screen
            // gives 800 by 400.
            szerokoscDlaPoprawki = Double.valueOf(szerokoscEkranu / 2).intValue();
            wysokoscDlaPoprawki = Double.valueOf(wysokoscEkranu / 3).intValue();
        }

        // Passes the URL, the target view and the same name used as the view's tag above, with the
        // size computed for tablets.
        PicassoWrapper.loadImage(context,adress, ((CardViewHolder) holder).getIvFotkaInspiracji(), nazwaPliku, szerokoscDlaPoprawki, wysokoscDlaPoprawki, true);

    }

    @Override
    public int getItemCount() {
        return listaInspiracji.size();
    }

    public int dp(int wartosc) {
        // dp to pixels, truncated, as in the other adapter: 10 at density 1.5 gives 15.
        return (int) (wartosc * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so any holder can be reused for any position.
        return 1;
    }

    class ICardViewHolder extends RecyclerView.ViewHolder {


        private View itemView;

        private IInspiracjaClick klikniecie;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when the click happens, so a recycled holder reports
                // the item it currently shows.
                klikniecie.clicked(getPosition());
            }
        };

        public ICardViewHolder(View view, IInspiracjaClick klikniecie) {
            super(view);
            itemView = view;
            this.klikniecie = klikniecie;
        }

        public View getItemView() {
            return itemView;
        }
    }

    class CardViewHolder extends ICardViewHolder {

        private final ImageView ivButtonNaFotceInspiracji;
        private ImageView ivFotkaInspiracji;
        private TextView tvNazwaInspiacji;
        private TextView tvNazwaProduktu;
        private LinearLayout llInspracjeFiltr;

        public CardViewHolder(View view, IInspiracjaClick klikniecie) {
            super(view, klikniecie);

            ivButtonNaFotceInspiracji = view.findViewById(R.id.ivButtonNaFotceInspiracji);
            ivFotkaInspiracji = view.findViewById(R.id.ivFotkaInspiracji);
            tvNazwaInspiacji = view.findViewById(R.id.tvNazwaInspiacji);
            tvNazwaProduktu = view.findViewById(R.id.tvNazwaProduktu);
            llInspracjeFiltr = view.findViewById(R.id.llInspracjeFiltr);

            // Only the button image on the photo reacts to taps.
            ivButtonNaFotceInspiracji.setOnClickListener(onClickListener);
        }

        /**
         * Returns the same view as getIvFotkaInspiracji.
         */
        public ImageView getIvFotka() {
            return ivFotkaInspiracji;
        }

        public ImageView getIvButtonNaFotceInspiracji() {
            return ivButtonNaFotceInspiracji;
        }

        public TextView getTvNazwaInspiacji() {
            return tvNazwaInspiacji;
        }

        public TextView getTvNazwaProduktu() {
            return tvNazwaProduktu;
        }

        public ImageView getIvFotkaInspiracji() {
            return ivFotkaInspiracji;
        }

        public LinearLayout getLlInspracjeFiltr() {
            return llInspracjeFiltr;
        }
    }

    public interface IInspiracjaClick {
        void clicked(int pozycja);
    }
}
