/*
 * Drives the details screen and the web reader under Robolectric, each built from an intent like
 * the one the app sends. The setup builds article 101 with a click link under the test server
 * named by the news.server property, then starts the details screen on it. Robolectric records
 * started activities instead of launching them, so each test reads the recorded intent and, for
 * the reader, builds the next activity from that intent by hand. The reader tests all go through
 * openReader, so they also depend on the read-more button.
 */
package com.zenratia.news.twatu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenratia.news.twatu.AppTestSupport;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.view.activity.details.NewsDetailsActivity;
import com.zenratia.news.twatu.view.activity.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The details screen and the web reader, each started with the intent that the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest extends AppTestSupport {
    private NewsArticle article;
    private NewsDetailsActivity details;

    @Before
    public void openDetails() throws Exception {
        serveShipped();
        article = article(101, "business", System.currentTimeMillis());
        // The link sits under the server prefix, which the reader test expects the url view to
        // show on its own.
        article.setClickURL(System.getProperty("news.server") + "/articles/101");
        details = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent().putExtra("article", article)).setup().get();
    }

    private WebViewActivity openReader() {
        details.findViewById(R.id.btb_read_more).performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent, so a test that
        // expects several must read them in the order they were started.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void tappingASimilarArticleOpensItInPlaceOfTheCurrentOne() {
        RecyclerView similar = details.findViewById(R.id.recyclerView);
        // The similar list fills after setup returns, so the test waits until both entries are in
        // the adapter and position 0 is laid out; without the holder check, the click below would
        // dereference null.
        waitFor(() -> similar.getAdapter().getItemCount() == 2 && similar.findViewHolderForAdapterPosition(0) != null);
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kwacha firms against the dollar", ((NewsArticle) intent.getSerializableExtra("article")).getTitle());
        // The old details screen finishes, so the chosen article replaces it instead of stacking a
        // second details screen on top.
        assertTrue(details.isFinishing());
    }

    @Test
    public void shareSendsTheTitleAndLinkThroughAChooser() {
        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // startsWith lets the shared text carry more after the title, a newline, the link and its
        // trailing newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Article 101\n" + article.getClickURL() + "\n"));
        // A chooser leaves the details screen open, unlike a similar-article tap.
        assertFalse(details.isFinishing());
    }

    @Test
    public void upLeavesTheDetails() {
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void readMoreOpensTheReaderOnTheArticle() {
        WebViewActivity reader = openReader();
        assertEquals("Article 101", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        assertEquals(System.getProperty("news.server"), ((TextView) reader.findViewById(R.id.url)).getText().toString());
        WebView webView = reader.findViewById(R.id.webview);
        assertEquals(article.getClickURL(), shadowOf(webView).getLastLoadedUrl());

        // Robolectric's WebView fetches nothing and fires no client callbacks, so the test calls
        // onPageFinished itself to reach the loaded state.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, article.getClickURL());
        assertEquals(View.GONE, reader.findViewById(R.id.lyt_progress).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.nested_scroll_view).getVisibility());
    }

    @Test
    public void pullingDownReloadsThePage() throws Exception {
        WebViewActivity reader = openReader();
        // SwipeRefreshLayout has no getter for its refresh listener, so the test reads the private
        // field; renaming that field in the library makes this line throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = reader.findViewById(R.id.swipe_to_refresh);
        // Setting the spinner on as a real pull would means the final check proves that
        // onPageFinished turned it off, not that it was never on.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        WebView webView = reader.findViewById(R.id.webview);
        // Exactly one reload shows the refresh reloads the current page rather than loading a new
        // URL.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, article.getClickURL());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backLeavesTheReader() {
        WebViewActivity reader = openReader();
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
