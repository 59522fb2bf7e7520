/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, compiled with the app because the served
 * firebase-messaging cannot run here. It carries the data map of a data message; the host side
 * makes one with the public constructor.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
