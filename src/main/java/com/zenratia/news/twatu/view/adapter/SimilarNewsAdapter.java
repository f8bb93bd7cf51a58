/*
 * Feeds a RecyclerView of similar news items and turns every even position from 2 upward into a
 * native ad row. getItemViewType picks the row kind, and onCreateViewHolder inflates
 * item_similar_news or ad_item_similar_news to match. onBindViewHolder fills article rows through
 * populateDefaultView or passes the next ad from the shared NativeAdManager singleton to the row's
 * TemplateView. setActivity must run before article rows bind because Glide is started from that
 * Activity, and the list must be non-null whenever the RecyclerView asks for the item count. The
 * row count equals the list size, so ad rows take the indices of articles.
 */
package com.zenratia.news.twatu.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.utils.NativeAdManager;
import com.zenratia.news.twatu.view.activity.details.NewsDetailsActivity;
import com.zenratia.news.twatu.view.listener.NewsArticleClickListener;

import java.util.List;

public class SimilarNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    /**
     * Divisor for ad spacing: with 2, positions 2, 4 and 6 are ads, and positions 1, 3 and 5 are
     * articles.
     */
    private final int AD_POSITION = 2;
    private List<NewsArticle> newsArticles;
    private NewsArticleClickListener newsArticleClickListener;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first because 0 % AD_POSITION is 0, which would otherwise make the
        // first row an ad.
        if (position == 0)
            return DEFAULT_VIEW_TYPE;
        else if (position % AD_POSITION == 0)
            return NATIVE_AD_VIEW_TYPE;
        return DEFAULT_VIEW_TYPE;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView, categoryTextView, dateTextView;
        public ImageView imageView;
        public LinearLayout parentLayout;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.thumbnail);
            categoryTextView = v.findViewById(R.id.category);
            dateTextView = v.findViewById(R.id.date);
            titleTextView = v.findViewById(R.id.title);
            parentLayout = v.findViewById(R.id.lyt_parent);
        }

    }

    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;
        /**
         * Root of the inflated ad layout, used by onBindViewHolder to look up the TemplateView.
         */
        private View view;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        public UnifiedNativeAdViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SimilarNewsAdapter(List<NewsArticle> newsArticles, NewsArticleClickListener newsArticleClickListener) {
        this.newsArticles = newsArticles;
        this.newsArticleClickListener = newsArticleClickListener;

    }

    private Activity activity;

    public List<NewsArticle> getNewsArticles() {
        return newsArticles;
    }

    /**
     * Accepts only a NewsDetailsActivity but stores it as a plain Activity, which Glide.with uses
     * in populateDefaultView.
     */
    public void setActivity(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    public void setNewsArticles(List<NewsArticle> newsArticles) {
        this.newsArticles = newsArticles;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Every type other than DEFAULT_VIEW_TYPE gets the ad layout.
        if (viewType == DEFAULT_VIEW_TYPE) {
            View view = inflater.inflate(R.layout.item_similar_news, parent, false);
            // Return a new holder instance
            viewHolder = new ViewHolder(view);
        } else {
            View adView = inflater.inflate(R.layout.ad_item_similar_news, parent, false);
            // Return a new Ad holder instance
            viewHolder = new UnifiedNativeAdViewHolder(adView);
        }
        return viewHolder;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case DEFAULT_VIEW_TYPE:
                populateDefaultView(position, holder);
                break;
            case NATIVE_AD_VIEW_TYPE:
            default:
            // With no ad available, nothing is set and the row shows its view as it is. The break
            // inside the if only ends the switch, which execution would leave at that point
            // anyway.
            if (NativeAdManager.getInstance().hasNext()) {
                UnifiedNativeAd nativeAd = NativeAdManager.getInstance().next();
                UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
                    populateNativeAdView(nativeAd, adHolder.getAdView());
                    TemplateView template = adHolder.view.findViewById(R.id.my_template);
                    // Unlike the main news list, no theme-based style is applied, so the template
                    // keeps its layout's own styling.
                    template.setNativeAd(nativeAd);
                break;
            }
        }
    }

    private void populateDefaultView(int position, RecyclerView.ViewHolder holder) {

        // The click lambda below reports this captured article, so a click uses the data from bind
        // time even if setNewsArticles later replaces the list.
        NewsArticle newsArticle = newsArticles.get(position);
        //populate text views
        ((ViewHolder) holder).titleTextView.setText(newsArticle.getTitle());
        ((ViewHolder) holder).categoryTextView.setText(newsArticle.getSource().getSourceName());
        // fallback image for a missing thumbnail URL
        Object thumbnail = newsArticle.getThumbnailImageURL();
        // Glide accepts either a URL string or a drawable resource id, which is why thumbnail is
        // typed Object and is replaced by the no_thumbnail drawable when the URL is null or empty.
        if (newsArticle.getThumbnailImageURL() == null || newsArticle.getThumbnailImageURL().isEmpty())
            thumbnail = R.drawable.no_thumbnail;

        Glide.with(activity).load(thumbnail).into(((ViewHolder) holder).imageView);
        ((ViewHolder) holder).parentLayout.setOnClickListener(view -> {
            // pass the clicked article to the listener
            if (newsArticleClickListener != null)
                newsArticleClickListener.onNewsArticleClicked(newsArticle);
        });

    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // There is no null check, so a null list throws here; the list set through the constructor
        // or setNewsArticles has to be non-null while the adapter is attached.
        return newsArticles.size();
    }
}
