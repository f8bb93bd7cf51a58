/*
 * Mediates between the local Room cache and the remote news API for one category. The category
 * constructor starts observing that category's rows, queues a purge of old articles and starts a
 * network fetch. Each fetched article is then inserted on its own background task, so the LiveData
 * returned by getAll refreshes as rows land. loadSimilarNewsTo skips the cache and delivers
 * recommendations straight to a listener.
 */
package com.zenratia.news.twatu.data.repository;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenratia.news.twatu.data.dao.NewsArticleDAO;
import com.zenratia.news.twatu.data.dao.NewsArticleDatabase;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.view.listener.NewsFetchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class NewsRepository {
    private final String TAG = NewsRepository.class.getSimpleName();
    private NewsArticleDAO newsDao;
    private LiveData<List<NewsArticle>> newsArticles;
    private  LiveData<List<NewsArticle>> similarNewsArticles;
    private String newsCategory;
    private Api api;
    private final Application application;

    /**
     * Provides DAO access only; newsArticles and newsCategory stay null, so getAll returns null
     * for an instance built this way.
     */
    public NewsRepository(Application application) {
        this.application = application;
        NewsArticleDatabase db = NewsArticleDatabase.getInstance(application);
        newsDao = db.newsArticleDAO();
    }

    public NewsRepository(Application application, String newsCategory) {
        this.application = application;
        this.newsCategory = newsCategory;
        NewsArticleDatabase db = NewsArticleDatabase.getInstance(application);
        newsDao = db.newsArticleDAO();
        // Room LiveData from the DAO; it updates itself whenever the inserts queued below write to
        // the article table.
        newsArticles =  newsDao.getNewsArticlesByCategory(this.newsCategory);
        Log.i(TAG, "Constructor: "+newsArticles.getValue());
        // AsyncTask.execute runs tasks one at a time in submission order. This purge is therefore
        // queued ahead of the inserts that the network response queues later.
        new DeleteOldNewsArticlesTask(newsDao).execute();
        loadFromApi();
    }

    public void insert(NewsArticle newsArticle) {
        new InsertNewsArticleTask(newsDao).execute(newsArticle);
    }

    public LiveData<List<NewsArticle>> getAll() {
        return newsArticles;
    }

    private void loadFromApi() {
        // Each call builds a fresh Api, so a refresh does not share a result list with earlier
        // loads.
        api = new Api(this.application, new Api.NewsLoadListener() {
            @Override
            public void onNewsArticlesLoaded(List<NewsArticle> newsArticles) {
                Log.i(NewsRepository.class.getSimpleName(), "Loaded from network: "+newsArticles.size());
                // Every article becomes its own insert task, and all of them go through the same
                // serial queue.
                for(NewsArticle newsArticle: newsArticles){
                    insert(newsArticle);
                }
            }

            @Override
            public void onErrorFetchingNews(Exception e) {

            }
        });
        api.getAll(newsCategory);
    }

    public void refresh(){
        loadFromApi();
    }

    /**
     * The list and mapper are local to this call, so concurrent calls do not mix results. Both
     * outcomes call the listener without a null check.
     */
    public void loadSimilarNewsTo(long newsId, final NewsFetchListener newsFetchListener) {
    final List<NewsArticle>  newsArticles= new ArrayList<>();
        final ObjectMapper objectMapper= new ObjectMapper();
        Log.i(TAG, "loadSimilarNewsTo: "+newsId );
        // High priority and a seven-day max-age cache control let a repeated request for the same
        // newsId accept a cached response up to a week old.
        AndroidNetworking.get(Api.RECOMMENDATIONS)
                .addHeaders("COUNTRY_CODE", "ZM")
                .addQueryParameter("newsId",""+newsId)
                .setPriority(Priority.HIGH)
                .setMaxAgeCacheControl(7, TimeUnit.DAYS)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i(TAG, response.toString());
                        try {
                            // Unlike Api.getAll, no "sport" renaming happens here. Any element
                            // that fails to parse discards the whole batch, and onLoadingFailed is
                            // called instead.
                            for(int i=0; i <response.length(); i++){
                                NewsArticle article = objectMapper.readValue(response.get(i).toString(), NewsArticle.class);
                                newsArticles.add(article);
                                Log.i(TAG, "Received Similar Item: "+article.getTitle() );
                            }
                            newsFetchListener.onNewsLoaded(newsArticles);
                        } catch (final Exception e) {
                            e.printStackTrace();
                            newsFetchListener.onLoadingFailed(e);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i(TAG, anError.toString());
                        anError.printStackTrace();
                        newsFetchListener.onLoadingFailed(anError);
                    }
                });
    }


    private static class InsertNewsArticleTask extends AsyncTask<NewsArticle, Void, Void> {

        private NewsArticleDAO newsDao;

        public InsertNewsArticleTask(NewsArticleDAO newsDao) {
            this.newsDao = newsDao;
        }

        @Override
        protected Void doInBackground(NewsArticle... params) {
            // Only the first argument is inserted; insert always executes this task with a single
            // article.
            newsDao.insert(params[0]);
            return null;
        }
    }

    private static class DeleteOldNewsArticlesTask extends AsyncTask<Void, Void, Void> {
        private NewsArticleDAO newsDao;
        public DeleteOldNewsArticlesTask(NewsArticleDAO newsDao){
            this.newsDao = newsDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs the DAO's purge off the main thread, where Room queries are rejected by
            // default.
            newsDao.deleteOldArticlesIfNecessary();
            return null;
        }
    }
}
