/*
 * Shows one news article, passed in the launching intent under the extra "article", and lists
 * similar articles below it. onCreate binds the views, reads the article and fills the text
 * fields. It then asks NewsDetailsViewModel to load similar articles by article id, and the view
 * model's LiveData feeds SimilarNewsAdapter. When the adapter reports a click through
 * onNewsArticleClicked, this screen is replaced by a new instance for that article, and the
 * read-more button opens WebViewActivity with the current article. A scroll listener hides the
 * floating button while scrolling down and shows it again when scrolling up.
 */
package com.zenratia.news.twatu.view.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.abdularis.civ.CircleImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.utils.Tools;
import com.zenratia.news.twatu.utils.ViewAnimation;
import com.zenratia.news.twatu.view.activity.webview.WebViewActivity;
import com.zenratia.news.twatu.view.adapter.SimilarNewsAdapter;
import com.zenratia.news.twatu.view.listener.NewsArticleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailsActivity extends AppCompatActivity implements NewsArticleClickListener {

    private final String TAG = NewsDetailsActivity.class.getName();

    ImageView thumbnail;
    FloatingActionButton fab;
    /**
     * True while the fab is hidden, so the scroll listener can skip repeated hide or show
     * animations.
     */
    boolean hide = false;
    TextView authorTextView, shortDescriptionTextView, titleTextView, toolbarDateTextView, thumbnailSourceTextView;
    RecyclerView recyclerView;
    CircleImageView sourceFaviconImageView;
    Button readMoreButton;
    private SimilarNewsAdapter adapter;
    private long start;
    private NewsArticle newsArticle;
    NewsDetailsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        thumbnail = findViewById(R.id.thumbnail);
        fab = findViewById(R.id.fab);
        authorTextView = findViewById(R.id.authorTextView);
        shortDescriptionTextView = findViewById(R.id.description_textview);
        titleTextView = findViewById(R.id.title);
        toolbarDateTextView = findViewById(R.id.toolbar_date_textview);
        recyclerView = findViewById(R.id.recyclerView);
        sourceFaviconImageView = findViewById(R.id.source_favicon);
        thumbnailSourceTextView = findViewById(R.id.thumbnail_source);
        readMoreButton = findViewById(R.id.btb_read_more);

        // Scoped to this activity, so the same view model and its loaded list survive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(NewsDetailsViewModel.class);

        // Must run after fab is bound, because the scroll listener animates it.
        initComponent();
        initToolbar();


        // The caller must supply a serialized NewsArticle under "article"; if it is missing, the
        // next line throws a NullPointerException.
        newsArticle = (NewsArticle) getIntent().getSerializableExtra("article");

        authorTextView.setText(newsArticle.getSource().getSourceName());
        // Html.fromHtml turns the description's markup into plain text, dropping tags and decoding
        // entities.
        shortDescriptionTextView.setText(Html.fromHtml(newsArticle.getDescription()).toString());
        titleTextView.setText(newsArticle.getTitle());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Starts empty; the observer below swaps in the similar articles once they load.
        adapter = new SimilarNewsAdapter(new ArrayList<>(), this);
        adapter.setActivity(this);
        recyclerView.setAdapter(adapter);


        readMoreButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("article", newsArticle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        });

        // Each new list replaces the adapter's data wholesale and redraws every row.
        viewModel.getSimilarNewsArticles().observe(this, new Observer<List<NewsArticle>>() {
            @Override
            public void onChanged(List<NewsArticle> newsArticles) {
                Log.i(TAG, "onChanged: " + newsArticles.size());
                adapter.setNewsArticles(newsArticles);
                adapter.notifyDataSetChanged();
            }
        });

        // Formats the date as the month abbreviation and a two-digit day, in the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
        toolbarDateTextView.setText(sdf.format(newsArticle.getPublishedDate()));

        // The thread's body immediately posts its work back to the main thread, so the Glide
        // loads, view updates and load request all run on the UI thread.
        Thread thread = new Thread(() -> {
            runOnUiThread(() -> {

                Glide.with(this)
                        .load(newsArticle.getThumbnailImageURL())
                        .centerCrop()
                        .into(thumbnail);

                Glide.with(this)
                        .load(newsArticle.getSource().getFaviconURL())
                        .centerCrop()
                        .into(sourceFaviconImageView);

                String[] sourceFeedURL = newsArticle.getSource().getFeedURL().toLowerCase().split("\\/");

                // host part of the feed URL, without common subdomain prefixes
                final String home = sourceFeedURL[2].trim()
                        .replace("rss.", "")
                        .replace("www.", "")
                        .replace("feeds.", "");
                final String sourceURLBase = (home.startsWith(":")) ? home.replace(":", "") : home;
                final String sourceText = getResources().getString(R.string.source_text) + ": " + sourceURLBase;
                thumbnailSourceTextView.setText(sourceText);

                // The results arrive through the LiveData observed above.
                viewModel.loadSimilarNewsArticles(newsArticle.getId());

            });
        });

        thread.start();
        start = System.currentTimeMillis();
    }


    private void initComponent() {

        NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                // An unchanged y counts as scrolling down.
                if (y >= oldY) {
                    // scrolling down: hide the fab
                    if (hide) return;
                    ViewAnimation.hideFab(fab);
                    hide = true;
                } else {
                    if (!hide) return;
                    ViewAnimation.showFab(fab);
                    hide = false;
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default title so that only the layout's own views show text;
        // getSupportActionBar is non-null here only because setSupportActionBar ran first.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Tools.setSystemBarColor(this, R.color.green_800);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_article_share_save, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same finishAfterTransition path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than share closes the screen.
        if (item.getItemId() == R.id.action_share) {
            share();
        } else {
            finish();
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends, through a system chooser, a plain-text message with the title, the article's click
     * URL and a promotional line whose store link is built from this app's package name.
     */
    private void share() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, newsArticle.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, newsArticle.getTitle() + "\n" + newsArticle.getClickURL() + "\nDownload Twatu: \u200E Live news app to get latest news and Save data! \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share article"));
    }

    @Override
    public void onBackPressed() {
        // Finishes after running any reverse activity transition, instead of finishing at once.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onNewsArticleClicked(NewsArticle newsArticle) {
        // Opens the clicked similar article in a fresh instance and finishes this one, so the back
        // stack does not grow as the user hops between similar articles.
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        intent.putExtra("article", newsArticle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    private void log() {
        Log.i(TAG, "onDestroy: Logging news read");
    }

    @Override
    protected void onDestroy() {
        // Only writes a log line; nothing is stored here.
        log();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
