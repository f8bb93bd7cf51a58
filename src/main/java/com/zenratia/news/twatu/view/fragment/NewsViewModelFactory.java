/*
 * Builds a MainActivityViewModel bound to one application and one news category, so NewsFragment
 * can pass its category into the view model's constructor.
 */
package com.zenratia.news.twatu.view.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenratia.news.twatu.view.activity.main.MainActivityViewModel;

public class NewsViewModelFactory implements ViewModelProvider.Factory {

    private Application mApplication;
    private String mNewsCategory;

    public NewsViewModelFactory(Application application, String newsCategory) {
        this.mApplication = application;
        this.mNewsCategory = newsCategory;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so every request yields a MainActivityViewModel cast to T.
        return (T) new MainActivityViewModel(mApplication, mNewsCategory);
    }
}
