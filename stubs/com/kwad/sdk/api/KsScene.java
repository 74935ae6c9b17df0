/* Stand-in for the Kuaishou ad SDK (served by no registry here); see KsAdSDK. */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public final class KsScene {

    private KsScene() {
    }

    public static final class Builder {

        public Builder(long posId) {
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
