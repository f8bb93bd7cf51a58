/*
 * Plain stand-in for the ad network's SDK, which can't be reached from here: it opens no
 * connection, fills no ad and calls nothing back, unless a test has queued native ads with
 * AdLoader.queueNativeAds. Loads native ads: it hands out only those that a test queued.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
     * Takes up to count queued ads and hands them to the listener on the main thread, as the SDK
     * calls back there, all in one pass.
     */
    public void loadAds(AdRequest adRequest, int count) {
        List<UnifiedNativeAd> ads = new ArrayList<>();
        synchronized (AdLoader.class) {
            while (ads.size() < count && !queued.isEmpty()) {
                ads.add(queued.poll());
            }
        }
        if (!ads.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (UnifiedNativeAd ad : ads) {
                    listener.onUnifiedNativeAdLoaded(ad);
                }
            });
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
