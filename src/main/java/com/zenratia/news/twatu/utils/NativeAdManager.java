/*
 * Keeps a single shared pool of native ads and hands them out one at a time through the Iterator
 * methods. initialize stores the context and starts a background load. The AdLoader callback later
 * appends each ad to a synchronized list. next removes and returns the ad at index. Emptying the
 * list, or an index past its end in hasNext, starts another load, and each load first clears the
 * list.
 */
package com.zenratia.news.twatu.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zenratia.news.twatu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NativeAdManager implements Iterable<UnifiedNativeAd>, Iterator<UnifiedNativeAd> {

    private static final int NUMBER_OF_ADS = 10;

    /**
     * Set by initialize. loadAds reads it to build the loader, so initialize must run before any
     * load.
     */
    private static Context context;

    /**
     * Created eagerly, so the test-device configuration in the constructor is applied when the
     * class loads.
     */
    private static final NativeAdManager instance = new NativeAdManager();
    private AdLoader adLoader;
    /**
     * Synchronized, because the loader callback appends ads while callers read and remove them.
     */
    private List<UnifiedNativeAd> ads = Collections.synchronizedList(new ArrayList<>());

     private int index = 0;

    final String  TAG = NativeAdManager.class.getSimpleName();


    private NativeAdManager() {

        List<String> testDeviceIds = Arrays.asList("825E9EB3A89D8DCC599D5A244C506457");
        // Registers the listed device ID as a test device for all later ad requests.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());

    }

    public static NativeAdManager getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        NativeAdManager.context = context;
        instance.loadAds();
    }

    /*
        Loads NUMBER_OF_ADS native ads in a new thread.
     */
    private void loadAds() {
        // Clearing and requesting run off the calling thread. Ads arrive later through the loader
        // callback, which appends them to ads.
        new Thread(() -> {
            //Clears all the ads and resets the index to 0
            ads.clear();
            index = 0;

            // The loader is built only on the first load and is reused after that.
            if (adLoader == null) {

                adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad_id))
                        .forUnifiedNativeAd(unifiedNativeAd -> {
                            ads.add(unifiedNativeAd);
                            Log.i(TAG, "Native Ad Loaded: " + unifiedNativeAd.getHeadline() + " Size: " + ads.size());

                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                    Log.i(TAG, "Native Ad Load Failed. Error code: " + i);

                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();
            }
            // Requests up to NUMBER_OF_ADS ads. Each one arrives separately through the callback
            // above.
            adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
        }).start();

    }

    @Override
    public Iterator<UnifiedNativeAd> iterator() {
        return this;
    }


    @Override
    public boolean hasNext() {
        try{
            // Returns false on an empty list without starting a load.
            return !ads.isEmpty() && ads.get(index) != null;
        }catch (IndexOutOfBoundsException e) {
            Log.i(TAG, "Loading More ads");
            loadAds();
            return false;
        }
    }

    @Override
    public UnifiedNativeAd next() {

            Log.i(TAG,"Current index: "+ index);

            // List.get throws when the list is empty, so callers should check hasNext first.
            // Removing at index shifts the following ads down, so repeated calls take them in
            // order.
            UnifiedNativeAd ad = ads.get(index);

            //Remove this ad from the ads list; the next ad moves up to the same index
            ads.remove(index);
            if(ads.isEmpty()){
                //Reset the index counter and load more ads
                index = 0;
                Log.i(TAG,"UnifiedNativeAd->next: Loading new ads");
                loadAds();
            }

            return ad;

    }
}
