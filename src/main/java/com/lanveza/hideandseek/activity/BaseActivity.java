/*
 * Gives every screen the same start-up and shared helpers. initActivity runs the framework's
 * onCreate, sets the layout, reads the "APP_C_KEY" extra and builds the settings reader. Call
 * loadAds before isInterstitialReady or showInterstitial. When the ad is dismissed it calls back
 * onAdClosed, which subclasses override to act on pendingAction and can pair with reloadAd.
 */
package com.lanveza.hideandseek.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.lanveza.hideandseek.R;
import com.lanveza.hideandseek.clasespersonalizadas.Publicidad;
import com.lanveza.hideandseek.util.AppConfig;

//What every screen shares: its setup, the settings, the interstitial ad and the rate prompt
public class BaseActivity extends AppCompatActivity {

    protected RelativeLayout adLayout;
    protected AppConfig config;
    protected String appKey;
    //What to do once the interstitial closes
    protected String pendingAction = "";
    private Publicidad interstitial;

    //Mode 1 is the screen with the navigation drawer
    protected void initActivity(Bundle savedInstanceState, int layout, int mode) {
        // The framework's onCreate runs from here, which is why each subclass suppresses the
        // missing-super-call warning in its own onCreate.
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Null when the launching intent carries no such extra.
        appKey = getIntent().getStringExtra("APP_C_KEY");
        config = new AppConfig(this);
        if (mode == 1) {
            NavigationView navigationView = findViewById(R.id.nav_view);
            // The cast throws ClassCastException unless the subclass implements the drawer's item
            // listener, so mode 1 requires it.
            navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) this);
        }
    }

    protected void loadAds() {
        interstitial = new Publicidad(this);
        interstitial.load();
    }

    protected boolean isInterstitialReady() {
        // Safe to ask before loadAds, when it gives false; showInterstitial, unlike this, needs
        // loadAds to have run.
        return interstitial != null && interstitial.isReady();
    }

    protected void showInterstitial() {
        interstitial.show();
    }

    //Called by the interstitial when it closes
    public void onAdClosed(Publicidad ad) {
    }

    protected void reloadAd(Publicidad ad) {
        ad.load();
    }

    /**
     * The Rate button opens this package's store page through a market URI. The close button
     * passes a null listener, so it only dismisses.
     */
    protected void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()))))
                .setNegativeButton(R.string.close, null)
                .show();
    }
}
