/*
 * Plain stand-in for the ad network's SDK, which can't be reached from here: it opens no
 * connection, fills no ad and calls nothing back, unless a test has queued native ads with
 * AdLoader.queueNativeAds. Loads native ads: it hands out only those that a test queued.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public class AdLoader {
    private static final Queue<UnifiedNativeAd> queued = new ArrayDeque<>();

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests: the ads that the next loadAds calls hand out, in order.
     */
    public static synchronized void queueNativeAds(UnifiedNativeAd... ads) {
        queued.addAll(Arrays.asList(ads));
    }

    /**
     * Hands up to count queued ads to the listener.
     */
    public void loadAds(AdRequest adRequest, int count) {
        for (int i = 0; i < count; i++) {
            UnifiedNativeAd ad;
            synchronized (AdLoader.class) {
                ad = queued.poll();
            }
            if (ad == null) {
                return;
            }
            listener.onUnifiedNativeAdLoaded(ad);
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
