/*
 * An empty public class with no fields or methods.
 */
package com.zenratia.news.twatu.data;

public class AA {
}
