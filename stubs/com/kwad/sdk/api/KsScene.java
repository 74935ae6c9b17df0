/* Stand-in for the Kuaishou ad SDK (served by no registry here); see KsAdSDK. */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public final class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static final class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
