/*
 * Builds, for each user action on the catalogue's screens, a map of string parameters describing
 * that action. Each public method asks podstawoweParametry for a new map holding the language, the
 * user type and, when known, the user id. It then adds keys for the event, such as product or
 * inspiration codes and names, a filter name, a region or a language. The class keeps no state of
 * its own: each call reads current values through DataMgr, so settings changed between calls show
 * up in the next map. przepakujeParametry copies such a map into one with Object values.
 */
package com.cydero.avikokatalog.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty;

import java.util.HashMap;
import java.util.Map;

public class EventLogHelper {

    /**
     * Sole instance; the private constructor keeps other code from making more, and with no fields
     * there is no data carried from one call to the next.
     */
    public static final EventLogHelper INSTANCE = new EventLogHelper();
    private EventLogHelper() {}

    /**
     * Screen-opening events like this one carry only the base parameters from podstawoweParametry.
     */
    public void wlaczenieKartAktualnosci(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    public void wlaczenieKataloguInspiracji(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    public void wlaczenieKataloguInspiracjiVideo(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    /**
     * segment.name() gives the enum constant's declared name, so renaming a constant changes the
     * recorded value.
     */
    public void wybranieSegmentuInspiracji(Context ctx, AvikoSegmentRynku segment) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("SEGMENT_RYNKU", segment.name());
    }

    public void wlaczenieProduktow(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    public void wlaczenieUstawien(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    public void wlaczenieOffline(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    public void wylaczenieOffline(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    /**
     * Records a click on a news card's link: the card id, the link type's enum name as CEL and,
     * when present, the link target as ID_CELU.
     */
    public void klikniecieNaZobaczWAktualnosci(Context ctx, KartaAktualnosciTransfer aktualnosci) {
        Map<String, String> params = podstawoweParametry(ctx);

        // Calling toString on the id throws NullPointerException if the card has no id.
        params.put("ID_AKTUALNOSCI", aktualnosci.getId().toString());
        params.put("CEL", aktualnosci.getTypLinku().name());
        // TextUtils.isEmpty is true for both null and empty text, so a card with no target gives a
        // map without the ID_CELU key rather than one holding an empty value.
        if (!TextUtils.isEmpty(aktualnosci.getCelLinku())) {
            params.put("ID_CELU", aktualnosci.getCelLinku());
        }
    }

    /**
     * The region string is stored as given; a null region puts a null value under REGION, which
     * HashMap accepts.
     */
    public void wybranieRegionu(Context ctx, String region) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("REGION", region);
    }

    /**
     * Events about a single entity use the key NAZWA for its name. Events naming both an
     * inspiration and a product, and the share events, use NAZWA_INSPIRACJI and NAZWA_PRODUKTU
     * instead, so the name key has to be looked up per event.
     */
    public void zapytajSprzedawcePrzyProdukcie(Context ctx, Product product) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_PRODUKTU", product.getCode());
        params.put("NAZWA", product.getName());
    }

    public void zapytajSprzedawcePrzyInspiracji(Context ctx, Inspiration inspiration) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_INSPIRACJI", inspiration.getCode());
        params.put("NAZWA", inspiration.getName());
    }

    public void pobraniePdf(Context ctx, Inspiration inspiration) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_INSPIRACJI", inspiration.getCode());
        params.put("NAZWA", inspiration.getName());
    }

    public void klikniecieNaProdukt(Context ctx, Product product) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_PRODUKTU", product.getCode());
        params.put("NAZWA", product.getName());
    }

    /**
     * The five product filter methods and the two inspiration filter methods all write the chosen
     * category's enum name under the same key FILTR; only the method called tells which filter
     * group changed.
     */
    public void ustawienieFiltraProdukt(Context ctx, ChoosableCategory choosableCategory) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", choosableCategory.name());
    }

    public void ustawienieFiltraPrzygotowanie(Context ctx, ChoosableCategory choosableCategory) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", choosableCategory.name());
    }

    public void ustawienieFiltraSegment(Context ctx, ChoosableCategory choosableCategory) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", choosableCategory.name());
    }

    public void ustawienieFiltraInne(Context ctx, ChoosableCategory choosableCategory) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", choosableCategory.name());
    }

    public void ustawienieFiltraGluten(Context ctx, ChoosableCategory choosableCategory) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", choosableCategory.name());
    }

    /**
     * Clearing records the filter kind, the RodzajFiltra enum name, rather than a category, still
     * under FILTR.
     */
    public void czyszczenieFiltra(Context ctx, AktywnoscProdukty.RodzajFiltra rodzajFiltra) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", rodzajFiltra.name());
    }

    /**
     * Both entities go in under prefixed keys so their names do not overwrite each other in the
     * single map; with one shared NAZWA key, only the name put last would survive.
     */
    public void przejscieDoProduktuZInspiracji(Context ctx, Inspiration inspiration, Product jakiProdukt) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_INSPIRACJI", inspiration.getCode());
        params.put("NAZWA_INSPIRACJI", inspiration.getName());
        params.put("KOD_PRODUKTU", jakiProdukt.getCode());
        params.put("NAZWA_PRODUKTU", jakiProdukt.getName());
    }

    public void przejscieDoInspiracjiZListy(Context ctx, Inspiration inspiration) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_INSPIRACJI", inspiration.getCode());
        params.put("NAZWA_INSPIRACJI", inspiration.getName());
    }

    public void przejscieDoInspiracjiZProduktu(Context ctx, Inspiration inspiration, Product product) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_INSPIRACJI", inspiration.getCode());
        params.put("NAZWA_INSPIRACJI", inspiration.getName());
        params.put("KOD_PRODUKTU", product.getCode());
        params.put("NAZWA_PRODUKTU", product.getName());
    }

    public void przejscieDoPrawejCzesciProduktu(Context ctx, Product product) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_PRODUKTU", product.getCode());
        params.put("NAZWA", product.getName());
    }

    public void ustawienieFiltraInspiracjiMenu(Context ctx, ChoosableCategory chosen) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", chosen.name());
    }

    public void ustawienieFiltraInspiracjiProdukty(Context ctx, ChoosableCategory przygotowaneZ) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("FILTR", przygotowaneZ.name());
    }

    public void czyszczenieFiltraInspiracji(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    /**
     * The scanned EAN is stored next to the matched product's code and name, so the map ties the
     * raw barcode to the product it resolved to.
     */
    public void zeskanowanieProduktu(Context ctx, String ean, Product product) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("EAN_PRODUKTU", ean);
        params.put("KOD_PRODUKTU", product.getCode());
        params.put("NAZWA", product.getName());
    }

    public void shareInspiracji(Context ctx, Inspiration inspiration) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_INSPIRACJI", inspiration.getCode());
        params.put("NAZWA_INSPIRACJI", inspiration.getName());
    }

    public void shareProduktu(Context ctx, Product product) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("KOD_PRODUKTU", product.getCode());
        params.put("NAZWA_PRODUKTU", product.getName());
    }

    public void shareAvikoPRO(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    public void wlaczenieSkaneraKodow(Context ctx) {
        Map<String, String> params = podstawoweParametry(ctx);
    }

    /**
     * ZMIANA_NA_TYP_USERA holds the chosen type, while the base TypUzytkownika is read from
     * DataMgr during the call and shows whatever type DataMgr holds at that moment.
     */
    public void wybranieTypuUsera(Context ctx, DataMgr.UserType userType) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("ZMIANA_NA_TYP_USERA", userType.name());
    }

    /**
     * ZMIANA_NA holds the new language; Jezyk in the same map is the language DataMgr reports at
     * call time.
     */
    public void zmianaJezyka(Context ctx, String language) {
        Map<String, String> params = podstawoweParametry(ctx);
        params.put("ZMIANA_NA", language);
    }

    /**
     * Constant names for the kinds of event the methods above describe.
     */
    public enum RodzajZdarzenia {
        WLACZENIE_KART_AKTUALNOSCI,
        WLACZENIE_KATALOGU_INSPIRACJI,
        WLACZENIE_KATALOGU_INSPIRACJI_VIDEO,
        WYBRANIE_SEGMENTU_INSPIRACJI,
        WLACZENIE_PRODUKTOW,
        WLACZENIE_USTAWIEN,
        KLIKNIECIE_ZOBACZ_W_AKTUALNOSCI,
        ZMIANA_JEZYKA,
        USTAWIENIE_TYPU_USERA,
        WLACZENIE_SKANERA_KODOW,
        ZESKANOWANIE_PRODUKTU,
        PRODUKTY_USTAWIENIE_FILTRA_PRODUKT,
        PRODUKTY_USTAWIENIE_FILTRA_PRZYGOTOWANIE,
        PRODUKTY_USTAWIENIE_FILTRA_SEGMENT,
        PRODUKTY_USTAWIENIE_FILTRA_GLUTEN,
        PRODUKTY_CZYSZCZENIE_FILTRA,
        PRZEJSCIE_DO_PRODUKTU,
        ZAPYTAJ_SPRZEDAWCE_PRZY_PRODUKCIE,
        ZAPYTAJ_SPRZEDAWCE_PRZY_INSPIRACJI,
        PRZEJSCIE_DO_PRAWEJ_CZESCI_PRODUKTU,
        PRZEJSCIE_DO_INSPIRACJI_Z_PRODUKTU,
        PRZEJSCIE_DO_INSPIRACJI_Z_LISTY,
        WYBRANIE_REGIONU,
        PRZEJSCIE_DO_PRODUKTU_Z_INSPIRACJI,
        POBRANIE_PDF,
        INSPIRACJE_USTAWIENIE_FILTRA_MENU,
        INSPIRACJE_USTAWIENIE_FILTRA_PRODUKTY,
        INSPIRACJE_CZYSZCZENIE_FILTRA,
        INSPIRACJE_SHARE,
        PRODUKT_SHARE,
        SHARE_AVIKO_PRO,
        WLACZENIE_OFFLINE,
        WYLACZENIE_OFFLINE,
        PRODUKTY_USTAWIENIE_FILTRA_INNE
    }

    /**
     * Returns a new HashMap on each call, so each event method can add keys without touching
     * another event's map. The base keys Jezyk, TypUzytkownika and UserId differ from every event
     * key used above, so no event key overwrites a base value.
     */
    private HashMap<String, String> podstawoweParametry(Context ctx) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Jezyk", DataMgr.getInstance().getLanguage(ctx));
        // getUserType has to return a non-null value here, or calling name() throws.
        params.put("TypUzytkownika", DataMgr.getInstance().getUserType(ctx).name());
        // UserId is added only when DataMgr has one, so the key is absent rather than mapped to
        // null. The id is read a second time below, and concatenating it with an empty string
        // turns it into text through String.valueOf, whatever its type.
        if (DataMgr.getInstance().getUserId(ctx) != null) {
            params.put("UserId", "" + DataMgr.getInstance().getUserId(ctx));
        }
        return params;
    }

    /**
     * Copies every entry into a new map with Object values and leaves the input unchanged; the
     * values are the same String objects. An empty input gives an empty map.
     */
    private Map<String, Object> przepakujeParametry(Map<String, String> parametry) {
        Map<String, Object> params = new HashMap<>();
        for (String key : parametry.keySet()) {
            params.put(key, parametry.get(key));
        }
        return params;
    }
}
