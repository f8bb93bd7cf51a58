/*
 * Gathers shared string and number constants in one place. The category values are short lowercase
 * words, and COUNTRY holds a two-letter country value. Several of the other strings look like keys
 * under which values are stored or passed between parts of the app. COUNTRY holds a value, while
 * COUNTRY_CODE holds a different key string.
 */
package com.zenratia.news.twatu.utils;

public final class Constants {

    /**
     * The count of views after which an interstitial ad is shown, judging by its name; its use is
     * not in these files.
     */
    public static final int INTERSTITIAL_AD_VIEW_TRIGGER_INTERVAL = 5;

    public static final String NEWS_CATEGORY_BUSINESS = "business";
    public static final String NEWS_CATEGORY_ENTERTAINMENT = "entertainment";
    public static final String NEWS_CATEGORY_SPORTS = "sports";
    public static final String NEWS_CATEGORY_POLITICS = "politics";
    public static final String NEWS_CATEGORY_CRIME = "crime";
    public static final String NEWS_CATEGORY_TECHNOLOGY = "tech";
    public static final String COUNTRY = "ZM";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    /**
     * The key string "newsId" does not match the constant's name.
     */
    public static final String ARTICLE_ID = "newsId";
    public static final String ARTICLE = "article";

    public static final String NEWS_USER_TOKEN = "NEWS_USER_TOKEN";
    public static final String SEARCH_QUERY = "search_query";

    public static final String RATING = "rating";
    public static final String TOKEN = "token";

    public static final String OLD_USER_TOKEN = "oldToken";
    public static final String NEW_USER_TOKEN = "newToken";
}
