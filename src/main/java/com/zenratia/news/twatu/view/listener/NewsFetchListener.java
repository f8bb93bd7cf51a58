/*
 * A callback pair that reports either the loaded list of news articles or the exception that
 * stopped loading.
 */
package com.zenratia.news.twatu.view.listener;

import com.zenratia.news.twatu.data.model.NewsArticle;

import java.util.List;

public interface NewsFetchListener {
    void onNewsLoaded(List<NewsArticle> newsArticles);
    void onLoadingFailed(Exception e);
}
