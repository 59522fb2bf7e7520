/*
 * Builds query strings for the CMS server's action API, sends them and turns the byte responses
 * into strings, Gson-decoded transfer objects, or raw photo and PDF bytes. Every request goes
 * through the three-argument getFromServer. It picks the server: the stored region's URL, unless
 * the caller forces the app's default CMS address. It then appends language, app version and
 * region id, chooses a transport by Android API level, and gunzips the body when the request
 * contains "compress". Failures surface in three ways: the typed getters throw, the photo and PDF
 * getters return null, and the package-date getter returns an empty string.
 */
package com.cydero.avikokatalog.srv;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.model.ArtykulTransfer;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;
import com.cydero.avikokatalog.model.RegionTransfer;
import com.cydero.avikokatalog.model.TransferDatModyfikacjiPlikow;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CmsConnector {

	/**
	 * Reassigned from DataMgr at the start of each call that sends a resolution, so it holds the
	 * screen type read by the most recent such call.
	 */
	private DataMgr.ScreenType screenType;
	
	public enum SendResponse { OK, NETWORK_PROBLEM, CMS_PROBLEM };

	/** Podaje listę jsonów z produktami */
	public String getProducts(Context ctx) throws Exception {
		// The compress=true parameter makes getFromServer gunzip the body before it is decoded as
		// UTF-8 here.
		byte[] response = getFromServer(ctx, "action=GET_PRODUCTS&compress=true");
		return new String(response, "UTF-8");
	}

    /** Podaje listę jsonów ze sprzedawcami */
    public String getSprzedawcy(Context ctx) throws Exception {
        byte[] response = getFromServer(ctx, "action=GET_SPRZEDAWCY");
        return new String(response, "UTF-8");
    }

	public List<KartaAktualnosciTransfer> getKartyAktualnosci(Context ctx) throws Exception {
        byte[] response = getFromServer(ctx, "action=GET_KARTY_AKTUALNOSCI&userType=" + DataMgr.getInstance().getUserType(ctx));
        String json = new String(response, "UTF-8");
        Gson gson = new Gson();
		try {
			// Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it;
			// malformed JSON yields an empty, modifiable ArrayList instead.
			return Arrays.asList(gson.fromJson(json, KartaAktualnosciTransfer[].class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<RegionTransfer> getWszystkieRegiony(Context ctx) throws Exception {
        // Passing true sends this request to the app's default CMS address even after a region is
        // stored, though the region id is still appended.
        byte[] response = getFromServer(ctx, "action=GET_REGIONS", true);
        String json = new String(response, "UTF-8");
        Gson gson = new Gson();
		try {
			return Arrays.asList(gson.fromJson(json, RegionTransfer[].class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public ArtykulTransfer getArtykul(Context ctx, Long id) throws Exception {
        byte[] response = getFromServer(ctx, "action=GET_ARTYKUL&id=" + id);
        String json = new String(response, "UTF-8");
        Gson gson = new Gson();
		try {
			// Malformed JSON gives null rather than an exception, so callers must check for null.
			return gson.fromJson(json, ArtykulTransfer.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Rejestruje użytkownika na naszym serwerze */
    public void rejestrujKlienta(Context ctx) throws Exception {
	    DataMgr.UserType type = DataMgr.getInstance().getUserType(ctx);
	    String gcm = DataMgr.getInstance().getGcmId(ctx);
	    Object id = DataMgr.getInstance().getUserId(ctx);

	    // Registration runs only with a non-empty push token and a chosen user type; otherwise the
	    // method returns without contacting the server.
	    if (gcm != null && !gcm.isEmpty() && type != null && type != DataMgr.UserType.NOT_SET) {
            String request = "action=REJESTRUJ_KLIENTA&gcm=" + URLEncoder.encode(gcm, "UTF-8")
                    + "&userType=" + type.name()
                    + "&userId=" + (id == null ? "" : id);
            byte[] response = getFromServer(ctx, request);
            if (response != null) {
                // The whole body must be a decimal number; any other text throws
                // NumberFormatException and leaves the stored id unchanged.
                Long userId = new Long(new String(response, "UTF-8"));
                DataMgr.getInstance().setUserId(ctx, userId);
            }
        }
    }

    public void usunKlienta(Context ctx) throws Exception {
        Object id = DataMgr.getInstance().getUserId(ctx);
        String request = "action=USUN_KLIENTA&userId=" + (id == null ? "" : id);
        getFromServer(ctx, request);
        // Reached only if the request did not throw, so a failed call keeps the old id stored.
        DataMgr.getInstance().setUserId(ctx, null);
    }

    public TransferDatModyfikacjiPlikow pobierzDatyModyfikacjiPlikow(Context ctx) throws Exception {
        screenType = DataMgr.getInstance().getScreenType(ctx);
        byte[] response = getFromServer(ctx, "action=GIVE_ME_PHOTO_SIZES&resolution=" + screenType.name());
        Gson gson = new Gson();
        String json = new String(response, "UTF-8");
        if (json.startsWith("ERROR")) {
            // The first seven characters are dropped as the prefix, so "ERROR: disk" raises
            // "disk"; a body shorter than seven characters throws StringIndexOutOfBoundsException
            // instead.
            throw new IllegalStateException(json.substring(7));
        }
        TransferDatModyfikacjiPlikow transfer = gson.fromJson(json, TransferDatModyfikacjiPlikow.class);
        // Keeps only the part before the first underscore, lowercased, so "pl_PL" becomes "pl".
        transfer.setLang(DataMgr.getInstance().getLanguage(ctx).split("_")[0].toLowerCase());
        return transfer;
    }
    
    public byte[] getFromServer(Context ctx, String requestString) throws Exception {
	    return getFromServer(ctx, requestString, false);
    }

	public byte[] requestPoApi19(String requestString, String cmsAddress) throws Exception {
	    URL url = new URL( cmsAddress + "/servAvikoPRO.qbpage" );
	    URLConnection conn = url.openConnection();
	    conn.setRequestProperty("Accept-Encoding", "");
	    // With output enabled, the request string goes in the body of the request, not in the URL.
	    conn.setDoOutput(true);
	    OutputStreamWriter wr = new OutputStreamWriter( conn.getOutputStream() );
	    wr.write(requestString);
	    wr.flush();
	    wr.close();
	    InputStream in = conn.getInputStream();
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    BufferedInputStream bin = new BufferedInputStream(in);
	    int i;
	    // Reads one byte at a time through the buffer until end of stream, collecting the whole
	    // response in memory.
	    while ((i = bin.read()) != -1) {
	        out.write(i);
	    }
	    bin.close();
	    return out.toByteArray();
	}

	/** Połączenie po HTTPS przez OkHttp z własną fabryką gniazd TLS */
	public byte[] requestZFixowanymOKHTTP(String requestString, String cmsAddress) throws Exception {
		X509TrustManager trustManager = null;
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			// Exactly one X509TrustManager is accepted; anything else is only printed, and
			// trustManager stays null.
			if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
				throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
			}
			trustManager = (X509TrustManager) trustManagers[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			OkHttpClient okHttpClient = new OkHttpClient.Builder().sslSocketFactory(new TLSSocketFactory(), trustManager).build();
			// Unlike requestPoApi19, this path sends the request string as a URL query.
			URL url = new URL(cmsAddress + "/servAvikoPRO.qbpage?" + requestString);
			Request.Builder request = new Request.Builder().url(url);
			request.addHeader("Accept-Encoding", "");
			Response response = okHttpClient.newCall(request.build()).execute();
			return response.body().bytes();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after a key-management, algorithm or I/O failure, which is printed and swallowed
		// here rather than thrown.
		return null;
	}

    public byte[] getFromServer(Context ctx, String requestString, boolean zawszeZDefaultRegionu) throws Exception {
	    String lang = DataMgr.getInstance().getLanguage(ctx);
    	String cmsAddress = AvikoApp.version.getCmsAddress();
    	RegionTransfer region = DataMgr.getInstance().getRegion(ctx);
    	if (!zawszeZDefaultRegionu && region != null) {
    		cmsAddress = region.getServerUrl();
		}

		String apkVer = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
	    // The language code is cut at the underscore and uppercased, with CS turned into CZ:
	    // "cs_CZ" gives "CS", then "CZ", and "en" gives "EN".
	    requestString += "&lang=" + (lang.contains("_") ? lang.split("_")[0] : lang).toUpperCase().replace("CS", "CZ") + "&apkVersion=" + apkVer;

		if (region != null) {
			requestString += "&region=" + region.getUniqId();
		}

	    Log.d("CmsConnector", "REQUEST -> " + cmsAddress + "/servAvikoPRO.qbpage?" + requestString);

	    byte[] response;
	    // API levels 17 to 19 use the OkHttp path; all lower and higher levels use URLConnection.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                response = requestZFixowanymOKHTTP(requestString, cmsAddress);
            } else {
                response = requestPoApi19(requestString, cmsAddress);
            }
        } else {
            response = requestPoApi19(requestString, cmsAddress);
        }

	    // The check covers the whole string, including appended parameters and encoded names, so
	    // any request containing "compress" is treated as gzip data.
	    if (requestString.contains("compress")) {
            GZIPInputStream gzin = new GZIPInputStream(new ByteArrayInputStream(response));
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until the stream reports no more bytes.
            while ((len = gzin.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            gzin.close();
            response = out.toByteArray();
        }
	    
	    return response;
    }

	public byte[] getPhoto(Context ctx, String photoName) {
		screenType = DataMgr.getInstance().getScreenType(ctx);
	    try {
			// The resolution comes from the stored screen type, so the server can return an image
			// sized for this device.
			String request = "action=GET_PHOTO&name=" + URLEncoder.encode(photoName, "UTF-8") + "&resolution=" + screenType.name();
	    	return getFromServer(ctx, request);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	    return null;
	}
	
	public byte[] getPackshot(Context ctx, String packshotName) {
		screenType = DataMgr.getInstance().getScreenType(ctx);
	    try {
			String request = "action=GET_PACKSHOT&name=" + URLEncoder.encode(packshotName, "UTF-8") + "&resolution=" + screenType.name();
	    	return getFromServer(ctx, request);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	    return null;
	}

	public byte[] getInspirationPhoto(Context ctx, String photoName) {
		screenType = DataMgr.getInstance().getScreenType(ctx);
	    try {
			String request = "action=GET_INSPIRATION_PHOTO&name=" + URLEncoder.encode(photoName, "UTF-8") + "&resolution=" + screenType.name();
	    	return getFromServer(ctx, request);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	    return null;
	}

	/**
	 * The recipe's PDF, e.g. "X7.pdf". Returns null on any failure, like the photo requests.
	 */
	public byte[] getInspirationPdf(Context ctx, String pdfName) {
	    try {
			// Unlike the photo calls, no resolution is sent, and screenType is left unchanged.
			String request = "action=GET_INSPIRATION_PDF&name=" + URLEncoder.encode(pdfName, "UTF-8");
	    	return getFromServer(ctx, request);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	    return null;
	}

	public String pobierzDateUtworzeniaPaczki(Context ctx) {
		try {
			byte[] response = getFromServer(ctx, "action=GET_CREATE_PACKAGE_DATE");
			return new String(response, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string stands for any failure, so callers cannot tell it from an empty server
		// reply.
		return "";
	}

}
