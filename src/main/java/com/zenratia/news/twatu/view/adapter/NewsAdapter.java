/*
 * Feeds a RecyclerView with news article rows and turns every tenth position after the first into
 * a native ad row. getItemViewType decides the row kind, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder then either fills an article row from the list
 * through populateDefaultView or takes the next ad from the shared NativeAdManager singleton and
 * puts it in a template. The article list, click listener and Activity are held as adapter state,
 * and setActivity must be called before the first article row binds because Glide is started from
 * that Activity. The row count equals the list size, so an ad row sits at an article's index
 * instead of being inserted beside it.
 */
package com.zenratia.news.twatu.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenratia.news.twatu.R;
import com.zenratia.news.twatu.data.model.NewsArticle;
import com.zenratia.news.twatu.utils.NativeAdManager;
import com.zenratia.news.twatu.view.listener.NewsArticleClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
     * onCreateViewHolder treats any value other than DEFAULT_VIEW_TYPE as an ad row.
     */
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    /**
     * Backing list, which may be null; getItemCount then reports no rows. setNewsArticles replaces
     * it wholesale and sends no change notification from this class.
     */
    private List<NewsArticle> newsArticles;
    private NewsArticleClickListener newsArticleClickListener;

    /**
     * Positions 10, 20, 30 and so on become ad rows, and position 0 is excluded explicitly because
     * 0 % 10 is also 0. For example, position 9 gives DEFAULT_VIEW_TYPE and position 10 gives
     * NATIVE_AD_VIEW_TYPE.
     */
    public int getItemViewType(int position){
        if (position!=0 && position % 10 == 0)
            return NATIVE_AD_VIEW_TYPE;
        return DEFAULT_VIEW_TYPE;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per inflated item_news_article view, so binding does not
         * repeat the findViewById calls.
         */
        public TextView titleTextView,newsSourceTextView,dateTextView;
        public ImageView imageView;
        public LinearLayout parentLayout;

        public ViewHolder(View v) {
            super(v);
            imageView =  v.findViewById(R.id.image);
            newsSourceTextView = v.findViewById(R.id.news_source_text_view);
            dateTextView = v.findViewById(R.id.date);
            titleTextView =  v.findViewById(R.id.title);
            parentLayout =  v.findViewById(R.id.lyt_parent);
        }

    }

    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;
        /**
         * Root of the inflated ad layout, kept so onBindViewHolder can find the TemplateView
         * inside it.
         */
        private View view;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public NewsAdapter(List<NewsArticle> newsArticles, NewsArticleClickListener newsArticleClickListener) {
        this.newsArticles = newsArticles;
        this.newsArticleClickListener = newsArticleClickListener;
    }
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setNewsArticles(List<NewsArticle> newsArticles) {
        this.newsArticles = newsArticles;
    }

    /**
     * Shared formatter for the published date: abbreviated weekday, day, short month, two-digit
     * year and 24-hour time, using the default locale and time zone. It is static, so every
     * adapter instance formats through the same object.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("EE, dd, MMM, yy, HH:mm");


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Any type other than DEFAULT_VIEW_TYPE gets the ad layout, so every type value still
        // produces a holder.
        if (viewType != DEFAULT_VIEW_TYPE) {
            View unifiedNativeLayoutView = inflater.inflate(R.layout.unified_native_ad_layout, parent, false);
            viewHolder = new UnifiedNativeAdViewHolder(
                    unifiedNativeLayoutView);
        } else {
            View v = inflater.inflate(R.layout.item_news_article, parent, false);
            // Return a new holder instance
            viewHolder = new ViewHolder(v);
        }
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of being read from the holder; it
        // matches the holder because both come from getItemViewType.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case DEFAULT_VIEW_TYPE:
                populateDefaultView(position,holder);
                break;
            case NATIVE_AD_VIEW_TYPE:
            default:
                // When NativeAdManager has no further ad, nothing is bound here and the row keeps
                // whatever its view already shows.
                if(NativeAdManager.getInstance().hasNext()) {
                    UnifiedNativeAd nativeAd = NativeAdManager.getInstance().next();
                    // The cast holds because onCreateViewHolder builds a UnifiedNativeAdViewHolder
                    // for every non-default type.
                    UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
                    TemplateView template = adHolder.view.findViewById(R.id.my_template);
                    Resources.Theme theme = adHolder.view.getContext().getTheme();
                    TypedValue typedvalueattr = new TypedValue();
                    // Resolves the theme's headline text colour, following references, so the ad's
                    // primary text uses the same theme attribute; typedvalueattr.data then carries
                    // the resolved colour value.
                    theme.resolveAttribute(R.attr.textHeadlineColor, typedvalueattr, true);
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                            .withPrimaryTextTypefaceColor(typedvalueattr.data)
                            .build();
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                }
                break;
        }
    }

    private void populateDefaultView(int position, RecyclerView.ViewHolder holder){
        // Indexes the list directly with the adapter position, and ad positions never reach this
        // method, so for example the article at index 10 is not displayed.
        NewsArticle newsArticle = newsArticles.get(position);
        //populate text views
        ((ViewHolder) holder).titleTextView.setText(newsArticle.getTitle());
        ((ViewHolder) holder).newsSourceTextView.setText(newsArticle.getSource().getSourceName());
        // A null or empty URL is only logged; the same value is still handed to Glide below.
        if(newsArticle.getThumbnailImageURL() == null || newsArticle.getThumbnailImageURL().equalsIgnoreCase("")){
            Log.i("NewsAdapter","Image URL is empty");
        }
        // allow glide to handle caching and automatic image resizing
        Glide.with(activity)
                .load(newsArticle.getThumbnailImageURL())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ViewHolder) holder).imageView);
        // format throws NullPointerException for a null published date, and catching it clears the
        // text so a recycled row does not keep another article's date.
        try {
            ((ViewHolder) holder).dateTextView.setText(sdf.format(newsArticle.getPublishedDate()));
        } catch (NullPointerException e) {
            // the published date may be missing; the row then shows none
            ((ViewHolder) holder).dateTextView.setText("");
        }
        ((ViewHolder) holder).parentLayout.setOnClickListener(view -> {
            // The article is looked up at click time, not at bind time, so it comes from whatever
            // list setNewsArticles last installed, at the position captured when the row was
            // bound.
            NewsArticle n = newsArticles.get(position);
            newsArticleClickListener.onNewsArticleClicked(n);
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any articles are
        // set.
        if(newsArticles != null)
            return newsArticles.size();
        else
            return 0;
    }
}
