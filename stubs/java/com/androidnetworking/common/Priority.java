/*
 * Stand-in for the com.androidnetworking HTTP client library (see AndroidNetworking): the
 * priority a request asks for. This stand-in runs every request on its own thread at once.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
