// Stand-in for Firebase Remote Config: with no server a fetch completes with no new values, so
// every value is the in-app default given to setDefaultsAsync.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
        return Tasks.forResult(null);
    }

    /** Completes with false: no server, so no fetched values to activate. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** A default's value, or the static value ("", false) for a key with no default. */
    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        Object value = defaults.get(key);
        // asString returns the trimmed text here; Remote Config keeps the value as set and trims
        // it only to convert.
        String text = value == null ? "" : String.valueOf(value).trim();
        return new FirebaseRemoteConfigValue() {
            @Override
            public int getSource() {
                return value == null ? VALUE_SOURCE_STATIC : VALUE_SOURCE_DEFAULT;
            }

            @Override
            public String asString() {
                return text;
            }

            @Override
            public boolean asBoolean() {
                if (TRUE.matcher(text).matches()) {
                    return true;
                }
                if (FALSE.matcher(text).matches()) {
                    return false;
                }
                throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", text, "boolean"));
            }
        };
    }
}
