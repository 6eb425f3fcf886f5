// Stand-in for Firebase's instance id (not served from the registries): only what the app calls.
// The token is made once per install (here: per process) and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Never null, unlike the SDK's getToken.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
