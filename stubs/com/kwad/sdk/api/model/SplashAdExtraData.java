/* Stand-in for the Kuaishou ad SDK (served by no registry here); see KsAdSDK. */
package com.kwad.sdk.api.model;

public final class SplashAdExtraData {

    public void setDisableSlideStatus(boolean disable) {
    }

    public void setDisableRotateStatus(boolean disable) {
    }

    public void setDisableShakeStatus(boolean disable) {
    }
}
