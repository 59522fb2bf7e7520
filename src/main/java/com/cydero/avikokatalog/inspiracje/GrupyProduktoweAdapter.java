/*
 * A RecyclerView adapter that shows market segments as cards, in the declaration order of the
 * AvikoSegmentRynku enum. Each card gets the segment name in the current language, a photo loaded
 * through Picasso and the Titillium font. A tap on the card's overlay image goes through the
 * holder's IGrupaClick to placeClicked, which subclasses implement to receive the tapped position.
 */
package com.cydero.avikokatalog.inspiracje;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;

public abstract class GrupyProduktoweAdapter extends RecyclerView.Adapter<GrupyProduktoweAdapter.ICardViewHolder> {

    private Context mContext;
    private final LayoutInflater inflater;
    long czasUtworzenia;
    private final FontHelper fontHelper;

    public GrupyProduktoweAdapter(Context context) {

        mContext = context;
        inflater = LayoutInflater.from(context);
        czasUtworzenia = System.currentTimeMillis();
        fontHelper = new FontHelper(context, DataMgr.getInstance().getLocale(context));
    }

    /**
     * The position is the enum ordinal, so position 0 is the first constant; a position past the
     * end throws ArrayIndexOutOfBoundsException.
     */
    public AvikoSegmentRynku getKartaAt(int pozycja) {
        return AvikoSegmentRynku.values()[pozycja];
    }

    public abstract void placeClicked(int pozycja);

    @Override
    public ICardViewHolder onCreateViewHolder(ViewGroup parent, int typ) {
        View itemView;

        itemView = inflater.inflate(R.layout.grupa_produktowa, parent, false);

        ICardViewHolder holder;
        // The callback forwards the holder's clicks to the abstract placeClicked, so subclasses
        // see only the position.
        holder = new CardViewHolder(itemView, new IGrupaClick() {
            @Override
            public void clicked(int pozycja) {
                placeClicked(pozycja);
            }
        });
        // The font is set once when the holder is created, since a recycled holder keeps it across
        // binds.
        Typeface czcionkaTytulow = fontHelper.get(FontHelper.FontType.TITILLIUM);
        ((CardViewHolder) holder).getTvNazwaGrupy().setTypeface(czcionkaTytulow);

        return holder;
    }

    @Override
    public void onBindViewHolder(ICardViewHolder holder, int position) {
        // Same ordinal mapping as getKartaAt.
        AvikoSegmentRynku kartkaDoPokazania = AvikoSegmentRynku.values()[position];


        ((CardViewHolder) holder).tvNazwaGrupy.setText(kartkaDoPokazania.getName(DataMgr.getInstance().getLanguage(mContext)));
        // The photo loads asynchronously into the holder's image view.
        PicassoWrapper.getPicasso(mContext).load(kartkaDoPokazania.getFotkaSegmentu()).into(((CardViewHolder) holder).ivFotka);

    }

    @Override
    public int getItemCount() {
        // One less than the number of constants, so the last declared constant never gets a card;
        // for example, 5 constants give positions 0 to 3.
        return AvikoSegmentRynku.values().length - 1;
    }

    public int dp(int wartosc) {
        // Converts dp to pixels by screen density, truncating: 10 at density 2.75 gives 27.
        return (int) (wartosc * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so any holder can be reused for any position.
        return 1;
    }

    class ICardViewHolder extends RecyclerView.ViewHolder {


        private View itemView;

        private IGrupaClick iplaceClick;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when the click happens, so a recycled holder reports
                // the item it currently shows.
                iplaceClick.clicked(getPosition());
            }
        };

        public ICardViewHolder(View view, IGrupaClick iplaceClick) {
            super(view);
            itemView = view;
            this.iplaceClick = iplaceClick;
        }

        public View getItemView() {
            return itemView;
        }
    }

    class CardViewHolder extends ICardViewHolder {

        private final ImageView ivNakladkaPrzyciskGrupy;
        private ImageView ivFotka;
        private TextView tvNazwaGrupy;

        public CardViewHolder(View view, IGrupaClick iplaceClick) {
            super(view, iplaceClick);

            ivNakladkaPrzyciskGrupy = view.findViewById(R.id.ivNakladkaPrzyciskGrupy);
            ivFotka = view.findViewById(R.id.ivFotkaGrupyProduktowej);
            tvNazwaGrupy = view.findViewById(R.id.tvNazwaGrupyProduktowej);

            // Only the overlay image reacts to taps, not the rest of the card.
            ivNakladkaPrzyciskGrupy.setOnClickListener(onClickListener);
        }

        public ImageView getIvFotka() {
            return ivFotka;
        }

        public TextView getTvNazwaGrupy() {
            return tvNazwaGrupy;
        }
    }

    public interface IGrupaClick {
        void clicked(int pozycja);
    }


}
