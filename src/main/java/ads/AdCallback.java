package ads;

/**
 * What an ad load or show reports. {@code msg} is the ad slot's tag, such as "splash" or
 * "adsteer_reward".
 */
public interface AdCallback {
    /** The ad is on screen. */
    void onShow(Ad ad, String msg);

    void OnClick(Ad ad, String msg);

    /** The user skipped the ad. */
    void OnSkip(Ad ad, String msg);

    /** The load failed and the retries are spent. */
    void onFaile(Ad ad, String msg);

    /** The network answered without an ad. */
    void OnDataNul(Ad ad, String msg);

    /** The ad was closed or finished. */
    void onEnd(Ad ad, String msg);
}
