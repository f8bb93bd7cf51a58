/*
 * Names a category by int id and categoryName. As an entity of its own it maps to
 * news_category_table. Embedded in NewsArticle, its two fields become prefixed columns of the
 * article row instead.
 */
package com.zenratia.news.twatu.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The category an article is filed under, such as "business" or "sport".
 */
@Entity(tableName = "news_category_table")
public class NewsCategory implements Serializable {
    @PrimaryKey
    private int id;
    private String categoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
