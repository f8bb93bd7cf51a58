/*
 * Stand-in for the com.androidnetworking HTTP client library (see AndroidNetworking): receives a
 * request's JSON array, or its error, on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
