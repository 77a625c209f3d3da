package com.lanveza.hideandseek.util;

import android.content.Context;
import android.content.SharedPreferences;

//The user's ad consent, kept in the app's preferences. With no answer recorded there is consent.
public class AdConsent {
    public static final String PREFS = "ad_consent";
    private static boolean restricted;

    public static boolean hasConsent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        restricted = prefs.getBoolean("restricted", false);
        return prefs.getBoolean("consent", true);
    }

    //Whether the last answer read by hasConsent restricts data processing
    public static boolean isRestricted() {
        return restricted;
    }
}
