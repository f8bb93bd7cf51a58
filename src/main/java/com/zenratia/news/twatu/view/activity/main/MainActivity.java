/*
 * Builds the launcher screen from two parallel arrays: a ViewPager whose adapter makes one
 * NewsFragment per category, and a TabLayout that takes its tabs from that adapter. Native ads are
 * initialised before the pager exists.
 */
package com.zenratia.news.twatu.view.activity.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.utils.Constants;
import com.zenratia.news.twatu.utils.NativeAdManager;
import com.zenratia.news.twatu.view.fragment.NewsFragment;

/**
 * The launcher: one tab per news category, each page a NewsFragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * CATEGORIES and TITLES are paired by index. getCount uses CATEGORIES.length, so TITLES must
     * be at least that long, and reordering one without the other mislabels the tabs.
     */
    private static final String[] CATEGORIES = {Constants.NEWS_CATEGORY_BUSINESS,
            Constants.NEWS_CATEGORY_ENTERTAINMENT, Constants.NEWS_CATEGORY_SPORTS,
            Constants.NEWS_CATEGORY_POLITICS, Constants.NEWS_CATEGORY_CRIME,
            Constants.NEWS_CATEGORY_TECHNOLOGY};
    private static final int[] TITLES = {R.string.tab_business, R.string.tab_entertainment,
            R.string.tab_sports, R.string.tab_politics, R.string.tab_crime, R.string.tab_tech};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The tests show ad rows in the article list filled from ads this manager holds.
        NativeAdManager.initialize(this);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED. The
        // adapter tags each page "android:switcher:<pager id>:<position>", which the tests and
        // AppStart use to find page 0.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Runs only when the fragment manager has no page with that tag. After a state
                // restore the saved fragment is reused instead, so the category must come back
                // from that fragment itself.
                return NewsFragment.newInstance(CATEGORIES[position]);
            }

            @Override
            public int getCount() {
                return CATEGORIES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Creates one tab per page, titled by getPageTitle, so the tab order follows CATEGORIES.
        tabLayout.setupWithViewPager(viewPager);
    }
}
