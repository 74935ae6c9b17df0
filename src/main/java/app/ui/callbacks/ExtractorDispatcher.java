package app.ui.callbacks;

import android.net.Uri;
import android.os.Bundle;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.activity.MainActivity;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.k_2;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import api.Analytics;
import ads.Ad;
import ads.AdCallback;

/**
 * Like VariantDispatcher, this is one class covering many library interfaces. variant is fixed at
 * construction and read only by the extractor and bundle methods.
 */
public final class ExtractorDispatcher implements AdCallback, Bundleable.Creator, ListenerSet.Event, Consumer, DrmSessionManager.DrmSessionReference, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory {
    public static final ExtractorDispatcher VARIANT_0 = new ExtractorDispatcher(0);
    public static final ExtractorDispatcher VARIANT_1 = new ExtractorDispatcher(1);
    public static final ExtractorDispatcher VARIANT_10 = new ExtractorDispatcher(10);
    public static final ExtractorDispatcher VARIANT_11 = new ExtractorDispatcher(11);
    public static final ExtractorDispatcher VARIANT_12 = new ExtractorDispatcher(12);
    public static final ExtractorDispatcher VARIANT_13 = new ExtractorDispatcher(13);
    public static final ExtractorDispatcher VARIANT_2 = new ExtractorDispatcher(2);
    public static final ExtractorDispatcher VARIANT_3 = new ExtractorDispatcher(3);
    public static final ExtractorDispatcher VARIANT_4 = new ExtractorDispatcher(4);
    public static final ExtractorDispatcher VARIANT_5 = new ExtractorDispatcher(5);
    public static final ExtractorDispatcher VARIANT_6 = new ExtractorDispatcher(6);
    public static final ExtractorDispatcher VARIANT_7 = new ExtractorDispatcher(7);
    public static final ExtractorDispatcher VARIANT_8 = new ExtractorDispatcher(8);
    public static final ExtractorDispatcher VARIANT_9 = new ExtractorDispatcher(9);

    // Selects which factory or creator this instance acts as
    public final int variant;

    public ExtractorDispatcher(int i) {
        this.variant = i;
    }

    @Override
    public final void OnClick(Ad ad, String str) {
    }

    @Override
    public final void OnDataNul(Ad ad, String str) {
    }

    @Override
    public final void OnSkip(Ad ad, String str) {
    }

    /**
     * Ignores variant. obj must be a DrmSessionEventListener.EventDispatcher, otherwise the cast
     * throws.
     */
    @Override
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
    }

    @Override
    public final Extractor[] createExtractors() {
        // Variant 9 gives FLAC and 10 gives AC-3. Every other value gives WAV.
        switch (this.variant) {
            case 9:
                return FlacExtractor.a();
            case 10:
                return Ac3Extractor.a();
            default:
                return WavExtractor.a();
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Every branch makes the same call and passes this instance along with uri and map.
        switch (this.variant) {
            case 9:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 10:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            default:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Variants 1, 2, 3, 5 and 12 decode their own types. Every other value, for example 0, 4
        // or 13, decodes a Cue.
        switch (this.variant) {
            case 1:
                return ExoPlaybackException.a(bundle);
            case 2:
                return MediaItem.LiveConfiguration.a(bundle);
            case 3:
                return Player.Commands.a(bundle);
            case 5:
                return Tracks.a(bundle);
            case 12:
                return AdPlaybackState.AdGroup.a(bundle);
            default:
                return Cue.a(bundle);
        }
    }

    /**
     * The lookup is the same for every variant and can throw any of the reflective exceptions
     * declared here.
     */
    @Override
    public final Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return DefaultExtractorsFactory.b();
    }

    /**
     * Ignores variant. obj must be a Player.Listener.
     */
    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onSeekProcessed();
    }

    @Override
    public final void onEnd(Ad ad, String str) {
    }

    @Override
    public final void onFaile(Ad ad, String str) {
    }

    /**
     * Only onShow does any work among the ad callbacks; it records an interstitial show.
     */
    @Override
    public final void onShow(Ad ad, String str) {
        int i = MainActivity.defaultTab;
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "interstitial");
    }

    @Override
    public final void release() {
        // release ignores variant.
        k_2.a();
    }
}
