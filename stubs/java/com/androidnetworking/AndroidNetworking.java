/*
 * Stand-in for the com.androidnetworking HTTP client library, which no registry reachable here
 * serves: just the members that the app calls, written from its callers.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /**
     * Starts a GET request to the given address.
     */
    public static ANRequest get(String url) {
        return new ANRequest(url);
    }
}
