/* Stand-in for the Kuaishou ad SDK (served by no registry here); see KsAdSDK. */
package com.kwad.sdk.api;

public final class SdkConfig {
    final KsInitCallback initCallback;

    private SdkConfig(Builder builder) {
        initCallback = builder.initCallback;
    }

    public static final class Builder {
        private KsInitCallback initCallback;

        /**
         * The app id is dropped here, whereas the real SDK needs it to initialise.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
