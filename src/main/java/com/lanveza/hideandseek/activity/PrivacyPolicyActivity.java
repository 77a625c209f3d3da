/*
 * Sets up the activity with the policy layout in mode 0, so no drawer listener is wired and
 * nothing else runs.
 */
package com.lanveza.hideandseek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.lanveza.hideandseek.R;

//The app's privacy policy, which its layout shows
public class PrivacyPolicyActivity extends BaseActivity {

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, R.layout.activity_privacy_policy, 0);
    }
}
