package com.lanveza.hideandseek.clasespersonalizadas;

import android.support.v7.app.AlertDialog;

import com.lanveza.hideandseek.R;
import com.lanveza.hideandseek.activity.BaseActivity;

/**
 * Stand-in for the app's interstitial ad: no ad network is reached. Once loaded it is ready;
 * shown, it is a placeholder dialog, and closing it tells the activity through onAdClosed.
 */
public class Publicidad {
    private final BaseActivity activity;
    private boolean ready;

    public Publicidad(BaseActivity activity) {
        this.activity = activity;
    }

    public void load() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ad_placeholder)
                .setPositiveButton(R.string.close, null)
                .setOnDismissListener(dialog -> activity.onAdClosed(this))
                .show();
    }
}
