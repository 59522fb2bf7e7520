/*
 * Tests the settings screen and the bottom menu on the region state that wybierzRegion loads from
 * the CmsStub data. The settings test checks the shown region, language, version and update date.
 * It then changes the client profile and follows the change to the CmsStub client record. Next it
 * drives the offline switch through a stopped download, a full one and a reopen that must not
 * download again. Last, it loads a product photo from storage with the region's server out of
 * reach. The menu test clicks each bottom-menu button and checks the started intent and its
 * extras, then removes a recipe and checks the layout.
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracjeListaPrzepisow_;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracje_;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty_;
import com.cydero.avikokatalog.ustawienia.AktywnoscUstawienia_;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Jobs 15 and 16: settings, bottom menu. */
public class UstawieniaIMenuTest extends TestBase {

    /**
     * list() returns null when the folder is missing or unreadable, which counts as 0 files.
     */
    private static int plikow(String folder) {
        String[] pliki = DataMgr.getInstance().getStorageDir(ctx(), folder).list();
        return pliki == null ? 0 : pliki.length;
    }

    private static String tekst(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void settingsShowStateChangeProfileAndDownloadOrStopOffline() throws IOException {
        // Region 2 in Czech, with the package and sellers already loaded.
        wybierzRegion(2, "cs");
        DataMgr dm = DataMgr.getInstance();
        dm.setUserType(ctx(), DataMgr.UserType.HOTEL);
        dm.setGcmId(ctx(), "token-ustawienia");
        AktywnoscUstawienia_ a = uruchom(AktywnoscUstawienia_.class);
        assertEquals("Česko", tekst(a.findViewById(R.id.tvWybranyRegion)));
        assertEquals("čeština", tekst(a.findViewById(R.id.tvWybranyJezyk)));
        assertEquals("v.1.33", tekst(a.findViewById(R.id.tvWersja)));
        assertEquals(dm.getDataAktualizacji(a), tekst(a.findViewById(R.id.tvDataAktualizacji)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvWybranyJezykZmien).getVisibility());

        a.findViewById(R.id.llProfilKlienta).findViewWithTag("KANTYNA").performClick();
        czekaj();
        assertEquals(DataMgr.UserType.KANTYNA, dm.getUserType(a));
        // The profile change reaches the server: the CmsStub client record for this user id now
        // holds KANTYNA.
        assertEquals("KANTYNA", cms.getKlienci().get(dm.getUserId(a)).getUserType());

        // stopped before the first photo: nothing downloaded, offline stays off
        List<Runnable> odlozone = new ArrayList<>();
        // This executor only collects tasks, so the download queued by the switch cannot start
        // before the stop button is clicked.
        BackgroundExecutor.setExecutor(odlozone::add);
        Switch offline = a.findViewById(R.id.swOffline);
        offline.setChecked(true);
        a.findViewById(R.id.tvPrzerwij).performClick();
        czekaj();
        // A real pool comes back before the held task runs, so czekaj can wait for whatever it
        // starts; running it after the stop must download nothing and leave offline mode off.
        przygotujUrzadzenie();
        odlozone.get(0).run();
        czekaj();
        assertFalse(dm.isTrybOffline(a));
        assertEquals(0, plikow("f0"));

        offline.setChecked(true);
        czekaj();
        // The three storage folders hold 12 + 12 + 7 = 31 files, while the progress text reads 30
        // / 31.
        assertEquals(12 + 12 + 7, plikow("f0") + plikow("p0") + plikow("i0"));
        assertEquals("30 / 31", tekst(a.findViewById(R.id.tvProgress)));
        assertTrue(dm.isTrybOffline(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llDataWersjiOffline).getVisibility());
        assertEquals(dm.podajDatePobraniaOffline(a), tekst(a.findViewById(R.id.tvDataPobraniaOffline)));
        assertEquals(View.GONE, a.findViewById(R.id.rlPobieranieOffline).getVisibility());

        // opened again in offline mode, the screen starts no new download
        dm.ustawDatePobraniaOffline(a, "2000-01-01 00:00");
        uruchom(AktywnoscUstawienia_.class);
        czekaj();
        assertEquals("2000-01-01 00:00", dm.podajDatePobraniaOffline(a));

        // with the region's server out of reach, the product list shows the stored photo
        ustawSerwerRegionu(zamknietyAdres());
        ImageView zdjecie = uruchom(AktywnoscProdukty_.class).findViewById(R.id.ivZdjecieProduktu);
        // The photo loads asynchronously, so czekaj is repeated up to 50 times until the view has
        // a drawable.
        for (int i = 0; i < 50 && zdjecie.getDrawable() == null; i++) {
            czekaj();
        }
        assertNotNull("no photo shown", zdjecie.getDrawable());
        Bitmap pokazane = ((BitmapDrawable) zdjecie.getDrawable()).getBitmap();
        // The view's tag names the stored photo; equal width and an equal pixel at (10, 10) show
        // the stored file was used.
        Bitmap zapisane = BitmapFactory.decodeFile(dm.getZdjecie(a, (String) zdjecie.getTag()).getPath());
        assertEquals(zapisane.getWidth(), pokazane.getWidth());
        assertEquals(zapisane.getPixel(10, 10), pokazane.getPixel(10, 10));

        // switched off, the app leaves offline mode
        offline.setChecked(false);
        assertFalse(dm.isTrybOffline(a));
    }

    @Test
    public void bottomMenuMovesBetweenSectionsAndHidesVideoWithoutVideoRecipes() {
        wybierzRegion(1, "pl");
        DataMgr.getInstance().setUserType(ctx(), DataMgr.UserType.HOTEL);
        AktywnoscAktualnosci_ a = uruchom(AktywnoscAktualnosci_.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivMenuPodkreslenie_Aktualnosci).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlMenuFilmy).getVisibility());
        // Parallel arrays: button i must start cele[i]. Only the products button (i = 2) sets
        // CZYSC_FILTRY, and only the video button (i = 4) sets FILMY while opening the recipe
        // list.
        int[] przyciski = {R.id.rlMenuAktualnosci, R.id.rlMenuInspiracje, R.id.rlMenuProdukty, R.id.rlMenuUstawienia, R.id.rlMenuFilmy};
        Class<?>[] cele = {AktywnoscAktualnosci_.class, AktywnoscInspiracje_.class, AktywnoscProdukty_.class, AktywnoscUstawienia_.class, AktywnoscInspiracjeListaPrzepisow_.class};
        for (int i = 0; i < przyciski.length; i++) {
            a.findViewById(przyciski[i]).performClick();
            Intent intent = nastepna();
            assertEquals(cele[i].getName(), klasa(intent));
            assertEquals(i == 2, intent.getBooleanExtra("CZYSC_FILTRY", false));
            assertEquals(i == 4, intent.getBooleanExtra("FILMY", false));
        }

        // without video recipes the video button goes and the other four share its room
        DataMgr.getInstance().getInspirations().removeIf(p -> p.getCode().equals("P502"));
        a = uruchom(AktywnoscAktualnosci_.class);
        assertEquals(View.GONE, a.findViewById(R.id.rlMenuFilmy).getVisibility());
        assertEquals(1.25f, ((LinearLayout.LayoutParams) a.findViewById(R.id.rlMenuProdukty).getLayoutParams()).weight, 0f);
    }
}
