/*
 * Shows images in ImageViews through the shared Picasso instance, preferring a copy already saved
 * on disk and otherwise fetching it from the CMS. loadImage checks the local file and hands it to
 * Picasso, or falls back to loadImageOnline. That method either loads the URI directly, or
 * downloads the bytes on a background thread, saves them through DataMgr and posts a Picasso load
 * of the saved file to the main looper. pobierzCzescZdjecia makes sure a packshot file exists
 * locally, then zaladujStroneZdjecia decodes only its left or right half and posts that bitmap to
 * the view.
 */
package com.cydero.avikokatalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.cydero.avikokatalog.srv.CmsConnector;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Pobieranie zdjec przy pomocy biblioteki Picasso (glownie chodzi o to, by
 * wczesniej nie pobrane zdjecie bylo pobrane i zapisane na dysku).
 *
 */
public class PicassoWrapper {

	/**
	 * Chooses which half of the image zaladujStroneZdjecia decodes.
	 */
	public enum Strona {
		LEWA, PRAWA
	}

	/**
	 * 1024 * 1024 * 200 = 209,715,200 bytes, which still fits in an int before it is widened to
	 * long.
	 */
	private static final long PICASSO_DISK_CACHE_SIZE = 1024 * 1024 * 200; // rozmiar

	/**
	 * Keys have the form uri + "_" + nazwaPliku; loadImage only reads it, to log a repeated
	 * attempt.
	 */
	private static Set<String> zaladowane = new HashSet<String>();

	private static boolean initialized = false;
	private static void loadImageOnline(final Context ctx, final ImageView target, final String uri,
			final String nazwaPliku, final int width, final int height) {

		final Picasso mPicasso = PicassoWrapper.getPicasso(ctx);

		// Without a file name nothing is saved and Picasso loads the URI itself; a width of -1
		// means no resize, and the height is then ignored.
		if (nazwaPliku == null) {
			if (width != -1) {
				mPicasso.load(Uri.parse(uri)).resize(width, height).centerCrop().into(target, new Callback() {
					@Override
					public void onSuccess() {
						System.out.println("Niby sie powiodło - " + uri);
					}

					@Override
					public void onError(Exception e) {
						System.out.println("Błąd " + e.getLocalizedMessage());
						e.printStackTrace();
					}
				});
			} else {
				mPicasso.load(Uri.parse(uri)).into(target, new Callback() {
					@Override
					public void onSuccess() {
						System.out.println("Niby sie powiodło - " + uri);
					}

					@Override
					public void onError(Exception e) {
						System.out.println("Błąd " + e.getLocalizedMessage());
						e.printStackTrace();
					}
				});
			}
		} else {
			// The download and the file write run off the main thread, so every change to the
			// ImageView is posted back to it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						String cms = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
						String serverUrl = DataMgr.getInstance().getRegion(ctx).getServerUrl();
						CmsConnector cmsConnector = new CmsConnector();
						// Every occurrence of the server URL followed by the query-page prefix is
						// removed, so CmsConnector receives only the remaining query part.
						byte[] dane = cmsConnector.getFromServer(ctx, uri.replace(serverUrl + "/servAvikoPRO.qbpage?", ""));

						// A null or empty response shows the default logo and skips writing a
						// file.
						if (dane == null || dane.length == 0) {
							target.post(new Runnable() {
								@Override
								public void run() {
									target.setImageResource(R.drawable.logo_aviko_duze);
								}
							});
							return;
						}

						final File plik = DataMgr.getInstance().saveFile(ctx, dane, nazwaPliku);
						Handler mainHandler = new Handler(ctx.getMainLooper());

						mainHandler.post(new Runnable() {
							@Override
							public void run() {

								if (width != -1) {
									mPicasso.load(plik).resize(width, height).centerCrop().into(target);
								} else {
									mPicasso.load(plik).into(target);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Zwraca wspolna instancje biblioteki Picasso
	 */
	public synchronized static Picasso getPicasso(Context context) {
		// The context is not used; every caller gets the one Picasso.get() instance.
		return Picasso.get();
	}

	/**
	 * Pobiera dany obraz (packshot lub zdjecie) wskazanego produktu
	 *
	 * @param typ     typ zdjecia - PACKSHOT, ZDJECIE, ITP
	 * @param sciezka nazwa pliku / sciezka z obrazem
	 */
	public synchronized static void pobierzCzescZdjecia(final Context context, String typ, ImageView view, String sciezka, Strona strona) {
		File zdjecie = DataMgr.getInstance().getZdjecie(context, sciezka);
		// An existing file is shown at once; otherwise only types containing "PACKSHOT" are
		// fetched, and any other type leaves the view unchanged.
		if (!zdjecie.exists()) {
			// pobierz zasob z sieci i zapisz do pliku
			if (typ.contains("PACKSHOT")) {
				System.out.println("--> Laduje " + strona + " zdjecia " + sciezka + " z netu");
				try {
					// Runs on the caller's thread while holding the class lock. The part after the
					// first "/" is sent, e.g. "a/b.png" gives "b.png"; with no slash, indexOf
					// returns -1, so the whole path is sent.
					byte[] packshot = new CmsConnector().getPackshot(context, sciezka.substring(sciezka.indexOf("/") + 1));
					DataMgr.getInstance().saveFile(context, packshot, sciezka);
					zaladujStroneZdjecia(context, DataMgr.getInstance().getZdjecie(context, sciezka), strona, view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("--> Laduje " + strona + " zdjecia " + sciezka + " od razu z SD");
			zaladujStroneZdjecia(context, zdjecie, strona, view);
		}
	}

	/**
	 * Wycina z pliku lewa lub prawa polowe zdjecia i ustawia ja w ImageView
	 */
	private static void zaladujStroneZdjecia(final Context context, File file, Strona strona, final ImageView target) {
		int width;
		int height;
		Bitmap bitmap = null;
		try (FileInputStream in = new FileInputStream(file)) {
			BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, true);
			height = decoder.getHeight();
			width = decoder.getWidth();
			// poniższe kody restangli powodują, że tworzone są dwa kawałki
			// zdjęcia packshota
			Rect lewaPolowa = new Rect(0, 0, width / 2, height);
			// Integer division gives an odd extra column to the right half: for width 801 the left
			// half is 0..400 and the right half is 400..801.
			Rect prawaPolowa = new Rect(width / 2, 0, width, height);
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmap = decoder.decodeRegion(strona == Strona.LEWA ? lewaPolowa : prawaPolowa, bitmapOptions);
			// The decoder is freed right after the single region is decoded.
			decoder.recycle();
			// bitmap to jeden z kawałków zdjęcia - lewa lub prawa strona
			Handler mainHandler = new Handler(context.getMainLooper());
			final Bitmap wycinek = bitmap;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						target.setImageBitmap(wycinek);
						target.invalidate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wczytuje zdjęcie z dysku, a gdy go tam brak - online, i wyświetla je w ImageView (klucz :)))))))))))))))))))))))))))))))))))))
	 */

	public static void loadImage(final Context ctx, final String uri, final ImageView target, final String nazwaPliku, final int width,
			final int height, final boolean przycinaj) {

		if (nazwaPliku != null) {
			File zdjecie = DataMgr.getInstance().getZdjecie(ctx, nazwaPliku);
			final Picasso mPicasso = PicassoWrapper.getPicasso(ctx);

			// Files of 4096 bytes or less are treated as unusable and fetched again online.
			if (zdjecie.exists() && zdjecie.length() > 1024 * 4) {
				System.out.println("--> Juuupi :) Ładuje z dysku " + nazwaPliku + " - rozmiar " + zdjecie.length());
				if (width != -1) {
					// centerCrop fills the whole width x height and cuts off the overflow, while
					// centerInside fits the whole image inside it.
					if (przycinaj) {
						mPicasso.load(zdjecie).resize(width, height).centerCrop().into(target);
					} else {
						mPicasso.load(zdjecie).resize(width, height).centerInside().into(target);
					}
				} else {
					mPicasso.load(zdjecie).into(target);
				}
				return;
			} else {
				if (zaladowane.contains(uri + "_" + nazwaPliku)) {
					System.out.println("-------------- AAAAA -> " + nazwaPliku + " juz byl pobierany");
				}
			}
		}
		System.out.println("--> Problem z załadowaniem " + uri + " -> ładuje online " + nazwaPliku + " / " + uri);
		// Reached when nazwaPliku is null, or when the saved file is missing or too small.
		loadImageOnline(ctx, target, uri, nazwaPliku, width, height);
	}

}
