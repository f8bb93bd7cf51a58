/*
 * Gives the Robolectric tests a shared base. serve sets what a local python3 server answers with,
 * article builds sample articles, waitFor pumps the main looper until a condition holds, and an
 * @After hook clears static app state. The server process and its data file are created on the
 * first serve call and reused by every later call in the same JVM, remembered through two system
 * properties.
 */
package com.zenratia.news.twatu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenratia.news.twatu.data.dao.NewsArticleDatabase;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.data.model.NewsCategory;
import com.zenratia.news.twatu.data.model.NewsSource;
import com.zenratia.news.twatu.utils.NativeAdManager;

import org.junit.After;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in news server (stubs/news_server.py) once per test run, points the app at it
 * with news.server, and resets the app's singletons (database, Glide, native ads) after each test.
 */
public abstract class AppTestSupport {
    /**
     * One day in milliseconds, computed as a long.
     */
    protected static final long DAY = 24 * 60 * 60 * 1000L;

    /** Serves the given articles, as JSON, from now on. */
    protected static synchronized void serve(String json) throws Exception {
        // news.stub.data serves as the started-once flag. The method is synchronized so that
        // concurrent first calls cannot start two servers.
        if (System.getProperty("news.stub.data") == null) {
            Path data = Files.createTempFile("news", ".json");
            // Port 0 is passed as the first argument and stderr is discarded. readLine below
            // blocks until the server prints its address as the first stdout line.
            Process server = new ProcessBuilder("python3", "stubs/news_server.py", "0", data.toString())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Kills the server when the JVM exits, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // The app reads news.server to find its API, so this must be set before an activity or
            // Api sends a request.
            System.setProperty("news.server", address);
            System.setProperty("news.stub.data", data.toString());
        }
        // The whole file is replaced on every call. The pull-to-refresh test relies on the next
        // fetch seeing only the latest content.
        Files.write(Paths.get(System.getProperty("news.stub.data")), json.getBytes(StandardCharsets.UTF_8));
    }

    protected static void serve(NewsArticle... articles) throws Exception {
        // Jackson writes each article through its getters, and by default writes Dates as
        // epoch-millisecond numbers. An empty argument list produces "[]".
        serve(new ObjectMapper().writeValueAsString(Arrays.asList(articles)));
    }

    protected static void serveShipped() throws Exception {
        // The path is relative to the working directory, so tests must run from the directory that
        // holds stubs/.
        serve(new String(Files.readAllBytes(Paths.get("stubs/news.json")), StandardCharsets.UTF_8));
    }

    /** A Zambian article of the category, published at the given time. */
    protected static NewsArticle article(long id, String category, long publishedMillis) {
        NewsSource source = new NewsSource();
        // Every built article shares source id 1 and the same source fields.
        source.setId(1);
        source.setSourceName("Lusaka Times");
        source.setFeedURL("https://www.lusakatimes.example/feed");
        source.setCountryCode("ZM");
        NewsCategory newsCategory = new NewsCategory();
        // Only the name is set. Callers vary its case and form, for example "Sports" or "sport".
        newsCategory.setCategoryName(category);
        NewsArticle article = new NewsArticle();
        article.setId(id);
        article.setTitle("Article " + id);
        article.setDescription("<p>About " + id + "</p>");
        article.setClickURL("{server}/articles/" + id);
        article.setPublishedDate(new Date(publishedMillis));
        article.setSource(source);
        article.setCategory(newsCategory);
        return article;
    }

    /** Runs the main looper, and moves its clock on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Uses a 15 s real-time budget. Each turn advances the looper 50 ms, then sleeps 20 ms so
        // that network and Room threads can post results. The condition is checked only after
        // idling, so even a condition that is already true costs one idle.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The BooleanSupplier loop cannot throw a checked exception, so an interrupt
                // becomes a test failure.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    @After
    public void resetSingletons() throws Exception {
        // Reads the database class's private static instance field by reflection. The database is
        // closed, and the field is set to null, so one test's database does not carry into the
        // next.
        Field instance = NewsArticleDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NewsArticleDatabase database = (NewsArticleDatabase) instance.get(null);
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
        // Resets Glide's global instance between tests.
        Glide.tearDown();
        // Empties the manager's private ads list, so ads loaded in one test are not handed out in
        // the next.
        Field ads = NativeAdManager.class.getDeclaredField("ads");
        ads.setAccessible(true);
        ((List<?>) ads.get(NativeAdManager.getInstance())).clear();
    }
}
