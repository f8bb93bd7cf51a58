/*
 * Declares the Room operations on news_article_table: single-row insert, update and delete, a full
 * wipe, a purge of articles older than ten days, and two LiveData reads sorted newest first.
 */
package com.zenratia.news.twatu.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zenratia.news.twatu.data.model.NewsArticle;

import java.util.List;

@Dao
public interface NewsArticleDAO {
    /**
     * On a key conflict the new row is dropped and the stored one is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(NewsArticle newsArticle);

    @Delete
    void delete(NewsArticle newsArticle);

    @Update
    void update(NewsArticle newsArticle);

    @Query("DELETE FROM news_article_table")
    void deleteAllNewsArticles();

    // publishedDate is stored in epoch milliseconds
    @Query("DELETE FROM news_article_table WHERE publishedDate <= (strftime('%s','now','-10 day') * 1000)")
    void deleteOldArticlesIfNecessary();

    @Query("SELECT * FROM news_article_table ORDER BY publishedDate DESC")
    LiveData<List<NewsArticle>> getAllNewsArticles();

    /**
     * Only the stored name is lowercased, so the argument must already be lowercase to match, and
     * at most 100 rows come back.
     */
    @Query("SELECT * FROM news_article_table WHERE lower(category_categoryName) =? ORDER BY publishedDate DESC LIMIT 100")
    LiveData<List<NewsArticle>> getNewsArticlesByCategory(String categoryName);
}
