/*
 * Declares an empty public class that has no fields or methods.
 */
package com.zenratia.news.twatu.view;

public class DD {

}
