/*
 * Holds the similar-articles list for the details screen and loads it from NewsRepository when
 * asked. loadSimilarNewsArticles passes a listener to the repository. A successful result is put
 * into a MutableLiveData, which the activity observes through getSimilarNewsArticles.
 */
package com.zenratia.news.twatu.view.activity.details;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.data.repository.NewsRepository;
import com.zenratia.news.twatu.view.listener.NewsFetchListener;

import java.util.List;

public class NewsDetailsViewModel extends AndroidViewModel {

    private final String TAG = NewsDetailsViewModel.class.getName();

    private NewsRepository repository;
    /**
     * Starts with no value, so observers receive nothing until the first successful load.
     */
    private MutableLiveData<List<NewsArticle>> similarNewsArticles;

    public NewsDetailsViewModel(Application application) {
        super(application);

        repository = new NewsRepository(application);
        similarNewsArticles = new MutableLiveData<>();
    }

    public void loadSimilarNewsArticles(long newsArticleId) {
        repository.loadSimilarNewsTo(newsArticleId, new NewsFetchListener() {

            @Override
            public void onNewsLoaded(List<NewsArticle> newsArticles) {
                Log.i(TAG, "onNewsLoaded: " + newsArticles.size());
                // setValue must run on the main thread, so this relies on the repository invoking
                // the callback there.
                similarNewsArticles.setValue(newsArticles);
            }

            // A failed load leaves the previous value in place, and observers are not notified.
            @Override
            public void onLoadingFailed(Exception e) {

            }
        });
    }

    public LiveData<List<NewsArticle>> getSimilarNewsArticles() {
        return similarNewsArticles;
    }
}
