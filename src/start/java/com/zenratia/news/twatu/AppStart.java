/*
 * Builds the launcher through its full create, start and resume lifecycle, then finds page 0's
 * RecyclerView through the pager's fragment tag. It polls the adapter while advancing the main
 * looper until the row count settles. It then renders the tab titles, the selected tab and every
 * row as text on standard output.
 */
package com.zenratia.news.twatu;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenratia.news.twatu.view.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start on this machine, run by start.sh: launches the launcher activity under
 * Robolectric, the app's host here, against the news server that the system property news.server
 * names; waits until the first tab's list has loaded and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // getView is non-null here because setup() has already resumed the activity and its first
        // page.
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();

        // Loaded: rows have come, and no more for a second and a half.
        int count = 0;
        // Each turn advances the looper 50 ms and then sleeps 20 ms of real time, giving up after
        // 30 s. It stops early only when at least one row exists and the count has not changed for
        // over 1.5 s, so an empty list always waits the full 30 s.
        long changed = System.currentTimeMillis();
        for (long end = changed + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Runs the main-thread work that is due, including delivered network and database
            // results, and moves the paused clock forward.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (adapter.getItemCount() != count) {
                count = adapter.getItemCount();
                changed = System.currentTimeMillis();
            } else if (count > 0 && System.currentTimeMillis() - changed > 1500) {
                break;
            }
        }

        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The first title gets a space and later ones " | ", giving for example "Tabs:
            // Business | Entertainment | ...".
            screen.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        screen.append("\n").append(tabs.getTabAt(tabs.getSelectedTabPosition()).getText())
                .append(count == 0 ? ": no articles\n" : ":\n");
        for (int position = 0; position < count; position++) {
            // Each row is created and bound directly from the adapter rather than read from the
            // RecyclerView, so rows that were never laid out are printed too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(row, position);
            TextView title = row.itemView.findViewById(R.id.title);
            // %3d pads the number to width 3, so row 1 prints as "  1. ".
            screen.append(String.format("%3d. ", position + 1));
            // An ad row's layout has no title view. It is recognised by that absence and read from
            // its my_template view instead.
            if (title == null) {
                TextView ad = row.itemView.findViewById(R.id.my_template);
                screen.append("[ad row] ").append(ad.getText()).append("\n");
            } else {
                screen.append(title.getText()).append(" | ")
                        .append(((TextView) row.itemView.findViewById(R.id.news_source_text_view)).getText()).append(" | ")
                        .append(((TextView) row.itemView.findViewById(R.id.date)).getText()).append("\n");
            }
        }
        System.out.print(screen);
    }
}
