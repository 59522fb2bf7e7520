/*
 * Receives Firebase data messages, copies their payload fields into a KartaAktualnosciTransfer and
 * shows it as a system notification that opens the news activity. Before posting, it tries to
 * download the card's image from the region server, or from the default CMS. If that download
 * fails, the notification is shown without the large picture. Every notification uses id 0, so a
 * newer message replaces the one still shown.
 */
package com.cydero.avikokatalog.transport.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.cydero.avikokatalog.AvikoApp;
import com.cydero.avikokatalog.DataMgr;
import com.cydero.avikokatalog.R;
import com.cydero.avikokatalog.aktualnosci.AktywnoscAktualnosci_;
import com.cydero.avikokatalog.model.KartaAktualnosciTransfer;
import com.cydero.avikokatalog.model.RegionTransfer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyGcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

	    // Logs each key and value of the payload.
	    if (message.getData() != null) {
		    for (String key : message.getData().keySet()) {
			    System.out.println(">> " + key + " -> " + message.getData().get(key));
		    }
	    }
	    System.out.println(">> Przyszła wiadomość " + message);

        KartaAktualnosciTransfer transfer = new KartaAktualnosciTransfer();
	    // The value must be the exact name of a TypLinku constant, or valueOf throws
	    // IllegalArgumentException; a missing key leaves the link type unset.
	    if (message.getData().get("TYP_LINKU") != null) {
		    transfer.setTypLinku(KartaAktualnosciTransfer.TypLinku.valueOf(message.getData().get("TYP_LINKU")));
	    }
        transfer.setCelLinku(message.getData().get("CEL_LINKU"));
        transfer.setNazwa(message.getData().get("NAZWA"));
        transfer.setPodtytul(message.getData().get("PODTYTUL"));
	    transfer.setOpis(message.getData().get("OPIS"));
	    transfer.setUrlFotki(message.getData().get("URL_FOTKI"));
	    // ID is required: a missing or non-numeric value throws NumberFormatException and no
	    // notification is shown.
	    transfer.setId(Long.valueOf(message.getData().get("ID")));
        Gson gson = new Gson();
        System.out.println(gson.toJson(transfer));
	    wyswietlNotyfikacje(transfer);
    }

    private void wyswietlNotyfikacje(KartaAktualnosciTransfer transfer) {
        Intent intent = new Intent(this, AktywnoscAktualnosci_.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // The intent carries none of the message's fields; FLAG_ONE_SHOT lets the pending intent
	    // fire only once.
	    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

	    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	    Bitmap bitmapIkonki = BitmapFactory. decodeResource(getResources(), R.mipmap.ic_launcher);

	    String serverAdres = AvikoApp.ApplicationVersion.EASTERN_CENTRAL_EU.getCmsAddress();
	    // The image comes from the user's region server; with no region stored yet, from the default CMS.
	    RegionTransfer region = DataMgr.getInstance().getRegion(this);
	    if (region != null) {
		    serverAdres = region.getServerUrl();
	    }
	    Bitmap bitmapDuzejFotki = null;
	    try {
		    // The URL is the server address, "/res/", the image path and the stored screenWidth
		    // setting as the width; any failure, or a stream BitmapFactory cannot decode, leaves
		    // the picture null.
		    HttpURLConnection urlConnection = (HttpURLConnection) new URL(serverAdres + "/res/" + transfer.getUrlFotki() + "?width=" + DataMgr.getInstance().getSetting(getApplicationContext(), "screenWidth")).openConnection();
		    urlConnection.setDoInput(true);
		    urlConnection.connect();
		    InputStream input = urlConnection.getInputStream();
		    bitmapDuzejFotki = BitmapFactory. decodeStream(input);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }

	    Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(getNotificationIcon())
			    .setLargeIcon(bitmapIkonki)
			    .setTicker(transfer.getNazwa())
			    .setSubText(transfer.getPodtytul())
                .setContentTitle(transfer.getNazwa())
                .setContentText(transfer.getOpis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

	    // The expanded big-picture layout is added only when an image was obtained.
	    if (bitmapDuzejFotki != null) {
		    notificationBuilder.setStyle(new Notification.BigPictureStyle()
				    .bigLargeIcon(bitmapIkonki)
				    .setBigContentTitle(transfer.getNazwa())
				    .setSummaryText(transfer.getPodtytul())
				    .bigPicture(bitmapDuzejFotki));
	    }
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
		    // The channel is created on every message; creating a channel whose id already exists
		    // does not reset it.
		    NotificationChannel channel = new NotificationChannel("aviko-01", "AvikoPRO news", NotificationManager.IMPORTANCE_HIGH);
		    notificationManager.createNotificationChannel(channel);
		    notificationBuilder.setChannelId("aviko-01");
	    }
	    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
	    // Fixed id 0 makes each new notification replace the previous one.
	    notificationManager.notify(0, notificationBuilder.build());
    }

	private int getNotificationIcon() {
		// From Lollipop (API 21) on, the small icon is the white drawable; older versions use the
		// launcher icon.
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.ikona_aviko_biala : R.mipmap.ic_launcher;
	}
}
