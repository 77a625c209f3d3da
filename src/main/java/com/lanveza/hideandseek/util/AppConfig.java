/*
 * Each getter reads its string resource through the given context at the moment it is asked, so
 * nothing is cached here.
 */
package com.lanveza.hideandseek.util;

import android.content.Context;

import com.lanveza.hideandseek.R;

//The app's settings, read from its resources
public class AppConfig {
    private final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public String getMapsUrl() {
        return context.getString(R.string.maps_url);
    }

    public String getMapsEnabled() {
        return context.getString(R.string.maps_enabled);
    }
}
