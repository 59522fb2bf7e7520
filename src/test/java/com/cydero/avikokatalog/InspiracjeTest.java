/*
 * Robolectric tests of the recipe screens: segment groups, the filtered recipe list, recipe
 * details and the ask-a-seller dialogs. The helpers read recipe names in adapter order, press
 * filter buttons by tag, look recipes up by code in DataMgr and pick entries from the newest
 * MaterialDialog. Each test selects region 1 in Polish, drives the views and checks the intents
 * returned by nastepna().
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracjeListaPrzepisow_;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracje_;
import com.cydero.avikokatalog.inspiracje.AktywnoscSzczegolyInspiracji_;
import com.cydero.avikokatalog.inspiracje.GrupyProduktoweAdapter;
import com.cydero.avikokatalog.inspiracje.InspiracjeAdapter;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.produkty.AktywnoscSzczegolyProduktu_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 11 to 14: ask a seller, recipe groups, recipe list, recipe details. */
public class InspiracjeTest extends TestBase {

    /**
     * Takes the name from each recipe's first language version, in adapter order, so list
     * comparisons also check the sort.
     */
    private static List<String> nazwy(Activity a) {
        InspiracjeAdapter adapter = (InspiracjeAdapter) ((RecyclerView) a.findViewById(R.id.rvInspiracje)).getAdapter();
        List<String> nazwy = new ArrayList<>();
        for (Inspiration i : adapter.getListaInspiracji()) {
            // iterator().next() throws NoSuchElementException for a recipe that has no language
            // versions.
            nazwy.add(i.getLangVersions().iterator().next().getName());
        }
        return nazwy;
    }

    private static void kliknij(Activity a, String tag) {
        // Buttons are matched by a tag equal to the category's enum name. czekaj() lets the list
        // refresh before the caller asserts.
        a.findViewById(R.id.rlWarstwaFiltrow).findViewWithTag(tag).performClick();
        czekaj();
    }

    /**
     * Performs a linear search over the loaded recipes and returns null when no code matches, so a
     * mistyped code surfaces as a NullPointerException in the caller.
     */
    private static Inspiration przepis(String kod) {
        for (Inspiration i : DataMgr.getInstance().getInspirations()) {
            if (i.getCode().equals(kod)) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void recipeGroupsListTheSegmentsAndOpenTheirList() throws IOException {
        wybierzRegion(1, "pl");
        AktywnoscInspiracje_ a = uruchom(AktywnoscInspiracje_.class);
        GrupyProduktoweAdapter grupy = (GrupyProduktoweAdapter) ((RecyclerView) a.findViewById(R.id.rvGrupyProduktowe)).getAdapter();
        // One group is listed for every segment value but one.
        assertEquals(AvikoSegmentRynku.values().length - 1, grupy.getItemCount());
        // Position HOTEL.ordinal() opens HOTEL, so group positions follow the enum order at least
        // up to that value.
        grupy.placeClicked(AvikoSegmentRynku.HOTEL.ordinal());
        Intent lista = nastepna();
        assertEquals(AktywnoscInspiracjeListaPrzepisow_.class.getName(), klasa(lista));
        assertEquals("HOTEL", lista.getStringExtra("WYBRANY_SEGMENT"));

        // opened again with the CMS out of reach: the groups are still listed
        ustawSerwerRegionu(zamknietyAdres());
        a = uruchom(AktywnoscInspiracje_.class);
        // The group count does not depend on the CMS, so it stays the same without a server.
        assertEquals(grupy.getItemCount(), ((RecyclerView) a.findViewById(R.id.rvGrupyProduktowe)).getAdapter().getItemCount());
    }

    @Test
    public void recipeListFavouritesFirstFiltersCountClearingVideoModeAndDetails() {
        wybierzRegion(1, "pl");
        // The flag is set on the object that DataMgr holds, so the list built next sees it.
        przepis("P503").getLangVersions().iterator().next().setFavorite(true);
        Intent i = new Intent(ctx(), AktywnoscInspiracjeListaPrzepisow_.class).putExtra("WYBRANY_SEGMENT", "RESTAURACJA");
        AktywnoscInspiracjeListaPrzepisow_ a = uruchom(AktywnoscInspiracjeListaPrzepisow_.class, i);
        assertEquals(Arrays.asList("Placki z jabłkiem", "Łódeczki z dipem"), nazwy(a));

        // Each tag click applies one filter, and the list and its count label follow after
        // czekaj().
        kliknij(a, "PRZEKASKA");
        assertEquals(Arrays.asList("Łódeczki z dipem"), nazwy(a));
        kliknij(a, "CUT_SPECIALITIES");
        // The count label shows the number of recipes left: 1 here, then 0 after FRIES.
        assertEquals("1", ((TextView) a.findViewById(R.id.tvLiczbaInspiracji)).getText().toString());
        kliknij(a, "FRIES");
        assertEquals("0", ((TextView) a.findViewById(R.id.tvLiczbaInspiracji)).getText().toString());
        // The close icon removes all the chosen filters, which brings back both recipes.
        a.findViewById(R.id.ivInspracjeFiltrZamknij).performClick();
        czekaj();
        assertEquals(2, nazwy(a).size());

        ((InspiracjeAdapter) ((RecyclerView) a.findViewById(R.id.rvInspiracje)).getAdapter()).placeClicked(1);
        assertEquals(505L, nastepna().getLongExtra("ID_INSPIRACJI", 0));

        // Started with FILMY and no segment, the list keeps only recipes that have a video.
        a = uruchom(AktywnoscInspiracjeListaPrzepisow_.class, new Intent(ctx(), AktywnoscInspiracjeListaPrzepisow_.class).putExtra("FILMY", true));
        assertEquals(Arrays.asList("Krokiety z sosem grzybowym"), nazwy(a));
    }

    @Test
    public void recipeDetailsProductShareAndPdf() {
        wybierzRegion(1, "pl");
        Intent i = new Intent(ctx(), AktywnoscSzczegolyInspiracji_.class).putExtra("ID_INSPIRACJI", 501L);
        AktywnoscSzczegolyInspiracji_ a = uruchom(AktywnoscSzczegolyInspiracji_.class, i);
        // teksty() gathers the texts of all views under the window. containsAll ignores their
        // order and any extra texts.
        List<String> teksty = teksty(a.getWindow().getDecorView());
        assertTrue(teksty.containsAll(Arrays.asList("Burger z frytkami", "4", "Ziemniaki, sól, olej",
                "Usmaż, odsącz i podawaj od razu.", "Podawaj na ciepłym talerzu.", "Frytki proste 10 mm", "Kulki serowe")));
        // This recipe has no video, so the thumbnail is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rlYoutubeThumbnailView).getVisibility());
        // Opening the details stores the recipe photo under i0/, named by the recipe code.
        assertTrue(DataMgr.getInstance().getZdjecie(a, "i0/P501.jpg").exists());

        a.findViewById(R.id.ivPrzejdzDoProduktu).performClick();
        Intent produkt = nastepna();
        assertEquals(AktywnoscSzczegolyProduktu_.class.getName(), klasa(produkt));
        assertEquals("10101", produkt.getStringExtra("KOD_PRODUKTU"));
        a.findViewById(R.id.bShare).performClick();
        // The shared text is the recipe name, a blank line, then the ingredients.
        assertTrue(nastepna().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Burger z frytkami\n\nZiemniaki"));
        // The PDF is fetched off the main flow, so czekaj() runs before the viewer intent and the
        // saved file under pdf/ are checked.
        a.findViewById(R.id.tvPobierzInspiracje).performClick();
        czekaj();
        Intent pdf = nastepna();
        assertEquals("application/pdf", pdf.getType());
        assertTrue(DataMgr.getInstance().getZdjecie(a, "pdf/P501.pdf").exists());

        // The details can be opened by code (KOD_INSPIRACJI) as well as by id.
        a = uruchom(AktywnoscSzczegolyInspiracji_.class, new Intent(ctx(), AktywnoscSzczegolyInspiracji_.class).putExtra("KOD_INSPIRACJI", "P502"));
        a.findViewById(R.id.rlYoutubeThumbnailView).performClick();
        // P502 has a video, so tapping the thumbnail opens the video page built from the stub's
        // video id.
        assertEquals("https://www.youtube.com/watch?v=stubVideo01", nastepna().getDataString());
    }

    /**
     * Clicks every row whose toString equals the given text, using a freshly built row view. If
     * nothing matches, no click happens and the next step finds the wrong dialog.
     */
    private static void wybierzZListy(String pozycja) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView lista = dialog.getListView();
        for (int i = 0; i < lista.getCount(); i++) {
            if (pozycja.equals(lista.getAdapter().getItem(i).toString())) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
            }
        }
        czekaj();
    }

    @Test
    public void askASellerByCountryAndRegionShowsCardThatDialsAndMails() {
        wybierzRegion(1, "pl");
        AktywnoscSzczegolyInspiracji_ a = uruchom(AktywnoscSzczegolyInspiracji_.class,
                new Intent(ctx(), AktywnoscSzczegolyInspiracji_.class).putExtra("KOD_INSPIRACJI", "P505"));
        a.findViewById(R.id.tvZapytajSprzedawce).performClick();
        czekaj();
        // Picking a country opens the region list, and picking a region shows the seller's card.
        wybierzZListy("CZ");
        wybierzZListy("Praha");
        View karta = a.findViewById(R.id.llKartaPracownika);
        assertEquals(View.VISIBLE, karta.getVisibility());
        assertTrue(teksty(karta).containsAll(Arrays.asList("Petr Dvořák", "+420 222 333 444", "+420 777 888 999", "petr.dvorak@example.com")));
        a.findViewById(R.id.llKomorkowy).performClick();
        Intent dzwon = nastepna();
        assertEquals(Intent.ACTION_DIAL, dzwon.getAction());
        // The mobile number is dialled with the leading + turned into 00 and its spaces removed.
        assertEquals("tel:00420777888999", dzwon.getDataString());
        a.findViewById(R.id.llEmail).performClick();
        // The mail goes through a chooser, and the address is the first entry of EXTRA_EMAIL.
        Intent mail = nastepna().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("petr.dvorak@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
