// Stand-in for Firebase's instance id: a token made once per install (a random UUID), kept in
// the SharedPreferences "firebase_iid" under "token" once a context has been handed over,
// else kept in memory for the process.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static Context context;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    static synchronized void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (context == null) {
                if (token == null) {
                    token = UUID.randomUUID().toString();
                }
                return token;
            }
            SharedPreferences preferences = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
            String saved = preferences.getString("token", null);
            if (saved == null) {
                saved = token != null ? token : UUID.randomUUID().toString();
                preferences.edit().putString("token", saved).commit();
            }
            token = saved;
            return saved;
        }
    }
}
