package app.ui.callbacks;

import android.net.Uri;
import android.os.Bundle;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.activity.GuideActivity;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.util.Consumer;

import java.util.List;
import java.util.Map;

import api.Analytics;
import ads.Ad;
import ads.AdCallback;

/**
 * One class standing in for several library callbacks. variant is fixed at construction, and only
 * some methods read it; the rest behave the same for every instance.
 */
public final class VariantDispatcher implements AdCallback, Bundleable.Creator, Consumer, ExtractorsFactory, ChunkExtractor.Factory {
    public static final VariantDispatcher VARIANT_0 = new VariantDispatcher(0);
    public static final VariantDispatcher VARIANT_1 = new VariantDispatcher(1);
    public static final VariantDispatcher VARIANT_10 = new VariantDispatcher(10);
    public static final VariantDispatcher VARIANT_11 = new VariantDispatcher(11);
    public static final VariantDispatcher VARIANT_12 = new VariantDispatcher(12);
    public static final VariantDispatcher VARIANT_2 = new VariantDispatcher(2);
    public static final VariantDispatcher VARIANT_3 = new VariantDispatcher(3);
    public static final VariantDispatcher VARIANT_4 = new VariantDispatcher(4);
    public static final VariantDispatcher VARIANT_5 = new VariantDispatcher(5);
    public static final VariantDispatcher VARIANT_6 = new VariantDispatcher(6);
    public static final VariantDispatcher VARIANT_7 = new VariantDispatcher(7);
    public static final VariantDispatcher VARIANT_8 = new VariantDispatcher(8);
    public static final VariantDispatcher VARIANT_9 = new VariantDispatcher(9);

    // Selects which factory or creator this instance acts as
    public final int variant;

    public VariantDispatcher(int i) {
        this.variant = i;
    }

    /**
     * All ad callbacks do nothing except onShow, which records an interstitial show.
     */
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
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
    }

    @Override
    public final Extractor[] createExtractors() {
        // Variants 7, 8 and 9 choose their own extractor set. Every other value, including 0,
        // falls back to the ADTS extractors.
        switch (this.variant) {
            case 7:
                return com.google.android.exoplayer2.extractor.b_2.b();
            case 8:
                return MatroskaExtractor.a();
            case 9:
                return Mp4Extractor.b();
            default:
                return AdtsExtractor.a();
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Every branch makes the same call and passes this instance along with uri and map.
        switch (this.variant) {
            case 7:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 8:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 9:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            default:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    @Override
    public final ChunkExtractor createProgressiveMediaExtractor(int i, Format format, boolean z, List list, TrackOutput trackOutput, PlayerId playerId) {
        // Ignores variant, so every instance builds the same bundled chunk extractor.
        return BundledChunkExtractor.a(i, format, z, list, trackOutput, playerId);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Variants 1 to 5 decode specific types. Any other value decodes a TrackGroup, so an
        // unexpected variant yields a TrackGroup instead of an error.
        switch (this.variant) {
            case 1:
                return HeartRating.b(bundle);
            case 2:
                return MediaMetadata.a(bundle);
            case 3:
                return PercentageRating.b(bundle);
            case 4:
                return Rating.a(bundle);
            case 5:
                return Timeline.a(bundle);
            default:
                return TrackGroup.a(bundle);
        }
    }

    @Override
    public final void onEnd(Ad ad, String str) {
    }

    @Override
    public final void onFaile(Ad ad, String str) {
    }

    @Override
    public final void onShow(Ad ad, String str) {
        int i = GuideActivity.clickCount;
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "interstitial");
    }
}
