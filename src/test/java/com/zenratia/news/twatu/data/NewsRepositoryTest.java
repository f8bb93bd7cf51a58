/*
 * Exercises the data layer end to end under Robolectric. Articles enter Room directly through
 * store or arrive over HTTP through serve. The assertions read the LiveData that
 * MainActivityViewModel and NewsDetailsViewModel expose, or the callbacks of Api and
 * NewsRepository. AppTestSupport closes the database after each test, so each test starts from an
 * empty store.
 */
package com.zenratia.news.twatu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.androidnetworking.error.ANError;
import com.zenratia.news.twatu.AppTestSupport;
import com.zenratia.news.twatu.data.dao.NewsArticleDatabase;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.data.repository.Api;
import com.zenratia.news.twatu.data.repository.NewsRepository;
import com.zenratia.news.twatu.view.activity.details.NewsDetailsViewModel;
import com.zenratia.news.twatu.view.activity.main.MainActivityViewModel;
import com.zenratia.news.twatu.view.listener.NewsFetchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsRepositoryTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single timestamp for the whole test, so expected published times compare exactly.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Inserts run on a separate thread, joined before returning, so the rows exist before the test
     * continues. By default Room refuses queries on the main thread.
     */
    private void store(NewsArticle... articles) throws InterruptedException {
        Thread thread = new Thread(() -> {
            for (NewsArticle article : articles) {
                NewsArticleDatabase.getInstance(app).newsArticleDAO().insert(article);
            }
        });
        thread.start();
        thread.join();
    }

    /**
     * Returns an empty list while no value has arrived, so waitFor conditions can call it before
     * the first delivery.
     */
    private static List<Long> ids(LiveData<List<NewsArticle>> data) {
        List<Long> ids = new ArrayList<>();
        if (data.getValue() != null) {
            for (NewsArticle article : data.getValue()) {
                ids.add(article.getId());
            }
        }
        return ids;
    }

    /**
     * Room's LiveData queries only while it has an observer. This forever-observer keeps it active
     * so that getValue fills in, and it is never removed.
     */
    private static LiveData<List<NewsArticle>> observe(LiveData<List<NewsArticle>> data) {
        data.observeForever(articles -> { });
        return data;
    }

    /**
     * Article 300 is stored two days old. 302 and 301 are fetched, and 303 is business, so it must
     * not appear. Newest first gives 301 (now), 302 (now minus 1 day), 300 (now minus 2 days). The
     * test also expects 301, served as "sport", to read back as "Sports".
     */
    @Test
    public void fetchedCategoryIsStoredAndComesBackNewestFirst() throws Exception {
        store(article(300, "Sports", now - 2 * DAY));
        serve(article(302, "Sports", now - DAY), article(301, "sport", now), article(303, "business", now));

        LiveData<List<NewsArticle>> sports = observe(new MainActivityViewModel(app, "sports").getNewsArticles());
        waitFor(() -> ids(sports).size() == 3);
        assertEquals("[301, 302, 300]", ids(sports).toString());
        assertEquals("Sports", sports.getValue().get(0).getCategory().getCategoryName());
        assertEquals(now, sports.getValue().get(0).getPublishedDate().getTime());
    }

    /**
     * The same Api object fetches twice. The second callback must list only article 2, so the
     * first fetch's results must not accumulate into the second.
     */
    @Test
    public void eachFetchOfAnApiHandsOnOnlyWhatThatFetchGot() throws Exception {
        serve(article(1, "business", now), article(2, "Sports", now));
        List<String> loaded = new ArrayList<>();
        Api api = new Api(app, new Api.NewsLoadListener() {
            @Override
            public void onNewsArticlesLoaded(List<NewsArticle> newsArticles) {
                List<Long> ids = new ArrayList<>();
                for (NewsArticle article : newsArticles) {
                    ids.add(article.getId());
                }
                loaded.add(ids.toString());
            }

            @Override
            public void onErrorFetchingNews(Exception e) {
                throw new AssertionError(e);
            }
        });
        api.getAll("business");
        waitFor(() -> loaded.size() == 1);
        api.getAll("sports");
        waitFor(() -> loaded.size() == 2);
        assertEquals("[[1], [2]]", loaded.toString());
    }

    /**
     * Article 1, at 11 days old, is past the ten-day cut. serve() with no arguments serves an
     * empty array, so only the stored rows decide the result, which is [2].
     */
    @Test
    public void articlesTenDaysOldOrMoreAreDropped() throws Exception {
        store(article(1, "business", now - 11 * DAY), article(2, "business", now));
        serve();

        LiveData<List<NewsArticle>> business = observe(new MainActivityViewModel(app, "business").getNewsArticles());
        waitFor(() -> ids(business).toString().equals("[2]"));
    }

    /**
     * The served copy of 7 is newer and retitled, yet the expected row keeps the stored title and
     * date. Both rows still sort newest first: 7 (1 day old) before 8 (2 days old).
     */
    @Test
    public void fetchedArticleWithAStoredIdKeepsTheStoredCopy() throws Exception {
        store(article(7, "business", now - DAY));
        NewsArticle changed = article(7, "business", now);
        changed.setTitle("Changed");
        serve(changed, article(8, "business", now - 2 * DAY));

        LiveData<List<NewsArticle>> business = observe(new MainActivityViewModel(app, "business").getNewsArticles());
        waitFor(() -> ids(business).size() == 2);
        assertEquals("Article 7", business.getValue().get(0).getTitle());
        assertEquals(now - DAY, business.getValue().get(0).getPublishedDate().getTime());
    }

    /**
     * Depends on the contents of stubs/news.json, where the test expects 101's similar articles to
     * be 102 and 103.
     */
    @Test
    public void similarArticlesReachTheDetailsViewModel() throws Exception {
        serveShipped();
        NewsDetailsViewModel viewModel = new NewsDetailsViewModel(app);
        LiveData<List<NewsArticle>> similar = observe(viewModel.getSimilarNewsArticles());
        viewModel.loadSimilarNewsArticles(101);
        waitFor(() -> similar.getValue() != null);
        assertEquals("[102, 103]", ids(similar).toString());
    }

    /**
     * A non-array body makes three calls fail: two category fetches, one for a category with no
     * tab, and one similar-news request. Each must report an ANError. Afterwards the business list
     * must still deliver an empty list rather than nothing.
     */
    @Test
    public void failedFetchesReachTheErrorPathAndBreakNothing() throws Exception {
        serve("this is not a JSON array");
        List<Exception> errors = new ArrayList<>();
        Api.NewsLoadListener listener = new Api.NewsLoadListener() {
            @Override
            public void onNewsArticlesLoaded(List<NewsArticle> newsArticles) {
                throw new AssertionError("loaded " + newsArticles.size());
            }

            @Override
            public void onErrorFetchingNews(Exception e) {
                errors.add(e);
            }
        };
        new Api(app, listener).getAll("weather");
        new Api(app, listener).getAll("business");
        new NewsRepository(app).loadSimilarNewsTo(101, new NewsFetchListener() {
            @Override
            public void onNewsLoaded(List<NewsArticle> newsArticles) {
                throw new AssertionError("loaded " + newsArticles.size());
            }

            @Override
            public void onLoadingFailed(Exception e) {
                errors.add(e);
            }
        });
        waitFor(() -> errors.size() == 3);
        for (Exception error : errors) {
            assertTrue(error instanceof ANError);
        }

        LiveData<List<NewsArticle>> business = observe(new MainActivityViewModel(app, "business").getNewsArticles());
        waitFor(() -> business.getValue() != null);
        assertEquals("[]", ids(business).toString());
    }
}
