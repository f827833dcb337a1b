// Stand-in for the TapTap SDK (com.tds.common): the settings that TapBootstrap starts with.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    private String clientId;
    private String serverUrl;
    private int regionType;

    @Override
    public String toString() {
        return "TapConfig{clientId=" + clientId + ", serverUrl=" + serverUrl + ", regionType=" + regionType + "}";
    }

    public static class Builder {
        private final TapConfig config = new TapConfig();

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        /**
         * The token is dropped in this stub, as is the context above; the real SDK keeps both.
         */
        public Builder withClientToken(String clientToken) {
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public Builder withRegionType(int regionType) {
            config.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return config;
        }
    }
}
