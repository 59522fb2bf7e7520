/*
 * Singleton that holds the catalogue's in-memory data (filter categories, products, inspirations,
 * sellers, regions) and the user settings kept in the "UserPrefs" SharedPreferences file.
 * zaladujZBazyZdalnejLubLokalnegoPliku compares the locally stored package creation date with the
 * one CmsConnector reports. It then either reads the saved products JSON or downloads and saves
 * products and sellers, prunes cached image folders, and calls loadProducts. loadProducts keeps
 * only products and inspirations usable in the current language. Product and seller file names
 * combine the chosen region's id with the language code, so those two settings pick which files
 * every read and write uses.
 */
package com.cydero.avikokatalog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cydero.avikokatalog.model.AvikoInneFiltry;
import com.cydero.avikokatalog.model.AvikoPodSegmentRynku;
import com.cydero.avikokatalog.model.AvikoSegment;
import com.cydero.avikokatalog.model.AvikoSegmentRynku;
import com.cydero.avikokatalog.model.ChoosableCategory;
import com.cydero.avikokatalog.model.Inspiration;
import com.cydero.avikokatalog.model.InspirationLangVersion;
import com.cydero.avikokatalog.model.Product;
import com.cydero.avikokatalog.model.ProductLangVersion;
import com.cydero.avikokatalog.model.ProductsPackage;
import com.cydero.avikokatalog.model.RegionTransfer;
import com.cydero.avikokatalog.model.SprzedawcaTransfer;
import com.cydero.avikokatalog.model.TransferDatModyfikacjiPlikow;
import com.cydero.avikokatalog.model.WayOfCooking;
import com.cydero.avikokatalog.srv.CmsConnector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One shared instance obtained through getInstance. The choosable-category lists are filled once
 * from enum values; products, inspirations, sellers and regions are replaced by the load methods.
 */
public class DataMgr
{
    /**
     * Public keys for entries in the UserPrefs preferences file; the screen size entries hold
     * integers as text, which getScreenType parses.
     */
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";
    public static final String USER_ID = "USER_ID";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String GCM_ID = "GCM_ID";
    public static final String DATA_VERSIONS = "DataVersions";
    public static final String CHOSEN_INNE_FILTRY = "ChoosenAvikoInneFiltry";
    public static final String CHOSEN_AVIKO_CATEGORY = "ChoosenAvikoCategory";
    public static final String CHOSEN_WAY_OF_COOKING = "ChoosenWayOfCooking";
    public static final String CHOSEN_SEGMENT_RYNKU = "ChoosenSegmentRynku";
    public static final String CHOSEN_PODSEGMENT_RYNKU = "ChoosenPodsegmentRynku";
    public static final String LANGUAGE = "Language";
    public static final String USER_PREFS = "UserPrefs";
    /**
     * ZAPISANE_REGIONY holds the JSON array of all regions fetched from the CMS, and
     * WYBRANY_REGION the JSON of the chosen one; setWybranyRegion(null) removes both together.
     */
    private static final String ZAPISANE_REGIONY = "ZAPISANE_REGIONY";
    private static final String WYBRANY_REGION = "WYBRANY_REGION";
    /**
     * Seller cache: an empty list means not loaded yet, so getSprzedawcow reads the file;
     * usunSprzedawcow resets it to empty.
     */
    List<SprzedawcaTransfer> sprzedawcy = new ArrayList<SprzedawcaTransfer>();
    /**
     * Rebuilt by loadProducts and holds only the products that survive its language and
     * availability filter, keyed by product code.
     */
    private Map<String, Product> mapaProduktowPoKodach = new HashMap<>();
    private static DataMgr instance;
    private List<ChoosableCategory> inneFiltry;
    private List<ChoosableCategory> categories;
    private List<ChoosableCategory> waysOfCooking;
    private List<ChoosableCategory> segmentyRynku;
    private List<ChoosableCategory> podsegmentyRynku;
    /**
     * Replaced by the package's list on each successful loadProducts, after the old list has been
     * cleared.
     */
    private List<Product> products;
    private List<Inspiration> inspirations;

    private Gson gson;
    /**
     * Null until pobierzRegiony or pobierzRegionyZZapisanych assigns it; getRegiony returns it as
     * soon as it is set.
     */
    private List<RegionTransfer> regions;

    /**
     * Chosen by getScreenType: a longest screen side above 1500 gives FHD, anything else WXGA.
     */
    public enum ScreenType {
        WXGA,
        FHD;
    }

    /**
     * Stored by constant name under USER_TYPE; NOT_SET is what getUserType returns when nothing is
     * stored. DYSTRYBUTOR makes the region and country lists match the "Dystrybutor" seller tag
     * instead of "Gastronomik".
     */
    public enum UserType {
        HOTEL,
        BISTRO,
        BURGEROWNIA,
        RESTAURACJA,
        FASTFOOD,
        KANTYNA,
        DYSTRYBUTOR,
        KLIENT_INDYWIDUALNY,
        NOT_SET;
    }

    /**
     * Preference key for the creation date of the last product package saved locally; it is
     * compared as a string with the date the CMS reports.
     */
    private final String DATA_UTWORZENIA_PACZKI = "DATA_UTWORZENIA_PACZKI";

    /**
     * Static flag set only when loadProducts finishes reading and filtering; while false, the load
     * paths fall back to reading the local file.
     */
    private static boolean byloPierwszeOdpalenie = false;

    /**
     * Private so that instances come only from getInstance; fills the category lists before
     * anything else can read them.
     */
    private DataMgr()
    {
        inneFiltry = new ArrayList<ChoosableCategory>();
        categories = new ArrayList<ChoosableCategory>();
        waysOfCooking = new ArrayList<ChoosableCategory>();
        segmentyRynku = new ArrayList<ChoosableCategory>();
        podsegmentyRynku = new ArrayList<ChoosableCategory>();
        products = new ArrayList<Product>();
        inspirations = new ArrayList<Inspiration>();
        gson = new Gson();
        initStructures();
    }

    /**
     * Overwrites sprzedawcy_<regionId>_<lang>.json in private app storage with the raw JSON,
     * encoded in the platform default charset. Errors are printed and swallowed, so the caller
     * gets no signal of a failed write.
     */
    public void saveSprzedawcy(Context context, String sprzedawcyJson)
    {
        String language = DataMgr.getInstance().getLanguage(context);
        RegionTransfer wybranyRegion = getRegion(context);
        try (FileOutputStream out = context.openFileOutput("sprzedawcy_" + wybranyRegion.getUniqId() + "_" + language + ".json", Context.MODE_PRIVATE))
        {
            out.write(sprzedawcyJson.getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cache when it holds sellers; otherwise parses the region- and language-specific
     * file. A missing or unparsable file leaves the cache unchanged and returns it. An empty array
     * in the file also leaves it empty, so the file is read again on the next call.
     */
    public List<SprzedawcaTransfer> getSprzedawcow(Context context)
    {
        if (!sprzedawcy.isEmpty())
        {
            return sprzedawcy;
        }

        String language = DataMgr.getInstance().getLanguage(context);
        RegionTransfer wybranyRegion = getRegion(context);
        try (FileInputStream in = context.openFileInput("sprzedawcy_" + wybranyRegion.getUniqId() + "_" + language + ".json"))
        {
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators; JSON text keeps its meaning because unescaped
            // line breaks can only occur outside string values.
            while ((line = bufferedReader.readLine()) != null)
            {
                jsonBuilder.append(line);
            }

            SprzedawcaTransfer[] sprzedawcaTransfers = gson.fromJson(jsonBuilder.toString(), SprzedawcaTransfer[].class);
            // Arrays.asList gives a fixed-size list, so callers that add to or remove from the
            // returned sellers get UnsupportedOperationException.
            sprzedawcy = Arrays.asList(sprzedawcaTransfers);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sprzedawcy;
    }

    /**
     * Null is stored as an empty string, which getUserId turns back into null.
     */
    public void setUserId(Context context, Long id)
    {
        if (id == null)
        {
            setSetting(context, USER_ID, "");
        }
        else
        {
            setSetting(context, USER_ID, id.toString());
        }
    }

    public Long getUserId(Context context)
    {
        String id = getSetting(context, USER_ID);
        if (id.isEmpty())
        {
            return null;
        }
        // A stored value that is not a number makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(id);
    }

    /**
     * Collects region names from the sellers whose region list carries the tag for the current
     * user type, keeping duplicates across sellers. Entries of the form "code:name" lose their
     * prefix, e.g. "PL:Mazowieckie" becomes "Mazowieckie". When kodKraju is given, only entries
     * containing that text anywhere are kept; when it is null, the tag entries themselves pass the
     * loop and are removed afterwards.
     */
    public List<String> listaRegionow(Context context, String kodKraju)
    {
        boolean dystrybutor = getUserType(context).equals(DataMgr.UserType.DYSTRYBUTOR);
        List<String> listaNazwyRegionow = new ArrayList<>();
        List<SprzedawcaTransfer> sprzedawcyList = getSprzedawcow(context);
        for (SprzedawcaTransfer sprzedawca : sprzedawcyList)
        {
            List<String> regiony = sprzedawca.getRegiony();
            // A seller tagged "Dystrybutor" feeds only distributor users, and one tagged
            // "Gastronomik" feeds every other user type, including NOT_SET.
            if ((dystrybutor && regiony.contains("Dystrybutor")) || (!dystrybutor && regiony.contains("Gastronomik")))
            {
                for (String nazwaRegionu : regiony)
                {
                    if (kodKraju != null && !nazwaRegionu.contains(kodKraju))
                    {
                        continue;
                    }
                    if (nazwaRegionu.contains(":"))
                    {
                        listaNazwyRegionow.add(nazwaRegionu.substring(nazwaRegionu.indexOf(":") + 1));
                    }
                    else
                    {
                        listaNazwyRegionow.add(nazwaRegionu);
                    }
                }
            }
            // List.remove(Object) drops only the first occurrence, and it runs once per seller; a
            // tag added by the current seller is removed before the next seller is scanned.
            listaNazwyRegionow.remove("Dystrybutor");
            listaNazwyRegionow.remove("Gastronomik");
        }

        return listaNazwyRegionow;
    }

    /**
     * True as soon as any entry of any seller has a colon, i.e. a country prefix, whatever the
     * user type.
     */
    public boolean regionyZawierajaKraje(Context context)
    {
        List<SprzedawcaTransfer> sprzedawcyList = getSprzedawcow(context);
        for (SprzedawcaTransfer sprzedawca : sprzedawcyList)
        {
            List<String> regiony = sprzedawca.getRegiony();
            for (String nazwaRegionu : regiony)
            {
                if (nazwaRegionu.contains(":"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the distinct country codes, taken as the text before the first colon, in the order
     * first seen among matching sellers. For example, entries "PL:Mazowieckie", "PL:Slaskie" and
     * "DE:Bayern" give [PL, DE]. Entries without a colon never contribute.
     */
    public List<String> listaKrajow(Context context)
    {
        boolean dystrybutor = getUserType(context).equals(DataMgr.UserType.DYSTRYBUTOR);
        List<String> listaKrajow = new ArrayList<>();
        List<SprzedawcaTransfer> sprzedawcyList = getSprzedawcow(context);
        for (SprzedawcaTransfer sprzedawca : sprzedawcyList)
        {
            List<String> regiony = sprzedawca.getRegiony();
            if ((dystrybutor && regiony.contains("Dystrybutor")) || (!dystrybutor && regiony.contains("Gastronomik")))
            {
                for (String nazwaRegionu : regiony)
                {
                    if (nazwaRegionu.contains(":"))
                    {
                        String kodKraju = nazwaRegionu.substring(0, nazwaRegionu.indexOf(":"));
                        if (!listaKrajow.contains(kodKraju))
                        {
                            listaKrajow.add(kodKraju);
                        }
                    }
                }
            }
            listaKrajow.remove("Dystrybutor");
            listaKrajow.remove("Gastronomik");
        }
        return listaKrajow;
    }

    /**
     * The OFFLINE flag also decides in kasujStarszeINiepotrzebnePliki whether outdated cached
     * files are kept.
     */
    public void ustawTrybOffline(Context context, boolean offline)
    {
        setSettingBoolean(context, "OFFLINE", offline);
    }

    public boolean isTrybOffline(Context context)
    {
        return getSettingBoolean(context, "OFFLINE");
    }

    /**
     * Returns an empty string when no offline download date has been stored.
     */
    public String podajDatePobraniaOffline(Context context)
    {
        return getSetting(context, "DATA_OFFLINE");
    }

    public void ustawDatePobraniaOffline(Context context, String data)
    {
        setSetting(context, "DATA_OFFLINE", data);
    }

    /**
     * A fresh mutable list, so the next getSprzedawcow call reads the sellers file again.
     */
    public void usunSprzedawcow()
    {
        sprzedawcy = new ArrayList<SprzedawcaTransfer>();
    }

    /**
     * Looks only at the first language version of each inspiration left by the last loadProducts,
     * and returns true at the first non-empty YouTube link.
     */
    public boolean czyIstniejaPrzepisyVideo()
    {
        List<Inspiration> inspirations = DataMgr.getInstance().getInspirations();
        for (Inspiration inspiration : inspirations)
        {
            String linkYT = inspiration.getLangVersions().iterator().next().getLinkYT();
            if (linkYT != null && !linkYT.isEmpty())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * After this, the next zaladujZBazyZdalnejLubLokalnegoPliku call reads the local products file
     * again even when no download is due.
     */
    public void resetujInformacjeOPierwszymLadowaniu()
    {
        byloPierwszeOdpalenie = false;
    }

    /**
     * Null for codes that were never loaded or that the loadProducts filter dropped.
     */
    public Product getProductByCode(String code)
    {
        return mapaProduktowPoKodach.get(code);
    }

    public void setGcmId(Context context, String gcmId)
    {
        setSetting(context, GCM_ID, gcmId);
    }

    public String getGcmId(Context context)
    {
        return getSetting(context, GCM_ID);
    }

    /**
     * Stored by enum name; getUserType rebuilds it with valueOf, which throws
     * IllegalArgumentException for any unknown stored name.
     */
    public void setUserType(Context context, UserType userType)
    {
        setSetting(context, DataMgr.USER_TYPE, userType.name());
    }

    /**
     * True only after zapiszZePytalONotyfikacje has stored true; a missing entry reads as false.
     */
    public boolean pytalJuzONotyfikacje(Context context)
    {
        Boolean pytal = getSettingBoolean(context, "PYTAL_O_NOTYFIKACJE");
        if (pytal == null || !pytal)
        {
            return false;
        }
        return true;
    }

    public void zapiszZePytalONotyfikacje(Context context)
    {
        setSettingBoolean(context, "PYTAL_O_NOTYFIKACJE", true);
    }

    public UserType getUserType(Context context)
    {
        String setting = getSetting(context, USER_TYPE);
        if (setting == null || setting.isEmpty())
        {
            return UserType.NOT_SET;
        }
        else
        {
            return UserType.valueOf(setting);
        }
    }

    public boolean isUserTypeSet(Context context)
    {
        return getUserType(context) != UserType.NOT_SET;
    }

    /**
     * Copies each enum's constants in declaration order; each enum must implement
     * ChoosableCategory for these adds to compile.
     */
    private void initStructures()
    {
        for (AvikoInneFiltry inneFiltr : AvikoInneFiltry.values())
        {
            inneFiltry.add(inneFiltr);
        }

        for (AvikoSegment avikoSegment : AvikoSegment.values())
        {
            categories.add(avikoSegment);
        }

        for (WayOfCooking wayOfCooking : WayOfCooking.values())
        {
            waysOfCooking.add(wayOfCooking);
        }

        for (AvikoSegmentRynku avikoSegmentRynku : AvikoSegmentRynku.values())
        {
            segmentyRynku.add(avikoSegmentRynku);
        }

        for (AvikoPodSegmentRynku avikoPodSegmentRynku : AvikoPodSegmentRynku.values())
        {
            podsegmentyRynku.add(avikoPodSegmentRynku);
        }
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static DataMgr getInstance()
    {
        if (instance == null)
        {
            instance = new DataMgr();
        }

        return instance;
    }

    /**
     * Builds a locale from the language code alone, with no country part.
     */
    public Locale getLocale(Context context)
    {
        String language = DataMgr.getInstance().getLanguage(context);
        return new Locale(language);
    }

    /**
     * The getters below return the live lists, so changes a caller makes are seen by every other
     * user of the singleton.
     */
    public List<ChoosableCategory> getInneFiltry()
    {
        return inneFiltry;
    }

    public List<ChoosableCategory> getCategories()
    {
        return categories;
    }

    public List<ChoosableCategory> getWaysOfCooking()
    {
        return waysOfCooking;
    }

    public List<ChoosableCategory> getSegmentyRynku()
    {
        return segmentyRynku;
    }

    public List<ChoosableCategory> getPodsegmentyRynku()
    {
        return podsegmentyRynku;
    }

    /**
     * A reference kept from an earlier call is emptied at the next loadProducts, which clears the
     * old list before replacing it.
     */
    public List<Product> getProducts()
    {
        return products;
    }

    public List<Inspiration> getInspirations()
    {
        return inspirations;
    }

    /**
     * Returns an empty string for a missing key, which is why callers test isEmpty rather than
     * null.
     */
    public String getSetting(Context context, String setting)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(setting, "");
    }

    public String getSetting(Context context, String setting, String defValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(setting, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public Boolean getSettingBoolean(Context context, String settingName)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(settingName, false);
    }

    /**
     * commit writes synchronously, so the value is on disk when the method returns.
     */
    public void setSettingBoolean(Context context, String settingName, boolean settingValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putBoolean(settingName, settingValue);
        prefEdit.commit();
    }

    public void setSetting(Context context, String settingName, String settingValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putString(settingName, settingValue);
        prefEdit.commit();
    }

    /**
     * Defaults to "en" and keeps only the part before the first underscore, lower-cased: "pl_PL"
     * becomes "pl" and "EN" becomes "en". The result forms part of every product and seller file
     * name.
     */
    public String getLanguage(Context context)
    {
        String language = getSetting(context, LANGUAGE, "en");
        language = language.split("_")[0].toLowerCase();
        return language;
    }

    public TransferDatModyfikacjiPlikow pobierzTablicePlikowZCms(Context context) throws Exception
    {
        CmsConnector cmsConnector = new CmsConnector();
        return cmsConnector.pobierzDatyModyfikacjiPlikow(context);
    }

    /**
     * Returns false in exactly two cases: the CMS date is empty and products were already loaded,
     * or a download failed after an earlier successful load. Otherwise it downloads or reads local
     * data and returns true. A download is due when the stored date is empty or sorts before the
     * remote one. A missing local file also forces a download even when the dates are equal.
     */
    public boolean zaladujZBazyZdalnejLubLokalnegoPliku(Activity activity)
    {
        final CmsConnector cmsConnector = new CmsConnector();
        String dataUtworzeniaPaczki = cmsConnector.pobierzDateUtworzeniaPaczki(activity);

        boolean pobieram = false;
        if (dataUtworzeniaPaczki.isEmpty())
        {
            if (!byloPierwszeOdpalenie)
            {
                loadProducts(activity);
                return true;
            }
            return false;
        }

        String dataUtworzeniaPaczkiLokalnie = DataMgr.getInstance().getSetting(activity, DATA_UTWORZENIA_PACZKI);

        // Plain string comparison, so newer means later only while both dates share one
        // fixed-width, most-significant-first format.
        boolean lokalnaWersjaJestStarsza = dataUtworzeniaPaczkiLokalnie.compareTo(dataUtworzeniaPaczki) < 0;

        if (dataUtworzeniaPaczkiLokalnie.isEmpty() || lokalnaWersjaJestStarsza)
        {
            pobieram = true;
        }
        // When a download is due, the remote date is stored only once the products are saved, so
        // after a failed download a later call still sees the older local date and tries again.
        if (!pobieram)
        {
            DataMgr.getInstance().setSetting(activity, DATA_UTWORZENIA_PACZKI, dataUtworzeniaPaczki);
        }

        // The local file is checked only when no download is due; a missing file for the current
        // region and language sends control to the download branch.
        if (!pobieram && DataMgr.getInstance().czyIstniejeBazaProduktowWWybranymJezyku(activity))
        {
            System.out.println("Ładuje z pliku lokalnego");
            if (!byloPierwszeOdpalenie)
            {
                loadProducts(activity);
            }
            // Returns true without reloading when products are already in memory.
            return true;
        }
        else
        {
            try
            {
                System.out.println("Pobiera zdalnie produkty");
                // Products are saved before the new package date is stored, so a failure in
                // fetching or saving them leaves the old date and the next call downloads again.
                String productsJson = cmsConnector.getProducts(activity);
                getInstance().saveProducts(activity, productsJson);
                DataMgr.getInstance().setSetting(activity, DATA_UTWORZENIA_PACZKI, dataUtworzeniaPaczki);

                // From here on the new date is already stored, so a failure while fetching file
                // dates or sellers is not retried by the date check on later calls.
                TransferDatModyfikacjiPlikow transferDatModyfikacjiPlikow = cmsConnector.pobierzDatyModyfikacjiPlikow(activity);

                String sprzedawcyJson = cmsConnector.getSprzedawcy(activity);
                getInstance().saveSprzedawcy(activity, sprzedawcyJson);

                // The same JSON that was just written is parsed again to refresh the seller cache
                // without reading the file back.
                SprzedawcaTransfer[] sprzedawcaTransfers = gson.fromJson(sprzedawcyJson, SprzedawcaTransfer[].class);
                sprzedawcy = Arrays.asList(sprzedawcaTransfers);

                // Runs only after both the products and the sellers steps succeeded; it deletes
                // cached images the CMS no longer lists or has newer copies of.
                zajmijSieZapisanymiPlikami(activity, transferDatModyfikacjiPlikow);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On failure, the products already on disk are read if nothing has been loaded
                // yet, so the app can still start with older data.
                if (!byloPierwszeOdpalenie)
                {
                    loadProducts(activity);
                    return true;
                }
                return false;
            }

            // Always re-reads after a download, even when products were loaded earlier, because
            // loadProducts clears and rebuilds the lists.
            loadProducts(activity);
            return true;
        }
    }

    /**
     * Each modification-date map goes with its own storage subfolder: inspiration photos with
     * "i0", photos with "f0" and packshots with "p0".
     */
    public void zajmijSieZapisanymiPlikami(Context context, TransferDatModyfikacjiPlikow transferDatModyfikacjiPlikow)
    {
        kasujStarszeINiepotrzebnePliki(context, transferDatModyfikacjiPlikow.getInspirationsPhotoDates(), "i0");
        kasujStarszeINiepotrzebnePliki(context, transferDatModyfikacjiPlikow.getPhotosDates(), "f0");
        kasujStarszeINiepotrzebnePliki(context, transferDatModyfikacjiPlikow.getPackshotsDates(), "p0");
    }

    /**
     * Returns the CMS file names that have no file of the same name in the subfolder, creating the
     * folder first. Dates are ignored here; outdated copies are found only because
     * kasujStarszeINiepotrzebnePliki deletes them. Example: CMS {a.jpg, b.jpg} and local {a.jpg,
     * old.jpg} give [b.jpg].
     */
    public List<String> dajListePlikowDoPobrania(Context context, Map<String, Long> plikiZCms, String podfolder)
    {
        File file = getInstance().getStorageDir(context, podfolder);
        file.mkdirs();

        List<String> plikiDoPobrania = new ArrayList<String>(plikiZCms.keySet());
        if (file.canRead())
        {
            for (File plikLokalny : file.listFiles())
            {
                plikiDoPobrania.remove(plikLokalny.getName());
            }
        }
        return plikiDoPobrania;
    }

    /**
     * Deletes local files that are missing from the CMS map. It also deletes files whose CMS date
     * is greater than lastModified, which is in milliseconds since the epoch, but only when not
     * offline. In offline mode an outdated copy is kept, so dajListePlikowDoPobrania will not list
     * it for download.
     */
    private void kasujStarszeINiepotrzebnePliki(Context context, Map<String, Long> plikiZCms, String podfolder)
    {
        File file = getInstance().getStorageDir(context, podfolder);
        file.mkdirs();
        if (file.canRead())
        {
            for (File plikLokalny : file.listFiles())
            {
                String nazwa = plikLokalny.getName();
                Long dataModyfikacjiZCms = plikiZCms.get(nazwa);
                if (dataModyfikacjiZCms == null)
                {
                    System.out.println("--> Usuwa zbedny plik " + nazwa + " (" + podfolder + ")");
                    plikLokalny.delete();
                }
                else
                {
                    if (dataModyfikacjiZCms > plikLokalny.lastModified())
                    {
                        System.out.println("--> Bardziej aktualny plik jest w CMS " + nazwa + " (" + podfolder + ")");
                        if (!isTrybOffline(context))
                        {
                            plikLokalny.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * The TABLET flag reads false when it was never set.
     */
    public boolean isTablet(Context context)
    {
        return getSettingBoolean(context, "TABLET");
    }

    /**
     * Runs under the instance lock with the screen blocked; finally always unblocks it. The
     * product list and the map of products by code are cleared first, so a failed read leaves them
     * empty. byloPierwszeOdpalenie stays false in that case, which lets the next load attempt run.
     */
    public synchronized void loadProducts(Activity activity)
    {
        CallbackLadowania callbackLadowania = new CallbackLadowania(activity);
        // The screen is blocked before the lists are cleared, and the finally block unblocks it on
        // every path.
        callbackLadowania.zablokujEkran();
        if (products != null)
        {
            products.clear();
        }
        mapaProduktowPoKodach.clear();
        String language = getLanguage(activity);
        RegionTransfer wybranyRegion = getRegion(activity);
        System.out.println("Czyta produktu dla jezyka " + language + " region " + wybranyRegion);
        // Uses the same region-and-language file name as saveProducts and
        // czyIstniejeBazaProduktowWWybranymJezyku.
        try (FileInputStream in = activity.openFileInput("products_" + wybranyRegion.getUniqId() + "_" + language + ".json"))
        {
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                jsonBuilder.append(line);
            }

            ProductsPackage productsPackage = gson.fromJson(jsonBuilder.toString(), ProductsPackage.class);
            // The filter below removes items through the iterator, so it relies on Gson building
            // List fields as ArrayList.
            products = productsPackage.getProducts();

            System.out.println("Wczytal z pliku " + products.size() + " produktow");

            // Keeps a product only if it has an active, mobile-available version in the current
            // language; each kept product is indexed by code.
            for (Iterator<Product> productsIterator = products.iterator(); productsIterator.hasNext(); )
            {
                Product product = productsIterator.next();
                ProductLangVersion version = product.getVersion(language, false);
                if (version != null && version.isActive() && version.isDostepnyMobilnie())
                {
                    mapaProduktowPoKodach.put(product.getCode(), product);
                }
                else
                {
                    productsIterator.remove();
                }
            }

            inspirations = productsPackage.getInspirations();
            // An inspiration is kept only if it has a version in the current language and at least
            // one of its comma-separated product codes, trimmed, is among the products kept above.
            // For example, codes "A1, B2" with only B2 kept still keep it. The first such version
            // must also be available on mobile.
            for (Iterator<Inspiration> inspirationsIterator = inspirations.iterator(); inspirationsIterator.hasNext(); )
            {
                Inspiration inspiration = inspirationsIterator.next();

                InspirationLangVersion version = null;
                for (InspirationLangVersion inspirationLangVersion : inspiration.getLangVersions())
                {
                    if (inspirationLangVersion.getLang().getCode().equalsIgnoreCase(language))
                    {
                        String productCodes = inspiration.getProductCodes();
                        for (String kod : productCodes.split(","))
                        {
                            if (mapaProduktowPoKodach.get(kod.trim()) != null)
                            {
                                version = inspirationLangVersion;
                                break;
                            }
                        }
                        if (version != null)
                        {
                            break;
                        }
                    }
                }

                if (version == null || !version.isDostepnaMobilnie())
                {
                    inspirationsIterator.remove();
                }
            }

            for (Iterator<Product> productsIterator = products.iterator(); false && productsIterator.hasNext(); )
            {
                Product product = productsIterator.next();
                ProductLangVersion version = product.getVersion(language, false);
                if (version == null || !version.isActive() || !version.isDostepnyMobilnie())
                {
                    productsIterator.remove();
                }
            }

            // Set only after both filters have finished, so a failure in parsing or filtering
            // leaves later calls free to retry.
            byloPierwszeOdpalenie = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            callbackLadowania.odblokujEkran();
        }
    }

    /**
     * Opens the current region-and-language products file and reads one byte. An empty file still
     * counts as present, because read returns -1 without throwing; any exception, such as a
     * missing file, gives false.
     */
    public synchronized boolean czyIstniejeBazaProduktowWWybranymJezyku(Context context)
    {
        String language = getLanguage(context);
        RegionTransfer wybranyRegion = getRegion(context);
        try
        {
            FileInputStream in = context.openFileInput("products_" + wybranyRegion.getUniqId() + "_" + language + ".json");
            in.read();
            in.close();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Opening the output truncates the existing file before anything is written. The
     * DATA_AKTUALIZACJI timestamp is stored before the write, so it changes even if the write then
     * fails. Exceptions are rethrown, so the download branch in
     * zaladujZBazyZdalnejLubLokalnegoPliku falls back to local data.
     */
    public synchronized void saveProducts(Context context, String productsJson) throws IOException
    {
        String language = getLanguage(context);
        RegionTransfer wybranyRegion = getRegion(context);
        try
        {
            System.out.println("Zapis produktow products_" + wybranyRegion.getUniqId() + "_" + language + ".json -> " + productsJson);
            FileOutputStream out = context.openFileOutput("products_" + wybranyRegion.getUniqId() + "_" + language + ".json", Context.MODE_PRIVATE);
            DataMgr.getInstance().setSetting(context, "DATA_AKTUALIZACJI", "" + Calendar.getInstance().getTimeInMillis());
            out.write(productsJson.getBytes());
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Returns "-" when no products were ever saved; otherwise formats the stored milliseconds in
     * the device's default time zone as year-month-day hours:minutes.
     */
    public String getDataAktualizacji(Context context)
    {
        String setting = getSetting(context, "DATA_AKTUALIZACJI");
        if (setting.isEmpty())
        {
            return "-";
        }
        else
        {
            Calendar dataAktualizacji = Calendar.getInstance();
            dataAktualizacji.setTimeInMillis(Long.parseLong(setting));

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format.format(dataAktualizacji.getTime());
        }
    }

    /**
     * Writable only when storage is mounted read-write; the readable check below also accepts
     * read-only mounts.
     */
    public static boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the path in the app's files directory whether or not the file exists; the existence
     * result is only logged.
     */
    public File getZdjecie(Context context, String nazwaPliku)
    {
        File file = getStorageDir(context);
        file = new File(file.getAbsolutePath() + File.separator + nazwaPliku);
        System.out.println("--> Próba pobrania zdjęcia " + file.getAbsolutePath() + " -> " + file.exists());
        return file;
    }

    public File getStorageDir(Context context)
    {
        return context.getFilesDir();
    }

    /**
     * Only builds the path; callers such as dajListePlikowDoPobrania call mkdirs themselves.
     */
    public File getStorageDir(Context context, String podfolder)
    {
        return new File(context.getFilesDir().getAbsolutePath() + File.separator + podfolder);
    }

    /**
     * Returns null for a null array or an I/O error, otherwise the written file. The name may
     * contain separators, since parent folders are created first. Any old file is deleted before
     * the new bytes are written.
     */
    public File saveFile(Context context, byte[] tablicaByte, String nazwaPliku)
    {
        if (tablicaByte == null)
        {
            Log.e("DataMgr", "Próba zapisu pliku z pustą tablicą byte[] -> " + nazwaPliku);
            return null;
        }
        File file = getStorageDir(context);
        file = new File(file.getAbsolutePath() + File.separator + nazwaPliku);
        File katalog = file.getParentFile();
        System.out.println("Bedzie probował zrobić katalogi w ścieżce " + katalog.getAbsolutePath());
        boolean zrobilKatalogi = katalog.mkdirs();
        boolean usunieto = file.delete();
        System.out.println("Próbuje zapisac do " + file.getAbsolutePath() + " zrobilKatalogi? " + zrobilKatalogi + " -> usunieto stary? " + usunieto);
        try
        {
            file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file))
            {
                out.write(tablicaByte);
            }
            System.out.println("DataMgr -> zapis pliku w " + file.getAbsolutePath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Parses both stored sizes and compares the longer one with 1500: 1920x1200 gives FHD, while
     * 1280x800 gives WXGA, and exactly 1500 counts as WXGA.
     */
    public ScreenType getScreenType(Context context)
    {
        String szerokosc = DataMgr.getInstance().getSetting(context, SCREEN_WIDTH);
        String wysokosc = DataMgr.getInstance().getSetting(context, SCREEN_HEIGHT);

        int najdluzszaStrona;
        if (Integer.valueOf(szerokosc) > Integer.valueOf(wysokosc))
        {
            najdluzszaStrona = Integer.valueOf(szerokosc);
        }
        else
        {
            najdluzszaStrona = Integer.valueOf(wysokosc);
        }

        if (najdluzszaStrona > 1500)
        {
            return ScreenType.FHD;
        }
        else
        {
            return ScreenType.WXGA;
        }
    }

    /**
     * Null when no region is chosen; otherwise a new object is deserialised from the stored JSON
     * on every call.
     */
    public RegionTransfer getRegion(Context context)
    {
        String setting = getSetting(context, DataMgr.WYBRANY_REGION);
        if (setting == null || setting.isEmpty())
        {
            return null;
        }
        return gson.fromJson(setting, RegionTransfer.class);
    }

    /**
     * Clearing removes both the chosen region and the stored region list, but the in-memory
     * regions field stays set, so getRegiony keeps returning it.
     */
    public void setWybranyRegion(RegionTransfer regionTransfer, Context context)
    {
        if (regionTransfer == null)
        {
            SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(DataMgr.WYBRANY_REGION);
            editor.remove(DataMgr.ZAPISANE_REGIONY);
            editor.commit();
        }
        else
        {
            setSetting(context, DataMgr.WYBRANY_REGION, gson.toJson(regionTransfer));
        }
    }

    /**
     * Parses the stored region list and caches it in regions. Missing or malformed JSON returns a
     * new empty list and leaves the cache untouched; the parsed list is fixed-size.
     */
    public List<RegionTransfer> pobierzRegionyZZapisanych(Context context)
    {
        String regionyJson = getSetting(context, DataMgr.ZAPISANE_REGIONY);
        if (regionyJson.isEmpty())
        {
            return new ArrayList<>();
        }
        try
        {
            regions = Arrays.asList(gson.fromJson(regionyJson, RegionTransfer[].class));
            return regions;
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Fetches all regions from the CMS, caches them and stores them as JSON for later runs; any
     * exception returns false and changes nothing.
     */
    public boolean pobierzRegiony(Context context)
    {
        CmsConnector cmsConnector = new CmsConnector();
        try
        {
            getLanguage(context);
            List<RegionTransfer> regiony = cmsConnector.getWszystkieRegiony(context);
            getInstance().ustawRegiony(regiony);
            DataMgr.getInstance().setSetting(context, DataMgr.ZAPISANE_REGIONY, gson.toJson(regiony));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void ustawRegiony(List<RegionTransfer> regiony)
    {
        this.regions = regiony;
    }

    /**
     * Prefers the in-memory list. When nothing is stored, the empty list that comes back is not
     * cached, so each call reads the preferences again.
     */
    public List<RegionTransfer> getRegiony(Context context)
    {
        if (regions != null)
        {
            return regions;
        }
        return pobierzRegionyZZapisanych(context);
    }
}
