/*
 * Describes a publisher with an int id, feed and favicon URLs, a country code and a display name.
 * It maps to news_source_table on its own, and to source_-prefixed columns when embedded in an
 * article.
 */
package com.zenratia.news.twatu.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The publisher of an article: its feed, favicon and country.
 */
@Entity(tableName = "news_source_table")
public class NewsSource implements Serializable {
    @PrimaryKey
    private int id;
    private String feedURL;
    private String faviconURL;
    /**
     * The test articles use a two-letter code here.
     */
    private String countryCode;
    private String sourceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFeedURL() {
        return feedURL;
    }

    public void setFeedURL(String feedURL) {
        this.feedURL = feedURL;
    }

    public String getFaviconURL() {
        return faviconURL;
    }

    public void setFaviconURL(String faviconURL) {
        this.faviconURL = faviconURL;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
