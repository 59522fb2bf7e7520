/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, compiled with the app because the
 * served firebase-messaging cannot run here (no Google Play services, no Google servers). It
 * hands out one messaging token per process, made from a random UUID, through an already
 * completed play-services Task.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String TOKEN = "stub-token-" + UUID.randomUUID();

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
