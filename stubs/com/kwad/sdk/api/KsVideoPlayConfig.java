/* Stand-in for the Kuaishou ad SDK (served by no registry here); see KsAdSDK. */
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {

    public static final class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
