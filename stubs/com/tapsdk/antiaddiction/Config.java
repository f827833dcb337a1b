// Stand-in for the TapTap anti-addiction SDK: its settings.
package com.tapsdk.antiaddiction;

public class Config {
    public String clientId;

    public static class Builder {
        private final Config config = new Config();

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        /**
         * Ignored here; the real SDK's builder keeps this flag.
         */
        public Builder enableTapLogin(boolean enableTapLogin) {
            return this;
        }

        public Builder showSwitchAccount(boolean showSwitchAccount) {
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
