/*
 * Plain stand-in for the ad network's SDK, which can't be reached from here: it opens no
 * connection, fills no ad and calls nothing back, unless a test has queued native ads with
 * AdLoader.queueNativeAds. A banner that stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
