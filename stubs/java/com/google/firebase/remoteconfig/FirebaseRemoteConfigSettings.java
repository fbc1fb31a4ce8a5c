// Stand-in for Firebase Remote Config's settings, built with
// new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(boolean).build().
// The stand-in has no developer mode, so nothing is kept.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
