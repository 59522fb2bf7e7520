/*
 * Robolectric tests of the rules the screens rely on. They cover seller regions and countries in
 * DataMgr, which products and recipes a load keeps, and when a package is downloaded or read from
 * the local file. They also cover screen-type choice, the CmsConnector request format and errors,
 * and the list of a product's cooking ways. The CMS test runs a local JDK HttpServer instead of
 * the stub so it can read raw requests and send gzip or error bodies. One test clears the DataMgr
 * singleton by reflection to act as a new app start.
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.RegionTransfer;
import com.cydero.avikokatalog.model.WayOfCooking;
import com.cydero.avikokatalog.srv.CmsConnector;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** The rules the jobs rest on: DataMgr, CmsConnector, Product. */
public class RegulyTest extends TestBase {

    /**
     * A plain activity, created and set up, is passed where the load needs an activity.
     */
    private static Activity aktywnosc() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sellerRegionsAndCountriesFollowMarkersAndCountryCodes() {
        wybierzRegion(1, "pl");
        DataMgr dm = DataMgr.getInstance();
        dm.setUserType(ctx(), DataMgr.UserType.HOTEL);
        // Region 1's seller data lists countries.
        assertTrue(dm.regionyZawierajaKraje(ctx()));
        assertEquals(Arrays.asList("PL", "CZ"), dm.listaKrajow(ctx()));
        // A null country gives every region, while a country code keeps only that country's
        // regions.
        assertEquals(Arrays.asList("Mazowieckie", "Małopolskie", "Praha", "Morava"), dm.listaRegionow(ctx(), null));
        assertEquals(Arrays.asList("Mazowieckie", "Małopolskie"), dm.listaRegionow(ctx(), "PL"));
        dm.setUserType(ctx(), DataMgr.UserType.DYSTRYBUTOR);
        // The regions depend on the stored user type: a distributor sees a different set from a
        // hotel.
        assertEquals(Arrays.asList("Mazowieckie", "Pomorskie"), dm.listaRegionow(ctx(), "PL"));
        assertEquals(Arrays.asList("Praha"), dm.listaRegionow(ctx(), "CZ"));

        dm.usunSprzedawcow();
        wybierzRegion(2, "cs");
        // Region 2's data has no countries, so regions are listed with a null country and still
        // depend on the user type.
        assertFalse(dm.regionyZawierajaKraje(ctx()));
        assertEquals(Arrays.asList("Praha"), dm.listaRegionow(ctx(), null));
        dm.setUserType(ctx(), DataMgr.UserType.BISTRO);
        assertEquals(Arrays.asList("Praha", "Brno"), dm.listaRegionow(ctx(), null));
    }

    @Test
    public void loadKeepsActiveMobileProductsAndRecipesWithAKeptProduct() {
        wybierzRegion(1, "en");
        DataMgr dm = DataMgr.getInstance();
        // Nine products are kept, and the inactive or non-mobile ones, such as 10901 and 10902,
        // cannot be found by code.
        assertEquals(9, dm.getProducts().size());
        assertNull(dm.getProductByCode("10901"));
        assertNull(dm.getProductByCode("10902"));
        List<String> przepisy = new ArrayList<>();
        for (Inspiration i : dm.getInspirations()) {
            przepisy.add(i.getCode());
        }
        // P506 has only the inactive product, P507 is not for mobile
        assertEquals(Arrays.asList("P501", "P502", "P503", "P504", "P505"), przepisy);
        // At least one kept recipe has a video.
        assertTrue(dm.czyIstniejaPrzepisyVideo());

        // another region: the first region's products are no longer found by code
        wybierzRegion(2, "cs");
        assertEquals(3, dm.getProducts().size());
        assertNull(dm.getProductByCode("10101"));
    }

    @Test
    public void packageIsDownloadedWhenNewerElseReadFromTheLocalFile() {
        wybierzRegion(1, "pl");
        DataMgr dm = DataMgr.getInstance();
        // The load stores the package's creation time, which later decides between downloading and
        // reading the local file.
        assertEquals("2024-06-01 12:00:00", dm.getSetting(ctx(), "DATA_UTWORZENIA_PACZKI"));
        assertTrue(dm.czyIstniejeBazaProduktowWWybranymJezyku(ctx()));
        // DATA_AKTUALIZACJI is set to "1" as a marker. A download changes it, while reading the
        // local file leaves it alone.
        dm.setSetting(ctx(), "DATA_AKTUALIZACJI", "1");

        // next start of the app, same package date: the local file, no download
        ReflectionHelpers.setStaticField(DataMgr.class, "instance", null);
        dm = DataMgr.getInstance();
        // The first-load information is reset so the load runs again on the new instance.
        dm.resetujInformacjeOPierwszymLadowaniu();
        assertTrue(dm.zaladujZBazyZdalnejLubLokalnegoPliku(aktywnosc()));
        czekaj();
        assertEquals(9, dm.getProducts().size());
        assertEquals("1", dm.getSetting(ctx(), "DATA_AKTUALIZACJI"));

        // an older local package date: downloaded again, also after a failed download (no package in "cs")
        dm.setSetting(ctx(), "DATA_UTWORZENIA_PACZKI", "2024-01-01 00:00:00");
        dm.setSetting(ctx(), DataMgr.LANGUAGE, "cs");
        dm.zaladujZBazyZdalnejLubLokalnegoPliku(aktywnosc());
        czekaj();
        dm.setSetting(ctx(), DataMgr.LANGUAGE, "pl");
        assertTrue(dm.zaladujZBazyZdalnejLubLokalnegoPliku(aktywnosc()));
        czekaj();
        assertNotEquals("1", dm.getSetting(ctx(), "DATA_AKTUALIZACJI"));
        assertEquals(9, dm.getProducts().size());
    }

    @Test
    public void screenTypeGoesByTheLongerSide() {
        DataMgr dm = DataMgr.getInstance();
        // Each row gives width, height and the expected type. The longer side decides: 1500 gives
        // WXGA and 1501 gives FHD, and 1920 gives FHD whichever way round the sides are.
        String[][] ekrany = {{"1920", "1080", "FHD"}, {"1080", "1920", "FHD"}, {"1280", "800", "WXGA"}, {"1500", "900", "WXGA"}, {"900", "1501", "FHD"}};
        for (String[] e : ekrany) {
            dm.setSetting(ctx(), DataMgr.SCREEN_WIDTH, e[0]);
            dm.setSetting(ctx(), DataMgr.SCREEN_HEIGHT, e[1]);
            assertEquals(e[0] + "x" + e[1], e[2], dm.getScreenType(ctx()).name());
        }
    }

    @Test
    public void cmsRequestSendsLanguageAsCmsCodeUnpacksGzipAndReportsError() throws Exception {
        // a server that records the request and answers what the test sets
        final String[] zapytanie = new String[1];
        final byte[][] odpowiedz = new byte[1][];
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer serwer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serwer.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            // The path and the POST body are joined with "?" so the request reads like one URL.
            zapytanie[0] = ex.getRequestURI().getPath() + "?" + body.toString(StandardCharsets.UTF_8.name());
            ex.sendResponseHeaders(200, odpowiedz[0].length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(odpowiedz[0]);
            }
        });
        serwer.start();
        try {
            DataMgr dm = DataMgr.getInstance();
            dm.setSetting(ctx(), DataMgr.LANGUAGE, "cs");
            dm.setSetting(ctx(), DataMgr.SCREEN_WIDTH, "1080");
            dm.setSetting(ctx(), DataMgr.SCREEN_HEIGHT, "1920");
            // A region with id 7 is pointed at the local server through its JSON form.
            dm.setWybranyRegion(new Gson().fromJson("{\"uniqId\":7,\"serverUrl\":\"http://127.0.0.1:" + serwer.getAddress().getPort() + "\"}", RegionTransfer.class), ctx());

            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                out.write("{\"products\":[]}".getBytes(StandardCharsets.UTF_8));
            }
            // The reply is gzip-compressed, and getProducts must return the unpacked text.
            odpowiedz[0] = gz.toByteArray();
            assertEquals("{\"products\":[]}", new CmsConnector().getProducts(ctx()));
            // The language cs is sent as CZ, and the region id is sent as region=7.
            assertEquals("/servAvikoPRO.qbpage?action=GET_PRODUCTS&compress=true&lang=CZ&apkVersion=1.33&region=7", zapytanie[0]);

            // A body starting with "ERROR: " becomes an IllegalStateException carrying the rest of
            // the body as its message.
            odpowiedz[0] = "ERROR: disk full".getBytes(StandardCharsets.UTF_8);
            try {
                new CmsConnector().pobierzDatyModyfikacjiPlikow(ctx());
                fail();
            } catch (IllegalStateException e) {
                assertEquals("disk full", e.getMessage());
            }
            // The 1080x1920 screen is sent as resolution FHD.
            assertTrue(zapytanie[0].contains("action=GIVE_ME_PHOTO_SIZES&resolution=FHD&lang=CZ"));

            odpowiedz[0] = "1234".getBytes(StandardCharsets.UTF_8);
            // The token contains +, / and =, which are sent URL-encoded as %2B%2F%3D.
            dm.setGcmId(ctx(), "abc+/=");
            dm.setUserType(ctx(), DataMgr.UserType.FASTFOOD);
            new CmsConnector().rejestrujKlienta(ctx());
            // A plain number in the reply is stored as the user id, while the request itself was
            // sent with an empty userId.
            assertEquals(1234L, (long) dm.getUserId(ctx()));
            assertTrue(zapytanie[0].startsWith("/servAvikoPRO.qbpage?action=REJESTRUJ_KLIENTA&gcm=abc%2B%2F%3D&userType=FASTFOOD&userId=&lang=CZ"));
        } finally {
            serwer.stop(0);
        }
    }

    @Test
    public void waysOfCookingInFixedOrderWithMerrychefFromTheCurrentLanguage() {
        // The microwave text is empty, so it adds no cooking way, while the last way comes from
        // the pl language version.
        Product p = new Gson().fromJson("{\"prepPot\":\"a\",\"prepOven\":\"b\",\"prepMicrowave\":\"\",\"prepDeepFryer\":\"c\","
                + "\"langVersions\":[{\"lang\":{\"code\":\"pl\"},\"prepMerryChef\":\"d\"}]}", Product.class);
        DataMgr.getInstance().setSetting(ctx(), DataMgr.LANGUAGE, "pl");
        List<ChoosableCategory> sposoby = p.getWaysOfCooking(ctx());
        // The ways come in a fixed order, fryer, oven and pot, with the language-version way last.
        assertEquals(Arrays.asList(WayOfCooking.FRYER, WayOfCooking.OVEN, WayOfCooking.POT, WayOfCooking.MERRYCHEF), sposoby);
        DataMgr.getInstance().setSetting(ctx(), DataMgr.LANGUAGE, "en");
        // There is no en language version, so the last way is dropped.
        assertEquals(Arrays.asList(WayOfCooking.FRYER, WayOfCooking.OVEN, WayOfCooking.POT), p.getWaysOfCooking(ctx()));
    }
}
