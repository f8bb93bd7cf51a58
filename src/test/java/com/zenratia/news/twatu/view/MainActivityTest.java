/*
 * Drives the launcher under Robolectric against served JSON and checks the first page: tab titles,
 * row texts, a native ad row, pull-to-refresh, restore from saved state, and a tap through to the
 * details screen. Helpers find page 0 by its pager fragment tag. They read a row's text by
 * scrolling the RecyclerView so that a holder is laid out for it.
 */
package com.zenratia.news.twatu.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.zenratia.news.twatu.AppTestSupport;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.view.activity.details.NewsDetailsActivity;
import com.zenratia.news.twatu.view.activity.main.MainActivity;
import com.zenratia.news.twatu.view.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    /**
     * Set by start() or by the restore test, and read by every helper below.
     */
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private NewsFragment firstTab() {
        return (NewsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
    }

    private RecyclerView list() {
        return firstTab().getView().findViewById(R.id.recyclerView);
    }

    /**
     * Scrolls, then idles 50 ms so that layout runs. It returns null when the row still has no
     * holder, which waitFor conditions treat as "not yet".
     */
    private String text(int position, int id) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // text() scrolls to each row in turn, so rows off-screen are read as well.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            titles.add(text(i, R.id.title));
        }
        return titles;
    }

    @Test
    public void launcherShowsTheCategoryTabsAndTheBusinessRows() throws Exception {
        serveShipped();
        start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals("[Business, Entertainment, Sports, Politics, Crime, Tech]", tabTitles.toString());

        // Checks both the row count and that the third row is bound, because the adapter can
        // report rows before layout has made their holders.
        waitFor(() -> list().getAdapter().getItemCount() == 3 && text(2, R.id.title) != null);
        assertEquals("[Copper output rises on the Copperbelt, Kwacha firms against the dollar, "
                + "New bank opens branches in Ndola]", titles().toString());
        assertEquals("Lusaka Times", text(0, R.id.news_source_text_view));
        // Hour and minute are matched as any two digits, since they depend on the machine's time
        // zone.
        assertTrue(text(0, R.id.date).matches("Wed, 16, Dec, 26, \\d\\d:\\d\\d"));
    }

    @Test
    public void pullingDownFetchesTheCategoryAgain() throws Exception {
        long now = System.currentTimeMillis();
        serve(article(1, "business", now - DAY));
        start();
        waitFor(() -> list().getAdapter().getItemCount() == 1);

        serve(article(1, "business", now - DAY), article(2, "business", now));
        SwipeRefreshLayout swipe = firstTab().getView().findViewById(R.id.swipe_to_refresh);
        // Calls the listener directly instead of making a gesture. The spinner must show at once,
        // then be off once both articles are listed newest first.
        firstTab().onRefresh();
        assertTrue(swipe.isRefreshing());
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("[Article 2, Article 1]", titles().toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tenthRowShowsAQueuedNativeAd() throws Exception {
        // Twelve articles one minute apart, with id 1 the newest, so they sort by id.
        NewsArticle[] articles = new NewsArticle[12];
        for (int i = 0; i < articles.length; i++) {
            articles[i] = article(i + 1, "business", System.currentTimeMillis() - i * 60000L);
        }
        serve(articles);
        for (int i = 1; i <= 10; i++) {
            final String headline = "Native ad " + i;
            AdLoader.queueNativeAds(new UnifiedNativeAd() {
                @Override
                public String getHeadline() {
                    return headline;
                }
            });
        }
        start();
        // Expects 12 rows with position 10 holding ad text, and position 11 showing Article 12.
        waitFor(() -> list().getAdapter().getItemCount() == 12
                && !TextUtils.isEmpty(text(10, R.id.my_template)));
        assertTrue(text(10, R.id.my_template).startsWith("Native ad "));
        TextView ad = list().findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.my_template);
        assertEquals(0xFF212121, ad.getCurrentTextColor());
        assertEquals("Article 12", text(11, R.id.title));
    }

    @Test
    public void aTabRestoredFromSavedStateLoadsItsCategory() throws Exception {
        serveShipped();
        Bundle state = new Bundle();
        // A first activity saves its state into the Bundle, and a second is built from it, so the
        // pager restores its page fragments instead of making new ones.
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(state);
        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        waitFor(() -> list().getAdapter().getItemCount() == 3 && text(0, R.id.title) != null);
        assertEquals("Copper output rises on the Copperbelt", text(0, R.id.title));
    }

    @Test
    public void tappingARowOpensTheArticleDetails() throws Exception {
        serveShipped();
        start();
        waitFor(() -> list().getAdapter().getItemCount() == 3 && text(0, R.id.title) != null);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();

        // Under Robolectric the click only records the intent. It is then used to build
        // NewsDetailsActivity directly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        assertEquals("Copper output rises on the Copperbelt", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("Lusaka Times", ((TextView) details.findViewById(R.id.authorTextView)).getText().toString());
        assertEquals("Mines on the Copperbelt raised output by 8% this quarter.",
                ((TextView) details.findViewById(R.id.description_textview)).getText().toString().trim());
        assertEquals("Dec 16", ((TextView) details.findViewById(R.id.toolbar_date_textview)).getText().toString());
        TextView source = details.findViewById(R.id.thumbnail_source);
        // The source label fills in later than the other views, so it is polled.
        waitFor(() -> source.getText().length() > 0);
        assertEquals("Source: lusakatimes.example", source.getText().toString());
    }
}
