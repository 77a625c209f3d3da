package com.lanveza.hideandseek.util;

import android.net.Uri;

//Adds the app's key to a download address
public class DownloadUrlBuilder {
    private final String key;

    public DownloadUrlBuilder(String key) {
        this.key = key;
    }

    public String build(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("key", key).build().toString();
    }
}
