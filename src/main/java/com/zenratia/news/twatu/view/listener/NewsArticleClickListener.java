/*
 * Callback for a tap on a news article; NewsFragment implements it and passes itself to
 * NewsAdapter.
 */
package com.zenratia.news.twatu.view.listener;

import com.zenratia.news.twatu.data.model.NewsArticle;

public interface NewsArticleClickListener {
    void onNewsArticleClicked(NewsArticle newsArticle);
}
