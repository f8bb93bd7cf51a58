/*
 * Exposes the article list of one news category for the main screen, backed by a NewsRepository
 * built for that category. The LiveData is taken from the repository once, at construction, and
 * refresh delegates to the repository.
 */
package com.zenratia.news.twatu.view.activity.main;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.data.repository.NewsRepository;

import java.util.List;

public class MainActivityViewModel extends AndroidViewModel {

    private NewsRepository repository;
    private LiveData<List<NewsArticle>> newsArticles;
    private String newsCategory;

    /**
     * The extra String parameter means the default view model factory cannot build this class; a
     * factory must supply the category.
     */
    public MainActivityViewModel(Application application, String newsCategory) {
        super(application);

        repository = new NewsRepository(application, newsCategory);
        newsArticles = repository.getAll();

        this.newsCategory = newsCategory;
    }

    public LiveData<List<NewsArticle>> getNewsArticles() {
        return newsArticles;
    }

    public void refresh() {
        repository.refresh();
    }
}
