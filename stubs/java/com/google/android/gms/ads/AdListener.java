/*
 * Plain stand-in for the ad network's SDK, which can't be reached from here: it opens no
 * connection, fills no ad and calls nothing back, unless a test has queued native ads with
 * AdLoader.queueNativeAds. Receives ad events; this stand-in sends none by itself.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
