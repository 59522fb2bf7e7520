/*
 * Shows a list of news cards fetched through the CMS connector and opens the screen, web page or
 * product list that a tapped card points to. Once the layout is bound, ustawTeksty and then start
 * run; start attaches the menu, loads cards if a user type is already chosen, and asks for storage
 * permission. Each onResume calls pobierzProduktyISprzedawcow, which reloads the data and calls
 * initView on its first run in this instance and afterwards only when the reload reports a change.
 * initView shows or hides the user-type chooser, asks about notifications once, and syncs the
 * messaging token with the server. Choosing a user type stores it, registers the client, loads the
 * cards and then asks for notification permission.
 */
package com.cydero.avikokatalog.aktualnosci;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.LocalizationUtil;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.common.SpacesItemDecoration;
import com.cydero.avikokatalog.helper.EventLogHelper;
import com.cydero.avikokatalog.helper.FontHelper;
import com.cydero.avikokatalog.inspiracje.AktywnoscInspiracje_;
import com.cydero.avikokatalog.inspiracje.AktywnoscSzczegolyInspiracji_;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;
import com.cydero.avikokatalog.produkty.AktywnoscProdukty_;
import com.cydero.avikokatalog.produkty.AktywnoscSzczegolyProduktu_;
import com.cydero.avikokatalog.srv.CmsConnector;

import java.util.List;

public class AktywnoscAktualnosci extends AbstractActivity {

    /**
     * Per instance, so a recreated screen runs initView again. initView runs on the first call in
     * this instance, and after that only when the data reload reports a change.
     */
    boolean bylInit = false;
    /**
     * View fields are filled from the layout by the subclass's onViewChanged; aktualizujAdapter
     * returns early while rvAktualnosci is still null.
     */
    RecyclerView rvAktualnosci;
    RelativeLayout rlWyborKlienta;
    TextView tvKomunikat;
    TextView tvShareAvikoPRO;
    /**
     * Replaced with a new adapter on every aktualizujAdapter call; the click handler reads this
     * field, so it always resolves positions against the adapter currently shown.
     */
    KartyAktualnosciAdapter aktualnosciAdapter;
    private FontHelper fontHelper;
    /**
     * Created in start, which runs during onCreate's layout binding, so it is set before onResume
     * and onDestroy use it.
     */
    private Menu menu;

    /**
     * Request code passed by makeRequest and matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_WRITE_STORAGE = 112;
    /**
     * Registered in a field initializer so registration happens before the activity is created,
     * which the activity result API requires.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // the answer is not acted on here
            });

    /**
     * Kept so the spacing decoration is added only once; without the null check each tablet reload
     * would add another decoration and widen the gaps.
     */
    private SpacesItemDecoration decor;


    /**
     * Called from the share view's click listener. The link's language parameter is the app
     * language upper-cased, e.g. "pl" becomes "PL". The chooser title comes from a context
     * switched to that language, so it follows the in-app language.
     */
    public void llShare() {
        EventLogHelper.INSTANCE.shareAvikoPRO(this);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String jezyk = DataMgr.getInstance().getLanguage(this);
        String link = "http://www.katalogpro.example/katalogpro.page?language=" + jezyk.toUpperCase();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "KatalogPro App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        this.startActivity(Intent.createChooser(sharingIntent, new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this)).getResources().getString(R.string.share_via)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Products are loaded only when the shared cache is empty, so coming back to this screen
        // does not reload them.
        if (DataMgr.getInstance().getProducts().isEmpty()) {
            DataMgr.getInstance().loadProducts(AktywnoscAktualnosci.this);
        }
    }

    /**
     * Reads the text through a context returned for the app's chosen language, so the label
     * follows that setting rather than the device locale.
     */
    void ustawTeksty() {
        Context context = new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this));
        tvShareAvikoPRO.setText(context.getResources().getString(R.string.udostepnijAvikoPRO));
    }

    public void pobierzProduktyISprzedawcow() {
        // The reload is the left operand of ||, so it runs on every call; bylInit only forces
        // initView the first time. Example: first resume, reload returns false, bylInit false, so
        // initView runs; a later resume with the reload returning false skips it.
        if (DataMgr.getInstance().zaladujZBazyZdalnejLubLokalnegoPliku(this) || !bylInit) {
            initView();
            bylInit = true;
        }
    }


    /**
     * Overload the system calls for activities that persist across reboots; it applies the same
     * empty-cache check as the other onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (DataMgr.getInstance().getProducts().isEmpty()) {
            DataMgr.getInstance().loadProducts(AktywnoscAktualnosci.this);
        }
    }

    public void start() {
        menu = new Menu();
        menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.AKTUALNOSCI);
        // Without a user type no cards load here; the chooser's click handler loads them after a
        // type is picked.
        if (DataMgr.getInstance().isUserTypeSet(this)) {
            ladujKarty();
        }

        zapytajOUprawnienia();
    }

    public void initView() {
        // The chooser appears only while the type is NOT_SET; otherwise it is hidden.
        if (DataMgr.getInstance().getUserType(this) == DataMgr.UserType.NOT_SET) {
            pokazOkienkoWyboruKlienta();
        } else {
            schowajOkienkoWyboruKlienta();
        }

        // pokazOkienkoNotyfikacji records that it asked before requesting, so this prompt comes at
        // most once, even if the user dismisses it.
        if (!DataMgr.getInstance().pytalJuzONotyfikacje(this)) {
            pokazOkienkoNotyfikacji();
        }
        fontHelper = new FontHelper(this, DataMgr.getInstance().getLocale(this));
        tvKomunikat.setTypeface(fontHelper.get(FontHelper.FontType.TITILLIUM));

        // The token is stored and sent to the server only when it differs from the saved one, so
        // an unchanged token causes no request. A failed send clears the saved token, so the next
        // start sends it again.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("Katalog", "Nie udało się pobrać tokena", task.getException());
                            return;
                        }

                        // Get the FCM registration token
                        String token = task.getResult();
                        Log.i("Katalog", "Pobrany token " + token);
                        if (!DataMgr.getInstance().getGcmId(AktywnoscAktualnosci.this).equals(token)) {
                            DataMgr.getInstance().setGcmId(AktywnoscAktualnosci.this, token);
                            zapiszTokenNaSerwerze();
                        }
                    }
                });
    }

    public void zapiszTokenNaSerwerze() {
        try {
            new CmsConnector().rejestrujKlienta(this);
        } catch (Exception e) {
            e.printStackTrace();
            DataMgr.getInstance().setGcmId(this, "");
        }
    }

    /**
     * Fades the chooser in from alpha 0 to 1 over 300 ms.
     */
    private void pokazOkienkoWyboruKlienta() {
        rlWyborKlienta.setAlpha(0f);
        rlWyborKlienta.setVisibility(View.VISIBLE);
        rlWyborKlienta.animate().alpha(1f).setDuration(300).start();
        View.OnClickListener ustawKlienta = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option view's tag must be exactly a UserType constant name, since valueOf
                // throws on any other text.
                DataMgr.UserType userT = DataMgr.UserType.valueOf(v.getTag().toString());
                EventLogHelper.INSTANCE.wybranieTypuUsera(AktywnoscAktualnosci.this, userT);
                DataMgr.getInstance().setUserType(AktywnoscAktualnosci.this, userT);
                // Registers the client, loads the cards, hides the chooser, then asks about
                // notifications, in that order.
                zapiszUsera();
                ladujKarty();
                schowajOkienkoWyboruKlienta();
                pokazOkienkoNotyfikacji();
            }
        };

        // Every type except NOT_SET needs a view tagged with its name inside rlWyborKlienta, since
        // findViewWithTag returns null otherwise and the listener call would throw.
        DataMgr.UserType[] typyUserow = DataMgr.UserType.values();
        for (DataMgr.UserType uType : typyUserow) {
            if (uType != DataMgr.UserType.NOT_SET) {
                View divUserType = rlWyborKlienta.findViewWithTag(uType.name());
                divUserType.setOnClickListener(ustawKlienta);
            }
        }
    }

    private void pokazOkienkoNotyfikacji() {
        Log.i("Katalog", "Powinien pokazać okienko notyfikacji");
        // The asked flag is saved before the request, so a refusal or a dismissed dialog still
        // counts as asked.
        DataMgr.getInstance().zapiszZePytalONotyfikacje(this);
        // The notification runtime permission exists only from API 33; below that nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Log.i("Katalog", "Ma uprawnienia");
            } else {
                Log.i("Katalog", "Nie ma uprawnień - pokazuje okienko?");
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * A failure here is only printed, with no retry; unlike zapiszTokenNaSerwerze it resets no
     * saved state.
     */
    public void zapiszUsera() {
        try {
            new CmsConnector().rejestrujKlienta(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on a background thread through the subclass, so the reload does not block the UI
        // thread.
        pobierzProduktyISprzedawcow();
        menu.oznaczAktywnosc();
    }

    private void schowajOkienkoWyboruKlienta() {
        // Returns early when already hidden, so a second call does not replay the fade. The view
        // becomes GONE only once the 300 ms fade ends.
        if (rlWyborKlienta.getVisibility() == View.GONE) return;
        rlWyborKlienta.setAlpha(1f);
        rlWyborKlienta.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                rlWyborKlienta.setVisibility(View.GONE);
            }
        }).start();
    }

    private void zapytajOUprawnienia() {
        int permissioncheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissioncheck != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, a dialog explains the request and
            // its OK button asks; otherwise the request goes out at once.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShow) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.content(R.string.permission_SD_description).title(R.string.naglowek_uprawnienia_SD);
                builder.positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        makeRequest();
                    }
                });
                builder.show();
            } else {
                //ask for the permission
                makeRequest();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty grantResults means the request was interrupted and counts as denied.
                // Only the first entry, the write permission listed first in makeRequest, is
                // checked, and the result is only logged.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.i(toString(), "Permission has been denied by user");
                } else {
                    Log.i(toString(), "Permission has been granted by user");
                }
                return;
            }
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    /**
     * Runs on a background thread through the subclass. Any failure, including a connector
     * exception, shows the no-internet message instead of the list.
     */
    void ladujKarty() {
        try {
            List<KartaAktualnosciTransfer> aktualnosci = new CmsConnector().getKartyAktualnosci(this);
            aktualizujAdapter(aktualnosci);
        } catch (Exception e) {
            e.printStackTrace();
            pokazKomunikat(getString(R.string.problem_z_pobraniem_brak_internetu));
        }
    }

    void aktualizujAdapter(List<KartaAktualnosciTransfer> aktualnosci) {
        if (rvAktualnosci == null) return;
        // The click handler goes through the aktualnosciAdapter field, which refers to this new
        // adapter once it is assigned.
        aktualnosciAdapter = new KartyAktualnosciAdapter(this, aktualnosci) {
            @Override
            public void placeClicked(int position) {
                KartaAktualnosciTransfer kartaAt = aktualnosciAdapter.getKartaAt(position);
                obslugaLinka(kartaAt);
            }
        };
        // Tablets get a two-column grid with 3 dp gaps; other devices a single-column list.
        if (DataMgr.getInstance().isTablet(this)) {
            rvAktualnosci.setLayoutManager(new GridLayoutManager(this, 2));

            if (decor == null) {
                decor = new SpacesItemDecoration(dp(3), 2);
                rvAktualnosci.addItemDecoration(decor);
            }
        } else {
            rvAktualnosci.setLayoutManager(new LinearLayoutManager(this));
        }
        rvAktualnosci.setAdapter(aktualnosciAdapter);
        // An empty list still gets an adapter, then shows the localized "no news yet" message; a
        // non-empty list hides the message.
        if (aktualnosci.isEmpty()) {
            pokazKomunikat(new LocalizationUtil().ustawJezyk(this, DataMgr.getInstance().getLanguage(this)).getResources().getString(R.string.nie_ma_aktualnosc_zajrzyj_pozniej));
        } else {
            ukryjKomunikat();
        }
    }

    void pokazKomunikat(String komunikat) {
        try {
            tvKomunikat.setAlpha(0f);
            tvKomunikat.setVisibility(View.VISIBLE);
            tvKomunikat.setText(komunikat);
            tvKomunikat.animate().alpha(1f).setDuration(300).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void ukryjKomunikat() {
        try {
            tvKomunikat.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    tvKomunikat.setVisibility(View.GONE);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The event is logged for every click, even when the card's link type matches no branch and
     * nothing opens.
     */
    public void obslugaLinka(KartaAktualnosciTransfer kartaAt) {
        EventLogHelper.INSTANCE.klikniecieNaZobaczWAktualnosci(this, kartaAt);
        // WWW opens the target in an external viewer, but only when a target is set.
        if (kartaAt.getTypLinku() == KartaAktualnosciTransfer.TypLinku.WWW && kartaAt.getCelLinku() != null) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(kartaAt.getCelLinku()));
            startActivity(i);
        } else if (kartaAt.getTypLinku() == KartaAktualnosciTransfer.TypLinku.ARTYKUL) {
            // The null check comes first so equals and isEmpty are never called on null; "-1" and
            // empty targets open nothing.
            if (kartaAt.getCelLinku() == null || kartaAt.getCelLinku().equals("-1") || kartaAt.getCelLinku().isEmpty()) return;
            Intent intent = new Intent(AktywnoscAktualnosci.this, AktywnoscArtykulu_.class);
            intent.putExtra("ID_ARTYKULU", kartaAt.getCelLinku());
            if (kartaAt.getUrlFotki() != null) intent.putExtra("URL_FOTKI", kartaAt.getUrlFotki());
            // REORDER_TO_FRONT brings an existing instance of the target screen forward instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (kartaAt.getTypLinku() == KartaAktualnosciTransfer.TypLinku.INSPIRACJA) {
            // A target code opens that inspiration's details; an empty or null target opens the
            // inspiration list.
            if (!TextUtils.isEmpty(kartaAt.getCelLinku())) {
                Intent intent = new Intent(AktywnoscAktualnosci.this, AktywnoscSzczegolyInspiracji_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("KOD_INSPIRACJI", kartaAt.getCelLinku());
                startActivity(intent);
            } else {
                Intent intent = new Intent(AktywnoscAktualnosci.this, AktywnoscInspiracje_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (kartaAt.getTypLinku() == KartaAktualnosciTransfer.TypLinku.PRODUKT) {
            if (!TextUtils.isEmpty(kartaAt.getCelLinku())) {
                String kodProduktu = kartaAt.getCelLinku();
                // A product code that the cache does not know opens nothing, though the fade
                // transition below still runs.
                if (DataMgr.getInstance().getProductByCode(kodProduktu) != null) {
                    Intent intent = new Intent(AktywnoscAktualnosci.this, AktywnoscSzczegolyProduktu_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("KOD_PRODUKTU", kartaAt.getCelLinku());
                    startActivity(intent);
                }
            } else {
                // With no target, the product list opens with the card's filter values passed as
                // extras.
                Intent intent = new Intent(AktywnoscAktualnosci.this, AktywnoscProdukty_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("FILTR_STRING", kartaAt.getFiltrString());
                intent.putExtra("AVIKO_INNE", kartaAt.getFiltrInne());
                intent.putExtra("AVIKO_PRZYGOTOWANIE", kartaAt.getFiltrPrzygotowanie());
                intent.putExtra("AVIKO_SEGMENT_RYNKU", kartaAt.getFiltrSegmentRynku());
                intent.putExtra("AVIKO_RODZAJ_PRODUKTOW", kartaAt.getFiltrRodzajProduktow());
                startActivity(intent);
            }
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    private boolean celIstniejeIJestIdkiem(String cel) {
        return cel != null && cel.matches("[0-9]+");
    }

    /**
     * Converts dp to pixels by truncating, e.g. 3 dp at density 2.75 gives 8.25, cast to 8.
     */
    public int dp(int input) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (input * scale);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the menu created in start.
        menu.zniszczMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // setIntent makes getIntent return the new intent; the cards are then reloaded.
        setIntent(intent);
        ladujKarty();
    }
}
