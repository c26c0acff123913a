// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one value and where it came
// from; a value that does not convert to a boolean throws IllegalArgumentException.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    int VALUE_SOURCE_STATIC = 0;
    int VALUE_SOURCE_DEFAULT = 1;

    int getSource();

    String asString();

    boolean asBoolean();
}
