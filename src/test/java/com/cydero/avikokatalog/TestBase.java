package com.cydero.avikokatalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracjeListaPrzepisow;
import com.cydero.avikokatalog.model.RegionTransfer;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty;
import com.squareup.picasso.Picasso;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import cmsstub.CmsStub;

/**
 * Shared set-up of the app tests: the CMS stand-in on a free port (once per sandbox, before the
 * app's CMS address is read), static state of the app reset around each test, and waiting for the
 * main looper and BackgroundExecutor work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    protected static CmsStub cms;
    private static ScheduledThreadPoolExecutor tlo;
    private static Set<Thread> watkiPrzed;

    @BeforeClass
    public static void uruchomCms() throws IOException {
        if (cms == null) {
            cms = CmsStub.start(0, new File("stubs/cms/data"));
            System.setProperty("cms.address", cms.getAddress());
        }
    }

    @Before
    public void wyczyscStan() {
        ReflectionHelpers.setStaticField(DataMgr.class, "instance", null);
        ReflectionHelpers.setStaticField(DataMgr.class, "byloPierwszeOdpalenie", false);
        for (Class<?> c : new Class<?>[]{AktywnoscProdukty.class, AktywnoscInspiracjeListaPrzepisow.class}) {
            ReflectionHelpers.setStaticField(c, "bylInit", false);
        }
        FontHelper.clearFontCache();
        przygotujUrzadzenie();
    }

    /** Own BackgroundExecutor pool (to wait for it), mounted storage. */
    public static void przygotujUrzadzenie() {
        watkiPrzed = Thread.getAllStackTraces().keySet();
        if (tlo != null) {
            tlo.shutdown();
        }
        tlo = new ScheduledThreadPoolExecutor(4);
        BackgroundExecutor.setExecutor(tlo);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void zamknij() {
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        try {
            czekaj();
            tlo.shutdownNow();
        } finally {
            // AvikoApp.onCreate of the next test sets Picasso's singleton again.
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        }
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    protected static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (moving its clock) and BackgroundExecutor work until both stay quiet. */
    public static void czekaj() {
        int spokojnych = 0;
        for (int i = 0; i < 200 && spokojnych < 3; i++) {
            boolean tloPuste = tloPuste(20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            spokojnych = tloPuste && tloPuste(0) ? spokojnych + 1 : 0;
        }
    }

    private static boolean tloPuste(long maxMs) {
        long koniec = System.currentTimeMillis() + maxMs;
        while (tlo.getActiveCount() > 0 || !tlo.getQueue().isEmpty() || dzialaWatekAplikacji()) {
            if (System.currentTimeMillis() > koniec) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** A plain thread the app started itself (PicassoWrapper's downloads) still running. */
    private static boolean dzialaWatekAplikacji() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().matches("Thread-\\d+") && t.isAlive() && !watkiPrzed.contains(t)) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends Activity> T uruchom(Class<T> klasa, Intent intent) {
        T a = Robolectric.buildActivity(klasa, intent).setup().get();
        czekaj();
        return a;
    }

    protected static <T extends Activity> T uruchom(Class<T> klasa) {
        return uruchom(klasa, new Intent(ctx(), klasa));
    }

    /** The next activity the app started (any activity), or null. */
    protected static Intent nastepna() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String klasa(Intent intent) {
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** What the splash leaves: screen size saved, regions fetched from the stand-in. */
    protected static DataMgr pobierzRegiony() {
        DataMgr dm = DataMgr.getInstance();
        dm.setSetting(ctx(), DataMgr.SCREEN_WIDTH, "800");
        dm.setSetting(ctx(), DataMgr.SCREEN_HEIGHT, "1280");
        dm.pobierzRegiony(ctx());
        return dm;
    }

    /**
     * The state the region picker leaves: the region (from the stand-in) and language chosen, the
     * screen size saved, the package and sellers loaded through DataMgr.
     */
    protected static void wybierzRegion(long id, String jezyk) {
        DataMgr dm = pobierzRegiony();
        dm.setSetting(ctx(), DataMgr.LANGUAGE, jezyk);
        for (RegionTransfer r : dm.getRegiony(ctx())) {
            if (r.getUniqId() == id) {
                dm.setWybranyRegion(r, ctx());
            }
        }
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        dm.zaladujZBazyZdalnejLubLokalnegoPliku(a);
        czekaj();
    }

    /** Points the chosen region's server at the address. */
    protected static void ustawSerwerRegionu(String adres) {
        RegionTransfer region = DataMgr.getInstance().getRegion(ctx());
        ReflectionHelpers.setField(region, "serverUrl", adres);
        DataMgr.getInstance().setWybranyRegion(region, ctx());
    }

    /** An address on this machine where nothing listens: the CMS out of reach. */
    protected static String zamknietyAdres() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://localhost:" + s.getLocalPort();
        }
    }

    /** Texts of the shown TextViews (spinners' selected items included) under the view. */
    public static List<String> teksty(View v) {
        List<String> wynik = new ArrayList<>();
        if (!v.isShown() || v.getAlpha() == 0f) {
            return wynik;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            wynik.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wynik.addAll(teksty(((ViewGroup) v).getChildAt(i)));
            }
        }
        return wynik;
    }
}
