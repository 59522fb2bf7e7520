/*
 * Exercises the splash activity and the region picker against the CmsStub data, with TestBase
 * resetting DataMgr and its flags before each test. The first test sends the splash to the region
 * picker, then to news after a region is saved, then to an error dialog when storage is removed.
 * The second test makes the CMS unreachable and expects the no-internet dialog. The third picks a
 * country and language and checks what DataMgr then holds.
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Spinner;

import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 and 2: the launcher, then region and language. */
public class StartTest extends TestBase {

    @Test
    public void splashOpensRegionPickerOnFirstRunNewsOnceARegionIsChosen() {
        uruchom(AktywnoscSplash_.class);
        // With no region saved yet, the splash opens the region picker; the CmsStub data yields
        // two regions and the default language is English.
        assertEquals(AktywnoscRegiony_.class.getName(), klasa(nastepna()));
        DataMgr dm = DataMgr.getInstance();
        assertEquals("en", dm.getLanguage(ctx()));
        assertEquals(2, dm.getRegiony(ctx()).size());
        assertFalse(dm.getSetting(ctx(), DataMgr.SCREEN_WIDTH).isEmpty());
        assertFalse(dm.isTablet(ctx()));

        // Saving the second region (index 1) makes the next splash skip the picker and open news.
        dm.setWybranyRegion(dm.getRegiony(ctx()).get(1), ctx());
        uruchom(AktywnoscSplash_.class);
        assertEquals(AktywnoscAktualnosci_.class.getName(), klasa(nastepna()));

        // With storage removed, the splash starts nothing and shows only the storage dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        uruchom(AktywnoscSplash_.class);
        assertNull(nastepna());
        assertTrue(teksty(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("External storage is not writable :("));
    }

    @Test
    public void noRegionsFromCmsNorSavedShowsNoInternetDialog() {
        AvikoApp.ApplicationVersion wersja = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU;
        String adres = wersja.getCmsAddress();
        // The enum constant is shared by the whole sandbox, so its CMS address is swapped by
        // reflection and restored in finally, even if the launch throws.
        ReflectionHelpers.setField(wersja, "cmsAddress", "http://127.0.0.1:1");
        try {
            uruchom(AktywnoscSplash_.class);
        } finally {
            ReflectionHelpers.setField(wersja, "cmsAddress", adres);
        }
        assertNull(nastepna());
        assertTrue(teksty(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(ctx().getString(R.string.pierwsze_uruchomienie_wymaga_internetu)));
    }

    @Test
    public void regionThenLanguageLoadsPackageAndSellersAndOpensNews() {
        DataMgr dm = pobierzRegiony();
        AktywnoscRegiony_ a = uruchom(AktywnoscRegiony_.class);
        ((Spinner) a.findViewById(R.id.sWyborKraju)).setSelection(1);
        czekaj();
        Spinner jezyki = a.findViewById(R.id.sWyborJezyka);
        assertEquals(3, jezyki.getCount());
        assertEquals("Polski", jezyki.getItemAtPosition(1));
        jezyki.setSelection(1);
        czekaj();

        assertEquals(AktywnoscAktualnosci_.class.getName(), klasa(nastepna()));
        assertEquals("pl", dm.getLanguage(a));
        // Region 1 in Polish loads 9 products and 4 sellers from the CmsStub data.
        assertEquals(1L, (long) dm.getRegion(a).getUniqId());
        assertEquals(9, dm.getProducts().size());
        assertEquals(4, dm.getSprzedawcow(a).size());

        // a language without a package: no products, the no-internet dialog
        dm.setSetting(a, DataMgr.LANGUAGE, "de");
        // A fresh picker activity with German saved; calling loadBase directly finds no package,
        // so no activity starts and the product list stays empty.
        a = uruchom(AktywnoscRegiony_.class);
        a.loadBase();
        czekaj();
        assertNull(nastepna());
        assertTrue(dm.getProducts().isEmpty());
        assertTrue(teksty(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.pierwsze_uruchomienie_wymaga_internetu)));
    }
}
