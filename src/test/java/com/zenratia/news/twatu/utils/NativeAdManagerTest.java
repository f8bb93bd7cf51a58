/*
 * Checks that NativeAdManager hands out ads in the order they were queued with
 * AdLoader.queueNativeAds, loads more once a batch is used up, and can be walked with for-each.
 * waitFor pumps the main looper because loading completes through it.
 */
package com.zenratia.news.twatu.utils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zenratia.news.twatu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest extends AppTestSupport {

    /**
     * Overrides only getHeadline, which is enough to tell ads apart.
     */
    private static UnifiedNativeAd ad(String headline) {
        return new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return headline;
            }
        };
    }

    @Test
    public void handsOutAQueuedBatchInOrderThenLoadsTheNext() {
        AdLoader.queueNativeAds(ad("A"), ad("B"), ad("C"));
        NativeAdManager.initialize(RuntimeEnvironment.getApplication());
        NativeAdManager ads = NativeAdManager.getInstance();
        List<String> headlines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            waitFor(ads::hasNext);
            // D is queued just before the last ad of the first batch is taken. The test then
            // expects D from the next hasNext and next calls.
            if (i == 2) {
                AdLoader.queueNativeAds(ad("D"));
            }
            headlines.add(ads.next().getHeadline());
        }
        assertEquals("[A, B, C]", headlines.toString());

        waitFor(ads::hasNext);
        assertEquals("D", ads.next().getHeadline());
    }

    @Test
    public void forEachYieldsTheLoadedAds() {
        AdLoader.queueNativeAds(ad("A"));
        NativeAdManager.initialize(RuntimeEnvironment.getApplication());
        waitFor(NativeAdManager.getInstance()::hasNext);
        List<String> headlines = new ArrayList<>();
        // Uses the manager as an Iterable. Only A was queued, so one pass yields [A].
        for (UnifiedNativeAd ad : NativeAdManager.getInstance()) {
            headlines.add(ad.getHeadline());
        }
        assertEquals("[A]", headlines.toString());
    }
}
