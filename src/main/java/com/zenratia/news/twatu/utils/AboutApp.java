/*
 * Holds the application's version string as a single constant.
 */
package com.zenratia.news.twatu.utils;

public final class AboutApp {

    public static final String VERSION = "1.0.0";

}
