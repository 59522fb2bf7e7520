/*
 * Shows a seller's contact card for a sales region and lets the user dial or email that seller
 * from it. Either onResumeFragment or onResumeActivity must run first, because they fill the view
 * fields that the showing and hiding methods read and set their fonts. pokazRegionySprzedawcow is
 * the entry point: it picks a region directly or through one or two list dialogs, then
 * pokazOknoPracownika fills the card from the seller list held by DataMgr and fades it in.
 * ukryjKartePracownika fades the card out again.
 */
package com.cydero.avikokatalog.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.model.SprzedawcaTransfer;

import java.util.List;

/**
 * Klasa obsługująca kartę pracownika w obu wariantach (gastro/dystrybutor)
 */

public class ObslugaOkienkaPracownika {
    /**
     * Card container plus the landline, mobile and email rows; the landline and mobile rows are
     * hidden when the seller has no such number, and all three rows are click targets for their
     * action.
     */
    View llKartaPracownika;
    View llStacjonarny;
    View llKomorkowy;
    View llEmail;

    TextView tvEmail;
    TextView tvTelefon;
    TextView tvTelefonStacjonarny;
    TextView tvPracownikImie;
    TextView tvPracownikStanowisko;
    ImageView ivZdjecie;

    /**
     * Font source created with the locale DataMgr reports at construction, then reused for the
     * card's text views and both dialogs.
     */
    private final FontHelper fh;
    private Activity ctx;

    public ObslugaOkienkaPracownika(Activity ctx) {
        fh = new FontHelper(ctx, DataMgr.getInstance().getLocale(ctx));
        this.ctx = ctx;
    }

    /**
     * Looks up the card views inside the given root, for when the card lives in a fragment's
     * layout; a text view missing from that layout leaves its field null, and ustawCzcionki then
     * throws a NullPointerException.
     */
    public void onResumeFragment(View v) {
        llKartaPracownika = v.findViewById(R.id.llKartaPracownika);
        llStacjonarny = v.findViewById(R.id.llStacjonarny);
        llKomorkowy = v.findViewById(R.id.llKomorkowy);
        llEmail =v.findViewById(R.id.llEmail);

        tvEmail = v.findViewById(R.id.tvEmail);
        tvTelefon = v.findViewById(R.id.tvTelefon);
        tvTelefonStacjonarny = v.findViewById(R.id.tvTelefonStacjonarny);
        tvPracownikImie = v.findViewById(R.id.tvPracownikImie);
        tvPracownikStanowisko = v.findViewById(R.id.tvPracownikStanowisko);
        ivZdjecie = v.findViewById(R.id.ivZdjecie);

        ustawCzcionki();
    }

    /**
     * Same lookup as onResumeFragment but against the activity's content view, so both layouts
     * must carry the same set of IDs.
     */
    public void onResumeActivity() {
        llKartaPracownika = ctx.findViewById(R.id.llKartaPracownika);
        llStacjonarny = ctx.findViewById(R.id.llStacjonarny);
        llKomorkowy = ctx.findViewById(R.id.llKomorkowy);
        llEmail = ctx.findViewById(R.id.llEmail);

        tvEmail = ctx.findViewById(R.id.tvEmail);
        tvTelefon = ctx.findViewById(R.id.tvTelefon);
        tvTelefonStacjonarny = ctx.findViewById(R.id.tvTelefonStacjonarny);
        tvPracownikImie = ctx.findViewById(R.id.tvPracownikImie);
        tvPracownikStanowisko = ctx.findViewById(R.id.tvPracownikStanowisko);
        ivZdjecie = ctx.findViewById(R.id.ivZdjecie);

        ustawCzcionki();
    }

    /**
     * Runs after each lookup so the font is applied to whichever views were just found.
     */
    private void ustawCzcionki() {
        tvEmail.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));
        tvTelefon.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));
        tvTelefonStacjonarny.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));
        tvPracownikImie.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));
        tvPracownikStanowisko.setTypeface(fh.get(FontHelper.FontType.TITILLIUM));
    }

    /**
     * Sprawdza, czy jest widoczna karta pracownika, a jeśli tak, to ukrywa ją i zwraca true
     * @return true, jeśli karta była widoczna
     */
    public boolean ukryjKartePracownika() {
        // The card stays VISIBLE until the 150 ms fade ends, so a second call during the fade also
        // returns true and starts another fade.
        if (llKartaPracownika.getVisibility() == View.VISIBLE) {
            // GONE is set only once alpha reaches 0; alpha is left at 0 afterwards, which is why
            // the show path resets it before fading in.
            llKartaPracownika.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    llKartaPracownika.setVisibility(View.GONE);
                }
            }).start();

            return true;
        }
        return false;
    }

    /**
     * Pokazuje kartę sprzedawcy
     *
     * @param region region, dla którego szukany jest sprzedawca
     */
    private void pokazOknoPracownika(String region) {

        // Logged before any lookup, so the pick is recorded even when no seller matches.
        EventLogHelper.INSTANCE.wybranieRegionu(ctx, region);

        // Picks the eligible pool: distributor users see only sellers with a "Dystrybutor" entry,
        // every other user type only those with a "Gastronomik" entry.
        boolean jestemDystrybutorem = DataMgr.getInstance().getUserType(ctx).equals(DataMgr.UserType.DYSTRYBUTOR);

        List<SprzedawcaTransfer> listaSprzedawcow = DataMgr.getInstance().getSprzedawcow(ctx);
        // The loop never breaks, so each matching seller overwrites the card and the last match in
        // the list is shown. With no match, the card is not opened.
        boolean znalezionoSprzedawce = false;
        for (final SprzedawcaTransfer sprzedawcaTransfer : listaSprzedawcow) {

            // jeśli jestem dystrybutorem, pomijam sprzedawców bez regionu "Dystrybutor"
            if (!sprzedawcaTransfer.getRegiony().contains("Dystrybutor") && jestemDystrybutorem) continue;

            // jeśli nie jestem dystrybutorem, pomijam sprzedawców bez regionu "Gastronomik"
            if (!sprzedawcaTransfer.getRegiony().contains("Gastronomik") && !jestemDystrybutorem) continue;

            // Matching is by substring, not equality, so one picked name can match entries of
            // several sellers, and the last such seller in the list wins.
            boolean czySprzedawcaPasujeDoRegionu = false;
            for (String regionNaLiscie : sprzedawcaTransfer.getRegiony()) {
                if (regionNaLiscie.contains(region)) // Ukraina Zachodnia contains Ukraina zawsze będzie true
                    czySprzedawcaPasujeDoRegionu = true;
            }

            if (czySprzedawcaPasujeDoRegionu) {
                znalezionoSprzedawce = true;
                // TextUtils.isEmpty treats null and "" alike, so the landline row is hidden in
                // both cases.
                if (TextUtils.isEmpty(sprzedawcaTransfer.getTel())) {
                    llStacjonarny.setVisibility(View.GONE);
                } else {
                    llStacjonarny.setVisibility(View.VISIBLE);
                    tvTelefonStacjonarny.setText(sprzedawcaTransfer.getTel());
                }
                tvPracownikImie.setText(sprzedawcaTransfer.getImieNazwisko());
                tvPracownikStanowisko.setText(sprzedawcaTransfer.getFunction());

                if (TextUtils.isEmpty(sprzedawcaTransfer.getTelMobile())) {
                    llKomorkowy.setVisibility(View.GONE);
                } else {
                    llKomorkowy.setVisibility(View.VISIBLE);
                    tvTelefon.setText(sprzedawcaTransfer.getTelMobile());
                }

                tvEmail.setText(sprzedawcaTransfer.getEmail());

                // These listeners capture this seller and replace any set by an earlier match in
                // the same loop, so taps always act on the seller whose data is displayed.
                llEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // message/rfc822 narrows the chooser to apps that handle email; if
                        // starting it throws ActivityNotFoundException, a toast is shown instead.
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sprzedawcaTransfer.getEmail()});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        try {
                            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.wyslij_email)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ctx, R.string.brak_klienta_pocztowego,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                llStacjonarny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            // The number is normalised for the dialer: "+" becomes the "00" prefix
                            // and spaces are dropped, e.g. "+48 12 345 67 89" becomes
                            // "0048123456789"; ACTION_DIAL only opens the dialer prefilled and
                            // does not place the call.
                            callIntent.setData(Uri.parse("tel:" + sprzedawcaTransfer.getTel().replace("+", "00").replace(" ", "")));
                            ctx.startActivity(callIntent);
                        } catch (ActivityNotFoundException activityException) {
                            activityException.printStackTrace();
                        }
                    }
                });

                llKomorkowy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // Same normalisation as the landline listener, applied to the mobile
                        // number.
                        callIntent.setData(Uri.parse("tel:" + sprzedawcaTransfer.getTelMobile().replace("+", "00").replace(" ", "")) );
                        ctx.startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {
                        activityException.printStackTrace();
                    }
                    }
                });

                String cmsUrl = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
                // The photo URL is the current region's server URL joined to the seller's relative
                // photo path with a slash, and Picasso loads it into ivZdjecie asynchronously.
                cmsUrl = DataMgr.getInstance().getRegion(ctx).getServerUrl();
                PicassoWrapper.getPicasso(ctx).load(cmsUrl + "/" + sprzedawcaTransfer.getUrlFotki()).into(ivZdjecie);
            }
        }
        if (!znalezionoSprzedawce) return;
        // Alpha is reset to 0 before VISIBLE so the 300 ms fade-in always starts from transparent,
        // including after a hide left alpha at 0 or when the card is already showing.
        llKartaPracownika.setAlpha(0);
        llKartaPracownika.setVisibility(View.VISIBLE);
        llKartaPracownika.animate().alpha(1).setDuration(300).start();

    }

    /**
     * A null kodKraju means the top level. A country picked below is passed back in as kodKraju, so
     * the second call lists that country's regions and never returns to the country dialog.
     */
    public void pokazRegionySprzedawcow(String kodKraju) {
        // An empty list is not special-cased: it falls to the dialog branches, showing either the
        // country list (grouped regions, null kodKraju) or an empty region list.
        final List<String> regionyList = DataMgr.getInstance().listaRegionow(ctx, kodKraju);
        if (regionyList.size() == 1) { // jest tylko jeden region, od razu pokazujemy kartę
            pokazOknoPracownika(regionyList.get(0));
        } else {
            if (DataMgr.getInstance().regionyZawierajaKraje(ctx) && kodKraju == null) { // regiony są pogrupowane w kraje, najpierw wybieramy kraj
                final List<String> krajeList = DataMgr.getInstance().listaKrajow(ctx);
                final MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(ctx);
                for (String kraj : krajeList)
                    adapter.add(new MaterialSimpleListItem.Builder(ctx)
                            .content(kraj)
                            .backgroundColor(Color.WHITE)
                            .tag(kraj)
                            .build());
                new MaterialDialog.Builder(ctx).title(R.string.wybierz_teren_zakres)
                        .adapter(adapter, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // The country name is stored as the item tag and read back by
                                // position, then fed in as kodKraju; this dialog is dismissed
                                // after that nested call has already shown the next step.
                                String wybranyKraj = adapter.getItem(position).getTag().toString();
                                pokazRegionySprzedawcow(wybranyKraj);
                                dialog.dismiss();
                            }
                        }).typeface(fh.get(FontHelper.FontType.TITILLIUM), fh.get(FontHelper.FontType.TITILLIUM))
                        .negativeText(R.string.anuluj)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            // Cancel only closes the dialog; no region is logged and no card is
                            // opened.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                final MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(ctx);
                for (String region : regionyList) {
                    adapter.add(new MaterialSimpleListItem.Builder(ctx)
                            .content(region)
                            .backgroundColor(Color.WHITE)
                            .tag(region)
                            .build());
                }
                new MaterialDialog.Builder(ctx).title(R.string.wybierz_teren_zakres)
                        .adapter(adapter, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // The region is read back from the item tag and its card opened;
                                // the dialog closes after the card has started fading in.
                                String wybranyRegion = adapter.getItem(position).getTag().toString();
                                pokazOknoPracownika(wybranyRegion);
                                dialog.dismiss();
                            }
                        }).typeface(fh.get(FontHelper.FontType.TITILLIUM), fh.get(FontHelper.FontType.TITILLIUM))
                        .negativeText(R.string.anuluj)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }
}
