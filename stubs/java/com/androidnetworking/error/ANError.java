/*
 * Stand-in for the com.androidnetworking HTTP client library (see AndroidNetworking): a failed
 * request, whether the connection failed, the server answered an error status or the body could
 * not be read.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
