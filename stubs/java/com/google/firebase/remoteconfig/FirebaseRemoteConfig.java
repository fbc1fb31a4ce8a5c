// Stand-in for Firebase Remote Config. Its "server" is the java.util.Properties file named by
// the system property remoteconfig.file: fetch() reads it and succeeds, or fails with an
// IOException when the property is unset or the file unreadable (as with no network).
// The task completes later on the main thread. Fetched values are seen only after activateFetched().
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * This stub ignores the settings, while Firebase applies them to later fetches.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Unlike Firebase, which fetches from its servers and throttles by cacheExpirationSeconds,
     * this stub ignores that argument and rereads the file on every call.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        Properties values = null;
        IOException error = null;
        String path = System.getProperty("remoteconfig.file");
        if (path == null) {
            error = new IOException("remote config server unreachable (remoteconfig.file not set)");
        } else {
            values = new Properties();
            try (InputStream in = new FileInputStream(path)) {
                values.load(in);
            } catch (IOException | IllegalArgumentException e) {
                error = new IOException("remote config fetch failed: " + path, e);
            }
        }
        final Properties result = values;
        final IOException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    source.setException(failure);
                } else {
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = result;
                    }
                    source.setResult(null);
                }
            }
        });
        return source.getTask();
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized double getDouble(String key) {
        String value = active.getProperty(key);
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized String getString(String key) {
        String value = active.getProperty(key);
        return value == null ? "" : value;
    }
}
