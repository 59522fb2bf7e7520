/*
 * Shows a list of ChoosableCategory entries as RecyclerView rows inflated from filtr_item, each
 * with the entry's icon and its name in the language DataMgr reports at bind time. ustawFiltry
 * swaps the list and the filter kind together and redraws every row. The kind stays null until the
 * first such call. A tap on a row goes from the holder to the abstract kliknietoFiltr with that
 * row's position, and the subclass can turn it back into the entry with getFiltrAt.
 */
package com.cydero.avikokatalog.produkty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.model.ChoosableCategory;

import java.util.List;

/**
 * Kategorie jednego rodzaju filtra: ikona i nazwa w jezyku aplikacji. Wpis FAKE ma ikone
 * czyszczenia filtra. Co robi klikniecie, decyduje podklasa w kliknietoFiltr.
 */
public abstract class FiltryAdapter extends RecyclerView.Adapter<FiltryAdapter.FiltrViewHolder> {

    private final Context mContext;
    private final LayoutInflater inflater;
    private List<ChoosableCategory> filtry;
    /**
     * Not set by the constructor, so getRodzajFiltra returns null until ustawFiltry has been
     * called once.
     */
    private AktywnoscProdukty.RodzajFiltra rodzajFiltra;

    public FiltryAdapter(Context context, List<ChoosableCategory> filtry) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.filtry = filtry;
    }

    public abstract void kliknietoFiltr(int posFiltra);

    /**
     * notifyDataSetChanged carries no detail about what changed, so every visible row is rebound
     * from the new list.
     */
    public void ustawFiltry(List<ChoosableCategory> filtry, AktywnoscProdukty.RodzajFiltra rodzajFiltra) {
        this.filtry = filtry;
        this.rodzajFiltra = rodzajFiltra;
        notifyDataSetChanged();
    }

    public ChoosableCategory getFiltrAt(int pozycja) {
        return filtry.get(pozycja);
    }

    public AktywnoscProdukty.RodzajFiltra getRodzajFiltra() {
        return rodzajFiltra;
    }

    @Override
    public FiltrViewHolder onCreateViewHolder(ViewGroup parent, int typ) {
        View itemView = inflater.inflate(R.layout.filtr_item, parent, false);
        return new FiltrViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FiltrViewHolder holder, int position) {
        ChoosableCategory filtr = filtry.get(position);
        // getIcon daje zielona ikone, a dla FAKE ikone czyszczenia filtra.
        holder.ivIkonaFiltra.setImageResource(filtr.getIcon());
        // The language is looked up on each bind, so a changed app language shows as soon as rows
        // are rebound.
        holder.tvNazwaFiltra.setText(filtr.getName(DataMgr.getInstance().getLanguage(mContext)));
    }

    @Override
    public int getItemCount() {
        return filtry.size();
    }

    class FiltrViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivIkonaFiltra;
        private final TextView tvNazwaFiltra;

        public FiltrViewHolder(View view) {
            super(view);
            ivIkonaFiltra = view.findViewById(R.id.ivIkonaFiltra);
            tvNazwaFiltra = view.findViewById(R.id.tvNazwaFiltra);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // matches the row's current place in the list.
                    kliknietoFiltr(getAdapterPosition());
                }
            });
        }
    }
}
