// Stand-in for Firebase's RemoteMessage: a message's data payload, built with its Builder.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries only data; the Builder drops its to argument, which the real class returns from getTo.
 */
public final class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data));
        }
    }
}
