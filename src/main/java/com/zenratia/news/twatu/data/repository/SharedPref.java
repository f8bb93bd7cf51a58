/*
 * Declares an empty class with no fields or methods.
 */
package com.zenratia.news.twatu.data.repository;

public class SharedPref {
}
