/*
 * Declares the Room database holding only the NewsArticle table at schema version 1, registers
 * DateConverter for its Date columns, and hands out one lazily built, process-wide instance
 * through a synchronized getter.
 */
package com.zenratia.news.twatu.data.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.zenratia.news.twatu.data.converter.DateConverter;
import com.zenratia.news.twatu.data.model.NewsArticle;

@Database(entities = {NewsArticle.class}, version = 1)
@TypeConverters({DateConverter.class})
public abstract class NewsArticleDatabase extends RoomDatabase {
    public abstract NewsArticleDAO newsArticleDAO();

    private static NewsArticleDatabase instance;

    public static synchronized NewsArticleDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity, and a schema
            // change with no migration drops and recreates the tables, which loses the stored
            // articles.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    NewsArticleDatabase.class, "news_database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
