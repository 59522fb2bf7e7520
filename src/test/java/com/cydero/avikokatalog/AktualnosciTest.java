/*
 * Robolectric tests of the news screen, run against the CMS stub through the TestBase helpers.
 * Each test picks a region, starts an activity, and then asserts on views, on the intents handed
 * out by nastepna() and on the clients recorded by the stub. Several tests point the region's
 * server at zamknietyAdres() for one start and then restore the saved URL, which checks behaviour
 * when the CMS cannot be reached. The push test builds the messaging service directly and reads
 * the posted notifications from the shadowed NotificationManager.
 */
package com.cydero.avikokatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;
import com.cydero.avikokatalog.aktualnosci.AktywnoscArtykulu_;
import com.cydero.avikokatalog.aktualnosci.KartyAktualnosciAdapter;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracje_;
import com.cydero.avikokatalog.inspiracje.AktywnoscSzczegolyInspiracji_;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty_;
import com.cydero.avikokatalog.produkty.AktywnoscSzczegolyProduktu_;
import com.cydero.avikokatalog.transport.gcm.MyGcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import cmsstub.CmsStub;

/** Jobs 3 to 7: news screen, its links, push registration, push news, article. */
public class AktualnosciTest extends TestBase {

    /**
     * Casts the adapter so tests can count cards and reach them by position. The cast throws
     * ClassCastException if the list holds any other adapter type.
     */
    private static KartyAktualnosciAdapter karty(AktywnoscAktualnosci_ a) {
        return (KartyAktualnosciAdapter) ((RecyclerView) a.findViewById(R.id.rvAktualnosci)).getAdapter();
    }

    @Test
    public void clientTypePickerThenCardsOfThatTypeAndShare() throws IOException {
        wybierzRegion(1, "pl");
        AktywnoscAktualnosci_ a = uruchom(AktywnoscAktualnosci_.class);
        // recreated before a type is chosen, with the CMS out of reach: the picker shows again
        String adres = DataMgr.getInstance().getRegion(ctx()).getServerUrl();
        // The unreachable address is set for this one start only and is restored at once, so the
        // type choice below loads its cards from the stub again.
        ustawSerwerRegionu(zamknietyAdres());
        a = uruchom(AktywnoscAktualnosci_.class);
        ustawSerwerRegionu(adres);
        View wybor = a.findViewById(R.id.rlWyborKlienta);
        // The picker is visible because no user type has been stored yet.
        assertEquals(View.VISIBLE, wybor.getVisibility());
        // The type buttons are found by tag, so the tag text must equal the enum name HOTEL that
        // is asserted below.
        wybor.findViewWithTag("HOTEL").performClick();
        // czekaj() lets the work started by the choice finish before the stored type and the card
        // count are checked.
        czekaj();
        assertEquals(DataMgr.UserType.HOTEL, DataMgr.getInstance().getUserType(a));
        assertEquals(View.GONE, wybor.getVisibility());
        // region 1 has 6 cards for hotels whose dates hold today
        assertEquals(6, karty(a).getItemCount());

        a.findViewById(R.id.llShare).performClick();
        // The share click starts a chooser, and the message itself is the intent wrapped in
        // EXTRA_INTENT.
        Intent wyslij = nastepna().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the region language in upper case: pl becomes PL.
        assertTrue(wyslij.getStringExtra(Intent.EXTRA_TEXT).endsWith("language=PL"));

        // individual clients: only out-of-date cards, so the message
        DataMgr.getInstance().setUserType(a, DataMgr.UserType.KLIENT_INDYWIDUALNY);
        // The screen is started again so that it reloads its cards with the newly stored type.
        a = uruchom(AktywnoscAktualnosci_.class);
        assertEquals(0, karty(a).getItemCount());
        TextView komunikat = a.findViewById(R.id.tvKomunikat);
        assertEquals(View.VISIBLE, komunikat.getVisibility());
        assertEquals(a.getString(R.string.nie_ma_aktualnosc_zajrzyj_pozniej), komunikat.getText().toString());
    }

    @Test
    public void cardLinksOpenArticleRecipeGroupsProductListAndWebPage() {
        wybierzRegion(1, "pl");
        DataMgr.getInstance().setUserType(ctx(), DataMgr.UserType.HOTEL);
        AktywnoscAktualnosci_ a = uruchom(AktywnoscAktualnosci_.class);
        KartyAktualnosciAdapter karty = karty(a);
        Map<String, Intent> otwarte = new HashMap<>();
        // Each card is clicked in turn and the next started intent is stored under that card's
        // name, so later lookups go by name. If two cards shared a name, the later intent would
        // replace the earlier one in the map.
        for (int i = 0; i < karty.getItemCount(); i++) {
            karty.placeClicked(i);
            otwarte.put(karty.getKartaAt(i).getNazwa(), nastepna());
        }
        Intent artykul = otwarte.get("Nowości w katalogu");
        assertEquals(AktywnoscArtykulu_.class.getName(), klasa(artykul));
        assertEquals("1", artykul.getStringExtra("ID_ARTYKULU"));
        assertEquals(AktywnoscInspiracje_.class.getName(), klasa(otwarte.get("Inspiracje dla hoteli")));
        // A web-page card passes its target as the intent data string.
        assertEquals("https://www.example.com/katalog", otwarte.get("Katalog w sieci").getDataString());
        // A recipe-group card passes its target as the FILTR_STRING extra.
        assertEquals("krokiety", otwarte.get("Krokiety").getStringExtra("FILTR_STRING"));
        Intent lista = otwarte.get("Frytki bez glutenu");
        assertEquals(AktywnoscProdukty_.class.getName(), klasa(lista));

        // the product list opens with the card's filters: gluten-free fries
        AktywnoscProdukty_ p = uruchom(AktywnoscProdukty_.class, lista);
        RecyclerView rv = p.findViewById(R.id.rvListaProduktow);
        assertEquals(2, rv.getAdapter().getItemCount());

        // recipe and product by code (cards of other client types)
        KartaAktualnosciTransfer karta = new KartaAktualnosciTransfer();
        karta.setId(99L);
        karta.setTypLinku(KartaAktualnosciTransfer.TypLinku.INSPIRACJA);
        karta.setCelLinku("P501");
        // obslugaLinka is called directly with a hand-built card. The same object is reused with
        // only the link type and target changed, so its id stays 99.
        a.obslugaLinka(karta);
        Intent przepis = nastepna();
        assertEquals(AktywnoscSzczegolyInspiracji_.class.getName(), klasa(przepis));
        // A recipe link passes its target as KOD_INSPIRACJI, while a product link passes it as
        // KOD_PRODUKTU.
        assertEquals("P501", przepis.getStringExtra("KOD_INSPIRACJI"));
        karta.setTypLinku(KartaAktualnosciTransfer.TypLinku.PRODUKT);
        karta.setCelLinku("10101");
        a.obslugaLinka(karta);
        Intent produkt = nastepna();
        assertEquals(AktywnoscSzczegolyProduktu_.class.getName(), klasa(produkt));
        assertEquals("10101", produkt.getStringExtra("KOD_PRODUKTU"));
    }

    @Test
    public void messagingTokenIsSavedAndRegisteredWithTheCms() throws IOException {
        wybierzRegion(1, "pl");
        DataMgr dm = DataMgr.getInstance();
        dm.setUserType(ctx(), DataMgr.UserType.BISTRO);
        // not sent while the CMS is out of reach, so the next start sends it
        String adres = dm.getRegion(ctx()).getServerUrl();
        ustawSerwerRegionu(zamknietyAdres());
        uruchom(AktywnoscAktualnosci_.class);
        ustawSerwerRegionu(adres);
        // This start finds the stub reachable and must send the token that the first start could
        // not.
        uruchom(AktywnoscAktualnosci_.class);
        String token = dm.getGcmId(ctx());
        // The prefix is the one the stub's messaging hands out.
        assertTrue(token.startsWith("stub-token-"));
        // The stub keys clients by the user id that the app stored after registering, so this
        // lookup also proves that the id was saved.
        CmsStub.Klient klient = cms.getKlienci().get(dm.getUserId(ctx()));
        assertEquals(token, klient.getToken());
        assertEquals("BISTRO", klient.getUserType());
    }

    @Test
    public void dataMessageBecomesNotificationWithBigPictureOpeningNews() {
        // The service is created on its own, and onMessageReceived is called directly with a
        // data-only RemoteMessage.
        MyGcmListenerService serwis = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Map<String, String> dane = new HashMap<>();
        // These are the data keys the service reads. URL_FOTKI names an image that the checks
        // below expect as the big picture.
        dane.put("ID", "77");
        dane.put("NAZWA", "Nowy produkt");
        dane.put("PODTYTUL", "Jesień");
        dane.put("OPIS", "Sprawdź nowe frytki");
        dane.put("URL_FOTKI", "karta_1.png");
        dane.put("TYP_LINKU", "ARTYKUL");
        NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        // no region stored yet: still a notification
        serwis.onMessageReceived(new RemoteMessage(dane));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // A region is stored before the second message is sent. The checks then read the first
        // notification in the shadow's list.
        pobierzRegiony().setWybranyRegion(DataMgr.getInstance().getRegiony(ctx()).get(0), ctx());
        serwis.onMessageReceived(new RemoteMessage(dane));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Nowy produkt", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sprawdź nowe frytki", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        // The saved intent is the one behind the notification's PendingIntent, so a tap opens the
        // news screen.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AktywnoscAktualnosci_.class.getName(), klasa(tap));
    }

    @Test
    public void articleShowsTitleAndBodyWithImagesOnRegionServer() {
        wybierzRegion(1, "pl");
        // The article id and image name arrive as extras, and the title and body of article 2 come
        // from region 1's CMS.
        Intent i = new Intent(ctx(), AktywnoscArtykulu_.class).putExtra("ID_ARTYKULU", "2").putExtra("URL_FOTKI", "karta_9.png");
        AktywnoscArtykulu_ a = uruchom(AktywnoscArtykulu_.class, i);
        assertEquals("Idealne frytki", ((TextView) a.findViewById(R.id.tvTytul)).getText().toString());
        // The body goes into the WebView through loadDataWithBaseURL, and the shadow returns the
        // last data passed in.
        String html = shadowOf((WebView) a.findViewById(R.id.wvTrescArtykulu)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<li>175°C</li>"));
        // Images in the body end up as absolute addresses under /res/ on the stub's own address.
        assertTrue(html.contains("src=\"" + cms.getAddress() + "/res/artykul_2b.png\""));
    }
}
