/*
 * Shows one news article. It reads the image path and article ID from the launching intent's
 * extras, loads the header image from the region server, fetches the article through CmsConnector
 * and renders its HTML body in a WebView that fades in once the page has loaded. start() attaches
 * the bottom menu and the back button, and it must run before onResume, which uses the menu it
 * creates. In the subclass, ladujArtykul runs on a background thread and
 * ustawDaneZPobranegoArtykulu runs on the UI thread, so the fetch happens off the main thread and
 * the view updates happen on it.
 */
package com.cydero.avikokatalog.aktualnosci;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.avikokatalog.AbstractActivity;
import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.Menu;
import com.cydero.avikokatalog.PicassoWrapper;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.model.ArtykulTransfer;
import com.cydero.avikokatalog.srv.CmsConnector;

public class AktywnoscArtykulu extends AbstractActivity {

    private Menu menu;

    private WebView mWebView;

    private ImageView ivZdjecie;

    private TextView tvTytul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aktywnosc_artykul);

        // Without extras, b is null and getString throws; without ID_ARTYKULU, Long.valueOf at the
        // load call throws NumberFormatException.
        Bundle b = getIntent().getExtras();
        String urlFotki = b.getString("URL_FOTKI");
        String idArtykulu = b.getString("ID_ARTYKULU");

        tvTytul = findViewById(R.id.tvTytul);
        ivZdjecie = findViewById(R.id.ivZdjecie);

        // A null or empty image path hides the image view instead of requesting a URL.
        if (TextUtils.isEmpty(urlFotki))
        {
            ivZdjecie.setVisibility(View.GONE);
        } else {
            String parameters = "width=" +
                    DataMgr.getInstance().getSetting(this, "screenWidth");

            AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
            // The URL is the region server plus "/res/" plus the path plus "?width=" and the
            // stored screen width; e.g. path "a.jpg" and width 1080 give
            // <server>/res/a.jpg?width=1080.
            PicassoWrapper.loadImage(this, DataMgr.getInstance().getRegion(this).getServerUrl() + "/res/" + urlFotki + "?" + parameters, ivZdjecie, null, -1, -1, false);
            System.out.println("Ładuje fotke z netu");

        }

        // The load is requested before the WebView below is looked up. The result reaches the
        // views only through a task posted to the UI thread, which runs after onCreate returns, so
        // mWebView is set by then.
        ladujArtykul(Long.valueOf(idArtykulu));

        mWebView = findViewById(R.id.wvTrescArtykulu);
        mWebView.getSettings().setAllowFileAccess( true );
        mWebView.getSettings().setJavaScriptEnabled( true );
        // LOAD_NO_CACHE makes the WebView skip its cache and load from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Uses a hardware layer on KitKat and newer and a software layer below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Fetches the article synchronously through CmsConnector and hands it to
     * ustawDaneZPobranegoArtykulu; any Exception is only printed, so the title and body stay
     * empty.
     */
    void ladujArtykul(Long idArtykulu) {
        try {
            CmsConnector connector = new CmsConnector();
            ustawDaneZPobranegoArtykulu(connector.getArtykul(this, idArtykulu));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void ustawDaneZPobranegoArtykulu(final ArtykulTransfer artykul) {
        System.out.println(artykul.getId() + " " + artykul.getTytul() + " " + artykul.getZawartosc());
        tvTytul.setText(artykul.getTytul());

        // The WebView starts fully transparent; onPageFinished fades it to opaque over 400 ms
        // after a 100 ms delay, so partly rendered content is not shown.
        mWebView.setAlpha(0f);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.animate().alpha(1f).setStartDelay(100).setDuration(400).start();
            }
        });

        String opis = fixOpisImagesPath(this, artykul);
        Log.d(getClass().getName(), opis);

        // API 18 and below use loadData with a plain HTML wrapper, and newer versions use
        // loadDataWithBaseURL with an XHTML doctype and an empty base URL; both give the body the
        // same white background, grey text and a 100px bottom margin.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){
            mWebView.loadData("<html><head>"  +  "<meta http-equiv=\"Content-type\" content=\"text/html; charset=UTF-8\" />" + "</head><body style='background-color: white; color: #546872; margin: 20px 20px 100px 20px'>" + opis + "</body></html>", "text/html; charset=utf-8", "UTF-8");
        } else {
            mWebView.loadDataWithBaseURL("",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head><meta http-equiv=\"Content-type\" content=\"text/html; charset=UTF-8\" /></head><body style='background-color: white; color: #546872; margin: 20px 20px 100px 20px'>" + opis + "</body></html>", "text/html; charset=utf-8", "UTF-8", "");
        }
    }

    /**
     * Rewrites relative "res/" paths in the article HTML to absolute URLs on the region server and
     * stretches images to full width; e.g. server S turns src="res/a.jpg" into src="S/res/a.jpg".
     * The replaceAll pattern matches every "res/" in the text, not only those inside image tags.
     */
    private String fixOpisImagesPath(Context context, ArtykulTransfer artykul) {
        AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
        String regionServerAdress = DataMgr.getInstance().getRegion(this).getServerUrl() + "/";

        String zawartosc = artykul.getZawartosc().replaceAll("res/", regionServerAdress + "res/");
        zawartosc = zawartosc.replace("<img ", "<img style='width: 100%'");
        return zawartosc;
    }

    /**
     * Runs once the content view is set; it creates the menu that onResume uses, marks the news
     * item as active and makes the back arrow act like the system back button.
     */
    public void start() {
        // dolaczamy menu do widoku
        menu = new Menu();
        menu.dolaczIOznaczAktywnyPrzycisk(this, Menu.MenuItem.AKTUALNOSCI); // oznaczamy aktualności

        findViewById(R.id.ivInspracjeWstecz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        menu.oznaczAktywnosc();
    }

}
