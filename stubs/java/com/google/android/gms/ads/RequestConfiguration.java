/*
 * Plain stand-in for the ad network's SDK, which can't be reached from here: it opens no
 * connection, fills no ad and calls nothing back, unless a test has queued native ads with
 * AdLoader.queueNativeAds. Settings for all requests; the stand-in keeps none.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
