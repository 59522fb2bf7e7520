/*
 * Robolectric tests of the product list, the scanner and the product details, plus the list
 * adapter's filter rules. The helpers start the list for region 1 in Polish, type search text,
 * choose a filter through its button tag and the filter adapter, and read product codes in display
 * order. The scanner test builds a camera frame showing an EAN-13 code with ZXing, feeds it to
 * ZBarScannerActivity and passes the result back to the list. Some tests change DataMgr's loaded
 * products directly before asserting.
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydero.avikokatalog.model.AvikoInneFiltry;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.WayOfCooking;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty_;
import com.cydero.avikokatalog.produkty.AktywnoscSzczegolyProduktu_;
import com.cydero.avikokatalog.produkty.FiltryAdapter;
import com.cydero.avikokatalog.produkty.ProduktyAdapter;
import com.cydero.avikokatalog.skaner.ZBarScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Jobs 8 to 10: product list, scanner, product details; the list's filter rules. */
public class ProduktyTest extends TestBase {

    private AktywnoscProdukty_ lista() {
        wybierzRegion(1, "pl");
        return uruchom(AktywnoscProdukty_.class);
    }

    /**
     * Casts the list's adapter. The cast throws ClassCastException if the RecyclerView holds any
     * other adapter.
     */
    private static ProduktyAdapter adapter(Activity a) {
        return (ProduktyAdapter) ((RecyclerView) a.findViewById(R.id.rvListaProduktow)).getAdapter();
    }

    /**
     * Returns codes in display order, so assertions check sorting as well as filtering.
     */
    private static List<String> kody(ProduktyAdapter adapter) {
        List<String> kody = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            kody.add(adapter.getProduktAt(i).getCode());
        }
        return kody;
    }

    /**
     * The list follows the field's text. czekaj() lets the refresh finish before the caller reads
     * the adapter.
     */
    private static void wpisz(AktywnoscProdukty_ a, String tekst) {
        ((EditText) a.findViewById(R.id.etProdukt)).setText(tekst);
        czekaj();
    }

    /**
     * Presses the button for one filter kind, then clicks the entry that is the same object as the
     * category. If no entry matches, only the button press happens.
     */
    private static void wybierzFiltr(AktywnoscProdukty_ a, String przycisk, ChoosableCategory kategoria) {
        a.findViewById(R.id.llWarstwaFiltrow).getRootView().findViewWithTag(przycisk).performClick();
        FiltryAdapter filtry = (FiltryAdapter) ((RecyclerView) a.findViewById(R.id.rvFiltry)).getAdapter();
        for (int i = 0; i < filtry.getItemCount(); i++) {
            if (filtry.getFiltrAt(i) == kategoria) {
                filtry.kliknietoFiltr(i);
            }
        }
        czekaj();
    }

    @Test
    public void sortedListSearchFiltersEmptyMessageAndDetails() {
        AktywnoscProdukty_ a = lista();
        ProduktyAdapter adapter = adapter(a);
        // active mobile products of region 1, by their sort index
        assertEquals(Arrays.asList("10101", "10102", "10201", "10301", "10401", "10501", "10601", "10701", "10801"), kody(adapter));

        wpisz(a, "FRYTKI");
        assertEquals(Arrays.asList("10101", "10102"), kody(adapter));
        // A run of digits searches by EAN prefix: this ten-digit prefix matches one product.
        wpisz(a, "5909876108");
        assertEquals(Arrays.asList("10801"), kody(adapter));
        // Emptying the field removes the text search before the filters are tried.
        wpisz(a, "");

        wybierzFiltr(a, "PRODUKTY", AvikoSegment.FRIES);
        // Choosing a filter hides the filter layer, and the label shows the category's Polish
        // name.
        assertEquals(View.GONE, a.findViewById(R.id.llWarstwaFiltrow).getVisibility());
        assertEquals(AvikoSegment.FRIES.getName("pl"), ((TextView) a.findViewById(R.id.tvLabelProdukt)).getText().toString());
        // Filters of different kinds combine: fries plus convection oven leaves only 10102.
        wybierzFiltr(a, "PRZYGOTOWANIE", WayOfCooking.CONVECTION);
        assertEquals(Arrays.asList("10102"), kody(adapter));
        wybierzFiltr(a, "SEGMENT", AvikoSegmentRynku.RESTAURACJA);
        assertEquals(0, adapter.getItemCount());
        // An empty result is shown by fading the message in to full alpha.
        assertEquals(1f, a.findViewById(R.id.tvBrakProduktowSpelniajacych).getAlpha(), 0f);
        // Choosing the FAKE values undoes the restaurant filter, as the list is no longer empty.
        wybierzFiltr(a, "SEGMENT", AvikoSegmentRynku.FAKE);
        wybierzFiltr(a, "PRZYGOTOWANIE", WayOfCooking.FAKE);
        wybierzFiltr(a, "INNE_FILTRY", AvikoInneFiltry.HALAL);
        assertEquals(Arrays.asList("10102"), kody(adapter));

        // Clicking position 0 opens the details for the product shown there.
        adapter.kliknietoProdukt(0);
        Intent szczegoly = nastepna();
        assertEquals(AktywnoscSzczegolyProduktu_.class.getName(), klasa(szczegoly));
        assertEquals("10102", szczegoly.getStringExtra("KOD_PRODUKTU"));
    }

    @Test
    public void eanPrefixTypedKeyByKeyAndNameWithFilterCombined() {
        AktywnoscProdukty_ a = lista();
        ProduktyAdapter adapter = adapter(a);
        EditText szukaj = a.findViewById(R.id.etProdukt);
        szukaj.append("5");
        szukaj.append("9");
        // After two digits nothing matches, while after three all nine products do. With this
        // data, the digits act as an EAN prefix from the third digit on.
        assertEquals(0, adapter.getItemCount());
        szukaj.append("0");
        assertEquals(9, adapter.getItemCount());
        szukaj.append("1234101");
        assertEquals(Arrays.asList("10101", "10102"), kody(adapter));
        // no new text: the stored EAN prefix, then the stored name, still apply
        Map<AktywnoscProdukty.RodzajFiltra, ChoosableCategory> filtry = new EnumMap<>(AktywnoscProdukty.RodzajFiltra.class);
        // A null text makes the adapter reuse the text stored from the last search.
        adapter.filter(filtry, null);
        assertEquals(Arrays.asList("10101", "10102"), kody(adapter));

        wpisz(a, "frytki");
        // After wpisz() stores a name, a null text applies that name.
        adapter.filter(filtry, null);
        assertEquals(Arrays.asList("10101", "10102"), kody(adapter));
        filtry.put(AktywnoscProdukty.RodzajFiltra.INNE_FILTRY, AvikoInneFiltry.DLA_WEGAN);
        // The name and the vegan filter together leave only 10101.
        adapter.filter(filtry, "frytki");
        assertEquals(Arrays.asList("10101"), kody(adapter));
        filtry.put(AktywnoscProdukty.RodzajFiltra.SEGMENT, AvikoSegmentRynku.HOTEL);
        adapter.filter(filtry, "frytki");
        // Adding the HOTEL segment on top leaves no product.
        assertEquals(0, adapter.getItemCount());
        filtry.clear();
        adapter.filter(filtry, "");
        // An empty map with empty text brings back all nine products.
        assertEquals(9, adapter.getItemCount());
    }

    @Test
    public void cardsFollowTheSortedListWhenProductsComeBack() {
        AktywnoscProdukty_ a = lista();
        // the package lists the products in another order than the list sorts them
        Collections.reverse(DataMgr.getInstance().getProducts());
        // Typing a longer word and then a shorter one widens the list again. Both the codes and
        // the card texts must still come out in sorted order.
        wpisz(a, "ziemniaki");
        wpisz(a, "ziemnia");
        assertEquals(Arrays.asList("10201", "10401", "10501", "10601", "10801"), kody(adapter(a)));
        assertEquals(Arrays.asList("Łódeczki ziemniaczane", "Krokiety ziemniaczane", "Placki ziemniaczane",
                "Zapiekanka ziemniaczana", "Ziemniaki gotowane schłodzone"), teksty(a.findViewById(R.id.rvListaProduktow)));

        // products without a segment sort last, equal among themselves
        Comparator<Product> sorter = ReflectionHelpers.getField(adapter(a), "sorterProduktowSegmentamiINazwami");
        Product p1 = DataMgr.getInstance().getProductByCode("10101");
        Product p2 = DataMgr.getInstance().getProductByCode("10102");
        p1.getAvikoSegments().clear();
        p2.getAvikoSegments().clear();
        // The sum is 0 whenever the two comparisons mirror each other, for example -1 and 1, or 0
        // and 0.
        assertEquals(0, sorter.compare(p1, p2) + sorter.compare(p2, p1));
    }

    /** An NV21 preview frame whose luminance shows the EAN-13 code. */
    private static byte[] klatka(int szer, int wys, String ean) throws Exception {
        // The code is drawn at full frame width and half the frame height.
        BitMatrix kod = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, szer, wys / 2);
        // An NV21 frame holds a full-size Y plane followed by an interleaved VU plane a quarter as
        // large, so it takes szer * wys * 3 / 2 bytes. For example, 640x480 needs 460800 bytes.
        byte[] nv21 = new byte[szer * wys * 3 / 2];
        // Filling with 255 makes the whole luminance plane white before the bars are drawn.
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < kod.getHeight(); y++) {
            for (int x = 0; x < kod.getWidth(); x++) {
                if (kod.get(x, y)) {
                    // Shifting rows by wys / 4 centres the code vertically, covering rows wys/4 to
                    // 3*wys/4 of the Y plane only.
                    nv21[(y + wys / 4) * szer + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void scannerAsksForCameraDecodesEanAndOpensThatProduct() throws Exception {
        AktywnoscProdukty_ a = lista();
        a.findViewById(R.id.ivUruchomSkaner).performClick();
        // The first click only asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The grant is delivered by hand with request code 997, after the permission and the
        // camera feature are granted in the shadows.
        a.onRequestPermissionsResult(997, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The scanner intent is kept so its result can be routed back to the list later.
        Intent doSkanera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ZBarScannerActivity.class.getName(), klasa(nastepna()));
        // Clearing the started activities leaves the next nastepna() for the intent that the scan
        // result opens.
        shadowOf(a.getApplication()).clearNextStartedActivities();

        Camera.CameraInfo tylna = new Camera.CameraInfo();
        tylna.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera is registered at id 0 so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, tylna);
        ZBarScannerActivity skaner = Robolectric.buildActivity(ZBarScannerActivity.class, doSkanera).setup().get();
        Camera kamera = ReflectionHelpers.getField(skaner, "camera");
        // The frame must match the preview size the scanner set up, so that size is read from the
        // camera it opened.
        Camera.Size rozmiar = kamera.getParameters().getPreviewSize();
        // Decoding this EAN finishes the scanner with RESULT_OK and the code in SCAN_RESULT.
        shadowOf(kamera).invokePreviewCallback(klatka(rozmiar.width, rozmiar.height, "5909876101024"));
        assertTrue(skaner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(skaner).getResultCode());
        Intent wynik = shadowOf(skaner).getResultIntent();
        assertEquals("5909876101024", wynik.getStringExtra(ZBarScannerActivity.SCAN_RESULT));

        shadowOf(a).receiveResult(doSkanera, Activity.RESULT_OK, wynik);
        // The scanned EAN belongs to product 10102, so its details open.
        assertEquals("10102", nastepna().getStringExtra("KOD_PRODUKTU"));
        shadowOf(a).receiveResult(doSkanera, Activity.RESULT_OK, new Intent().putExtra(ZBarScannerActivity.SCAN_RESULT, "4006381333931"));
        // An EAN that matches no product starts no activity.
        assertNull(nastepna());
    }

    @Test
    public void detailsShowHeaderBothPagesAndToggle() {
        wybierzRegion(1, "pl");
        // kJ is set to 640 so the energy line reads 151kCal/640kJ.
        DataMgr.getInstance().getProductByCode("10801").setKj(new BigDecimal("640"));
        Intent i = new Intent(ctx(), AktywnoscSzczegolyProduktu_.class).putExtra("KOD_PRODUKTU", "10801");
        AktywnoscSzczegolyProduktu_ a = uruchom(AktywnoscSzczegolyProduktu_.class, i);
        assertEquals("Ziemniaki gotowane schłodzone", ((TextView) a.findViewById(R.id.tvNazwaProduktu)).getText().toString());
        assertEquals("10801", ((TextView) a.findViewById(R.id.tvKodProduktu)).getText().toString());
        // The chilled icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.chilled, shadowOf(((ImageView) a.findViewById(R.id.ivFrozenChilled)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivHalal).getVisibility());
        ViewPager strony = a.findViewById(R.id.vpProdukt);
        List<String> teksty = teksty(strony);
        assertTrue(teksty.contains("Produkt z ziemniaków najwyższej jakości. Ziemniaki gotowane schłodzone."));
        assertTrue(teksty.contains("Zapiekanka obiadowa"));
        assertTrue(teksty.contains("151kCal/640kJ"));
        // Shelf life is shown with the TimeFrame word in Polish.
        assertTrue(teksty.contains("21 dni"));
        assertTrue(teksty.toString().contains("Garnek, 5 min we wrzącej wodzie"));
        assertTrue(DataMgr.getInstance().getZdjecie(a, "p0/10801.jpg").exists());

        // Each click on the button switches the pager, first to page 1 and then back to page 0.
        a.findViewById(R.id.ivFavButton).performClick();
        czekaj();
        assertEquals(1, strony.getCurrentItem());
        a.findViewById(R.id.ivFavButton).performClick();
        czekaj();
        assertEquals(0, strony.getCurrentItem());
    }
}
