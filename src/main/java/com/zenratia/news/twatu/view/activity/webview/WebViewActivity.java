/*
 * Shows an article's click URL in a WebView, with a toolbar carrying the article's title and base
 * URL, plus a banner ad and an occasional interstitial ad. onCreate reads the article from the
 * "article" intent extra before initializeWebView and setupToolbar use it. Pull-to-refresh reloads
 * the page, and the WebViewClient stops the spinner when loading finishes. On back, a random roll
 * decides whether a loaded interstitial is shown first; in that case the activity finishes when
 * the ad is closed.
 */
package com.zenratia.news.twatu.view.activity.webview;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.utils.Tools;

import java.util.Random;

public class WebViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = WebViewActivity.class.getName();

    Toolbar toolbar;
    TextView toolbarTitleTextView, toolbarUrlTextView;
    WebView webView;
    LinearLayout layoutProgress;
    NestedScrollView nestedScrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    NewsArticle article;
    AdView adView;


    /**
     * Stays null when the roll in initializeAds fails, which is why onBackPressed checks for null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitleTextView = findViewById(R.id.title);
        toolbarUrlTextView = findViewById(R.id.url);
        webView = findViewById(R.id.webview);
        adView = findViewById(R.id.adView);
        layoutProgress = findViewById(R.id.lyt_progress);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Must be read before initializeWebView and setupToolbar, which both dereference it.
        article = (NewsArticle) getIntent().getSerializableExtra("article");

        initializeWebView();

        setupToolbar();

        initializeAds();
    }

    private void initializeAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is created on about half of launches; otherwise only the banner loads.
        if (adCanShow()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.i(TAG, "Failed to load Ad");
                    // Each failure starts another load with a fresh request, so loading is retried
                    // for as long as it keeps failing.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    private void initializeWebView() {
        webView.getSettings().setAppCacheEnabled(true);
        // JavaScript and DOM storage are on so that script-driven article pages render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(article.getClickURL());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i(TAG, "onReceivedError: " + error.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also fires after a pull-to-refresh reload, which is what stops the refresh
                // spinner.
                layoutProgress.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private void setupToolbar() {

        toolbar.setNavigationIcon(R.drawable.close_vector);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        getSupportActionBar().setTitle(article.getTitle());

        String lowerCaseURL = article.getClickURL().toLowerCase();
        // scheme and host: everything before the first "/" after "https://"
        int baseEnd = lowerCaseURL.indexOf("/", 8);
        String baseURL = baseEnd < 0 ? article.getClickURL() : article.getClickURL().substring(0, baseEnd);

        // Colouring the status bar through Window needs API 21; the Tools calls after this block
        // run on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.finestWhite));
        }

        Tools.setSystemBarColor(this, R.color.grey_10);
        Tools.setSystemBarLight(this);

        toolbarTitleTextView.setText(article.getTitle());
        toolbarUrlTextView.setText(baseURL);

    }

    /**
     * Each call rolls two digits from 0 to 9 and returns true when their sum is even: 3+7=10 gives
     * true, while 4+7=11 gives false. The sum is even exactly when both digits share parity, so
     * the chance is one half.
     */
    private boolean adCanShow() {
        return (new Random().nextInt(10) + new Random().nextInt(10)) % 2 == 0;
    }

    @Override
    public void onBackPressed() {
        // This is a second, independent roll, and the roll in initializeAds must also have passed,
        // so the interstitial is shown on at most about a quarter of back presses.
        if (adCanShow()) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                Log.i(TAG, "Ad Loaded");
                mInterstitialAd.show();
                // Replaces the retry listener from initializeAds; the activity finishes only when
                // the shown ad is closed, not on this back press.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                Log.i(TAG, "Ad Not Loaded");
                // Starts a new load, then leaves the screen without waiting for it.
                if (mInterstitialAd != null)
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe is cleared in onPageFinished.
        webView.reload();
    }
}
