package com.cydero.avikokatalog.transport.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Odbiera informację o aktualizacji tokena; obsługa jest pusta.
 */
public class MyInstanceIDListenerService extends FirebaseMessagingService {

	/**
	 * Nothing is sent to the server from here.
	 */
	@Override
	public void onNewToken(String token) {
	}
}
