/*
 * Shows a scrolling list of news articles for one category and opens a details screen when an
 * article is tapped. The category comes from the newInstance arguments, is kept in saved state
 * across recreation, and goes through NewsViewModelFactory into a MainActivityViewModel scoped to
 * this fragment. onViewCreated binds the views to an empty adapter. Once onActivityCreated wires
 * the view model, each list it emits fades out the progress layout, reveals the list, stops any
 * pull-to-refresh spinner and replaces the adapter's data.
 */
package com.zenratia.news.twatu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.utils.ViewAnimation;
import com.zenratia.news.twatu.view.activity.details.NewsDetailsActivity;
import com.zenratia.news.twatu.view.activity.main.MainActivityViewModel;
import com.zenratia.news.twatu.view.adapter.NewsAdapter;
import com.zenratia.news.twatu.view.listener.NewsArticleClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NewsArticleClickListener {

    private final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Static, so it counts newInstance calls across every instance in the process; it is only
     * logged.
     */
    private static int instanceCount = 0;

    private View parent;
    RecyclerView recyclerView;
    private NewsAdapter newsAdapter;

    private static final String ARG_NEWS_CATEGORY = "NEWS_CATEGORY";
    private String newsCategory = null;

    LinearLayout layoutProgress;
    private MainActivityViewModel viewModel;
    RelativeLayout relativeLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;

    public NewsFragment() {
    }

    /**
     * The category must not be null, since equalsIgnoreCase is called on it. Any casing of
     * "sports", such as "Sports", is stored as lowercase "sports", and other values pass through
     * unchanged.
     */
    public static NewsFragment newInstance(String newsCategory) {
        newsCategory = newsCategory.equalsIgnoreCase("sports") ? "sports" : newsCategory;
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NEWS_CATEGORY, newsCategory);
        fragment.setArguments(args);
        instanceCount++;
        Log.i(NewsFragment.class.getSimpleName(), "InstanceCount: " + instanceCount);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A saved category takes precedence after recreation. Otherwise the arguments set by
        // newInstance are read, so a fragment built without them fails here.
        if (savedInstanceState != null) {
            newsCategory = savedInstanceState.getString(ARG_NEWS_CATEGORY);
        } else {
            newsCategory = getArguments().getString(ARG_NEWS_CATEGORY);
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(NewsFragment.class.getSimpleName(), "category = " + newsCategory);
        parent = view.findViewById(R.id.frame_layout);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        layoutProgress = view.findViewById(R.id.lyt_progress);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        relativeLayout = view.findViewById(R.id.relative_layout);

        // The adapter starts empty, and the observer swaps in each loaded list; taps on rows come
        // back through this fragment's onNewsArticleClicked.
        newsAdapter = new NewsAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setActivity(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        Log.i(TAG, "onViewCreated. Bundle Null? " + (savedInstanceState == null));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * This needs activity from onAttach and newsCategory from onCreateView. It must also run after
     * the view exists, because the observer is bound to the view lifecycle owner, so it is called
     * from onActivityCreated.
     */
    private void initViewModel() {
        NewsViewModelFactory factory = new NewsViewModelFactory(activity.getApplication(), newsCategory);
        viewModel = ViewModelProviders.of(this, factory).get(MainActivityViewModel.class);
        viewModel.getNewsArticles().observe(getViewLifecycleOwner(), newsArticles -> {
            Log.i(NewsFragment.class.getSimpleName(), String.format("Loaded %d (%s): ", newsArticles.size(), newsCategory));
            ViewAnimation.fadeOut(layoutProgress);
            // Shows the list 400 ms later, so the progress fade plays before the rows appear.
            new Handler().postDelayed(() -> recyclerView.setVisibility(View.VISIBLE), 400);
            // A load started by onRefresh ends the spinner here, which completes the refresh
            // cycle.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                if (newsAdapter.getItemCount() > 0) {
                    newsArticles.isEmpty();
                }
            }
            newsAdapter.setNewsArticles(newsArticles);
            newsAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the category across recreation so onCreateView can restore it.
        outState.putString(ARG_NEWS_CATEGORY, newsCategory);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, and initViewModel reads its application.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void showNewsArticles(List<NewsArticle> newsArticles) {
        activity.runOnUiThread(() -> {
        });
    }

    @Override
    public void onResume() {
        // viewModel is already set here because onActivityCreated runs before onResume.
        viewModel.getNewsArticles();
        newsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
        // The spinner is switched on here and switched off by the observer when the refreshed list
        // arrives.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onNewsArticleClicked(NewsArticle newsArticle) {
        Log.i(TAG, "onNewsArticleClicked: " + newsArticle.getTitle());
        // create intent to new activity
        Intent detailsActivity = new Intent(getContext(), NewsDetailsActivity.class);
        detailsActivity.putExtra("article", newsArticle);
        startActivity(detailsActivity);
    }

}
