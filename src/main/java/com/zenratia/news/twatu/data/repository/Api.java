/*
 * Fetches the news list for one category from the remote API as a JSON array and reports the
 * result through a NewsLoadListener. The constructor maps category keys to endpoint URLs. getAll
 * looks up the key and sends a GET with a country-code header. It then parses each element into a
 * NewsArticle with Jackson and hands the listener either the whole batch or the exception that
 * stopped it. Parsed articles are kept in one list owned by this instance and reused across calls.
 */
package com.zenratia.news.twatu.data.repository;

import android.app.Application;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenratia.news.twatu.data.model.NewsArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api {
    /**
     * The news server: the system property news.server (scheme, host and port) when it is set,
     * such as the stand-in server in stubs/; else the API's own address.
     */
    private static final String SERVER = System.getProperty("news.server", "http://203.0.113.10");
    public static final String API_END_POINT = SERVER + "/NewsPaperNinja/api/news/v2";
    public static final String BUSINESS_NEWS = API_END_POINT + "/business";
    public static final String SYNC_TOKEN = API_END_POINT + "/sync";
    public static final String ENTERTAINMENT_NEWS = API_END_POINT + "/entertainment";
    public static final String SPORTS_NEWS =API_END_POINT + "/sports";
    public static final String CRIME_NEWS = API_END_POINT + "/crime";
    public static final String POLITICS_NEWS = API_END_POINT + "/politics";
    public static final String TECHNOLOGY_NEWS = API_END_POINT + "/tech";
    public static final String NEW_USER_REGISTRATION = API_END_POINT + "/register";
    public static final String LOG_NEWS_VIEW = API_END_POINT + "/log";
    public static final String SEARCH= API_END_POINT + "/search";
    public static final String RECOMMENDATIONS = API_END_POINT + "/recommend";

    /**
     * Maps each category key to its endpoint URL; keys are the lower-case path words, so "tech"
     * maps to API_END_POINT + "/tech".
     */
    private final Map<String, String> MAPPING = new HashMap<>();

    private ObjectMapper objectMapper;


    private String API_ENDPOINT = API_END_POINT + "/";

    private String SPORT_NEWS_END_POINT = (API_ENDPOINT + "sports");

    private String POLITICS_NEWS_END_POINT = (API_ENDPOINT + "politics");

    private NewsLoadListener newsLoadListener;

    /**
     * One list serves every response and is cleared when a response arrives. A listener that keeps
     * this reference will see it emptied and refilled by a later call on the same Api.
     */
    private final List<NewsArticle> newsArticles;
    private Application application;

    public Api(Application application, NewsLoadListener newsLoadListener){

        objectMapper = new ObjectMapper();
        this.application=application;
        this.newsLoadListener=newsLoadListener;
        newsArticles=new ArrayList<>();
        MAPPING.put("business", BUSINESS_NEWS);
        MAPPING.put("sports", SPORTS_NEWS);
        MAPPING.put("entertainment",ENTERTAINMENT_NEWS);
        MAPPING.put("tech", TECHNOLOGY_NEWS);
        MAPPING.put("politics", POLITICS_NEWS);
        MAPPING.put("crime", CRIME_NEWS);
    }
    /**
     * The category should be one of the MAPPING keys. The request is asynchronous, so this method
     * returns before either listener method is called.
     */
    public void getAll(String category){
        Log.i(Api.class.getSimpleName(), "Fetching news: "+MAPPING.get(category));
        AndroidNetworking.get(MAPPING.get(category))
                .addHeaders("COUNTRY_CODE", "ZM")
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Parsing stops at the first element that throws, for instance one
                            // with a null category. The catch then reports the error, and the
                            // articles already parsed are not delivered.
                            newsArticles.clear();
                            for(int i=0; i <response.length(); i++){
                                JSONObject jsonObject= response.getJSONObject(i);
                                NewsArticle article = objectMapper.readValue(jsonObject.toString(), NewsArticle.class);
                                // Normalizes the singular label: "sport" or "SPORT" becomes
                                // "Sports", while "Sports" itself does not match and is left as
                                // is.
                                if(article.getCategory().getCategoryName().equalsIgnoreCase("sport")){
                                    article.getCategory().setCategoryName("Sports");
                                }
                                newsArticles.add(article);
                            }
                            if(Api.this.newsLoadListener !=null){
                                Api.this.newsLoadListener.onNewsArticlesLoaded(newsArticles);
                            }
                        }catch(Exception e){
                            if(Api.this.newsLoadListener !=null){
                                Api.this.newsLoadListener.onErrorFetchingNews(e);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures arrive here instead of in onResponse, and the
                        // ANError itself is passed on as the exception.
                        anError.printStackTrace();
                        if(Api.this.newsLoadListener !=null){
                            newsLoadListener.onErrorFetchingNews(anError);
                        }
                    }
                });
    }



    /**
     * Receives either the parsed batch or the exception raised while fetching or parsing it.
     */
    public static interface NewsLoadListener{
        void onNewsArticlesLoaded(List<NewsArticle> newsArticles);
        void onErrorFetchingNews(Exception e);
    }
}
