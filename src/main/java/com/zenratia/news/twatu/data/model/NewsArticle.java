/*
 * Holds one article as a plain bean that Room maps to a table row and that Jackson can write
 * through its getters. The id is the primary key, and the source and category objects are
 * flattened into the same row under column prefixes, so each article row carries its own copy of
 * them rather than a link to another table. It is Serializable, so an instance can be written with
 * Java serialization.
 */
package com.zenratia.news.twatu.data.model;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * A news article as the API sends it (dates in epoch milliseconds) and as news_article_table
 * stores it, with its source and category embedded.
 */
@Entity(tableName = "news_article_table")
public class NewsArticle implements Serializable {
    /**
     * Primary key. The repository tests expect that a fetched article whose id is already stored
     * leaves the stored copy unchanged.
     */
    @PrimaryKey
    private long id;
    private String title;
    /**
     * Room cannot store a Date itself, so a type converter maps it. DateConverter, tested
     * elsewhere, turns it into epoch milliseconds and back, and null into null.
     */
    private Date publishedDate;
    private String description;
    private String clickURL;
    private String thumbnailImageURL;
    /**
     * The prefix keeps the embedded id apart from this entity's own id. Source columns become
     * source_id, source_feedURL and so on.
     */
    @Embedded(prefix = "source_")
    private NewsSource source;
    /**
     * Category columns become category_id and category_categoryName. The test articles leave the
     * category id at 0 and set only the name.
     */
    @Embedded(prefix = "category_")
    private NewsCategory category;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public void setThumbnailImageURL(String thumbnailImageURL) {
        this.thumbnailImageURL = thumbnailImageURL;
    }

    public NewsSource getSource() {
        return source;
    }

    public void setSource(NewsSource source) {
        this.source = source;
    }

    public NewsCategory getCategory() {
        return category;
    }

    public void setCategory(NewsCategory category) {
        this.category = category;
    }
}
