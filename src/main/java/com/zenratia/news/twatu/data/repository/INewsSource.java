/*
 * Declares a source that exposes all news articles as observable LiveData.
 */
package com.zenratia.news.twatu.data.repository;

import androidx.lifecycle.LiveData;

import com.zenratia.news.twatu.data.model.NewsArticle;

import java.util.List;

public interface INewsSource {
    LiveData<List<NewsArticle>> getAll();
}
