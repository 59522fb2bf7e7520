/*
 * Feeds a RecyclerView with news cards from a list that the caller supplies. getItemViewType
 * returns each card's type ordinal, which onCreateViewHolder uses to choose the large or the small
 * layout. onBindViewHolder then fills in the text, loads the photo from the region server and
 * shows the "zobacz" link only when the card has a link type. Taps on that link reach the abstract
 * placeClicked with the holder's position, so a subclass decides what a tap does, and items bound
 * within a second of construction fade in one after another.
 */
package com.cydero.avikokatalog.aktualnosci;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;

import java.util.List;

public abstract class KartyAktualnosciAdapter extends RecyclerView.Adapter<KartyAktualnosciAdapter.ICardViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    /**
     * Highest position already considered for animation; it starts at -1 so that position 0 counts
     * as new.
     */
    private int lastPosition = -1;
    /**
     * Construction time in milliseconds; setAnimation animates only while less than 1000 ms have
     * passed since then.
     */
    long czasUtworzenia;

    private final FontHelper fontHelper;

    private final boolean tablet;

    private List<KartaAktualnosciTransfer> kartyAktualnosci;

    public abstract void placeClicked(int position);

    public KartyAktualnosciAdapter(Context context, List<KartaAktualnosciTransfer> kartyAktualnosci) {
        this.context = context;
        this.kartyAktualnosci = kartyAktualnosci;
        this.inflater = LayoutInflater.from(context);
        this.czasUtworzenia = System.currentTimeMillis();
        this.fontHelper = new FontHelper(context, DataMgr.getInstance().getLocale(context));

        tablet = DataMgr.getInstance().isTablet(context);
    }

    public KartaAktualnosciTransfer getKartaAt(int position) {
        return kartyAktualnosci.get(position);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it change what
     * the adapter shows.
     */
    public List<KartaAktualnosciTransfer> getKartyAktualnosci() {
        return kartyAktualnosci;
    }

    @Override
    public ICardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocalizationUtil localizationUtil = new LocalizationUtil();
        // The language-specific context is used only to read the "zobacz" string in the user's
        // chosen language.
        Context localActivityContext = localizationUtil.ustawJezyk(context, DataMgr.getInstance().getLanguage(context));
        final View v;

        // viewType is the ordinal from getItemViewType, so DUZA cards get the large layout and
        // every other type gets the small one.
        if (viewType == KartaAktualnosciTransfer.TypKarty.DUZA.ordinal()) {
            v = inflater
                    .inflate(R.layout.karta_duza, parent, false);
        } else {
            v = inflater
                    .inflate(R.layout.karta_mala, parent, false);
        }
        // Outline clipping is available only from Lollipop, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            v.setClipToOutline(true);

        final ICardViewHolder holder = new CardViewHolder(v, new IPlaceClick() {
            @Override
            public void clicked(int position) {
                placeClicked(position);
            }
        });

        Typeface typeface = fontHelper.get(FontHelper.FontType.TITILLIUM);
        // The cast always succeeds because the holder was just created as a CardViewHolder; the
        // subtitle view is null-checked because findViewById returns null when the layout has no
        // such view.
        CardViewHolder cardHolder = (CardViewHolder)holder;
        cardHolder.getTvOpis().setTypeface(typeface);
        if (cardHolder.getTvPodtytul() != null)
            cardHolder.getTvPodtytul().setTypeface(typeface);
        cardHolder.getTvTytul().setTypeface(typeface);
        cardHolder.tvZobacz.setText(localActivityContext.getResources().getString(R.string.zobacz));

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return kartyAktualnosci.get(position).getTyp().ordinal();
    }

    @Override
    public void onBindViewHolder(ICardViewHolder holder, int position) {
        KartaAktualnosciTransfer karta = kartyAktualnosci.get(position);

        final CardViewHolder cardHolder = (CardViewHolder) holder;
        // The description is parsed as HTML, while the title and subtitle are set as plain text.
        cardHolder.tvOpis.setText(Html.fromHtml(karta.getOpis()));
        cardHolder.tvTytul.setText(karta.getNazwa());
        if (cardHolder.tvPodtytul != null)
            cardHolder.tvPodtytul.setText(karta.getPodtytul());

        // The photo is requested only when the layout has an image view and the card has a
        // non-empty path; the URL has the same server + "/res/" + path + "?width=" form as in the
        // article screen.
        if (cardHolder.ivFotka != null && karta.getUrlFotki()!=null && !karta.getUrlFotki().isEmpty()) {

            String parameters = "width=" +
                    DataMgr.getInstance().getSetting(context, "screenWidth");

            AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
            String serverAdress = DataMgr.getInstance().getRegion(context).getServerUrl();
            PicassoWrapper.loadImage(context, serverAdress + "/res/" + karta.getUrlFotki() + "?" + parameters, cardHolder.ivFotka, null, -1, -1, false);
        }

        // A non-null link type shows the separator and the "zobacz" text; on tablets the separator
        // is hidden again regardless.
        if (karta.getTypLinku()!=null)
        {
            cardHolder.ivSeparator.setVisibility(View.VISIBLE);
            cardHolder.tvZobacz.setVisibility(View.VISIBLE);
        } else {
            cardHolder.ivSeparator.setVisibility(View.GONE);
            cardHolder.tvZobacz.setVisibility(View.GONE);
        }

        if (tablet)
            cardHolder.ivSeparator.setVisibility(View.GONE);

        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // Only new positions are animated, and only within the first second after the adapter was created
        if (position > lastPosition)
        {
            long time = System.currentTimeMillis();
            // Example: position 2 bound 400 ms after construction passes this check and fades in
            // over 300 ms, starting 600 ms later, so cards appear one after another.
            if (time - czasUtworzenia < 1000) {
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(300);
                anim.setStartOffset(position * 300);
                viewToAnimate.startAnimation(anim);
            }
            // lastPosition is updated even after the one-second window, so scrolling back to a
            // position never animates it again.
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return kartyAktualnosci.size();
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; e.g. 10 at density
     * 2.75 gives 27.
     */
    public int dp(final int value) {
        return (int)(value * context.getResources().getDisplayMetrics().density);
    }


    class ICardViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        /**
         * The listener reads iplaceClick only when tapped, after the constructor has set it, and
         * reports the holder's position at that moment.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iplaceClick.clicked(getPosition());
            }
        };
        private IPlaceClick iplaceClick;

        public ICardViewHolder(View itemView, IPlaceClick iplaceClick) {
            super(itemView);

            this.itemView = itemView;
            this.iplaceClick = iplaceClick;
        }

        public View getItemView() {
            return itemView;
        }

    }

    class CardViewHolder extends ICardViewHolder {
        private ImageView ivFotka;
        private ImageView ivSeparator;
        private TextView tvTytul;
        private TextView tvPodtytul;
        private TextView tvOpis;
        private TextView tvZobacz;

        public CardViewHolder(View itemView, IPlaceClick iplaceClick) {
            super(itemView, iplaceClick);

            ivFotka = itemView.findViewById(R.id.ivFotka);
            ivSeparator = itemView.findViewById(R.id.ivSeparator);
            tvTytul = itemView.findViewById(R.id.tvTytul);
            tvPodtytul = itemView.findViewById(R.id.tvPodtytul);
            tvOpis = itemView.findViewById(R.id.tvOpis);
            tvZobacz = itemView.findViewById(R.id.tvZobacz);

            // Only the "zobacz" view gets the listener, so taps elsewhere on the card are not
            // forwarded.
            tvZobacz.setOnClickListener(onClickListener);
        }

        public TextView getTvTytul() {
            return tvTytul;
        }

        public TextView getTvOpis() {
            return tvOpis;
        }

        public TextView getTvPodtytul() {
            return tvPodtytul;
        }

        public TextView getTvZobacz() {
            return tvZobacz;
        }
    }

    public interface IPlaceClick {
        void clicked(int position);
    }
}
