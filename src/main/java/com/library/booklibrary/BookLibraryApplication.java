/*
 * Reads the language stored under app_language in the BookLibrary preferences, defaulting to pl.
 * It applies that language to the base context before it is attached and again to the resources on
 * create, then sets the night mode from the stored theme_mode and starts the ad SDK.
 */
package com.library.booklibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bumptech.glide.ApiProvider;
import com.google.android.gms.ads.MobileAds;

import ads.AdsInitializationListener;

import java.util.Locale;

import app.preferences.PreferenceStore;

import androidx.appcompat.app.AppCompatDelegate;

public class BookLibraryApplication extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        SharedPreferences prefs = base.getSharedPreferences("BookLibrary", MODE_PRIVATE);
        String lang = prefs.getString("app_language", "pl");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = base.getResources().getConfiguration();
        config.setLocale(locale);
        // The wrapped configuration context becomes the base, so resources looked up through the
        // application resolve in the saved locale from the start.
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("BookLibrary", MODE_PRIVATE);
        String lang = prefs.getString("app_language", "pl");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        createConfigurationContext(config);
        // Updates the existing Resources object in place, which is what makes later lookups
        // through getResources use the locale.
        res.updateConfiguration(config, res.getDisplayMetrics());

        int themeMode = PreferenceStore.getInstance(this).preferences.getInt("theme_mode", 0);
        // Maps theme_mode 0 to MODE_NIGHT_NO (1), 1 to MODE_NIGHT_YES (2) and 2 to
        // MODE_NIGHT_FOLLOW_SYSTEM (-1); any other value leaves the default night mode unchanged.
        switch (themeMode) {
            case 0: AppCompatDelegate.setDefaultNightMode(1); break;
            case 1: AppCompatDelegate.setDefaultNightMode(2); break;
            case 2: AppCompatDelegate.setDefaultNightMode(-1); break;
        }

        ApiProvider.appContext = getApplicationContext();
        MobileAds.initialize(this, new AdsInitializationListener());
    }
}
