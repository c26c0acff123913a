// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one value, read as a type; a
// value that does not convert throws IllegalArgumentException.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    boolean asBoolean();

    long asLong();
}
