/*
 * Checks the map list screen's navigation drawer under Robolectric. select opens the drawer, fires
 * one menu item and then runs the drawer's slide until it must be closed. One test covers the
 * share, privacy policy, rate and maps list items. The other covers the rate prompt shown at start
 * and both of its buttons.
 */
package com.lanveza.hideandseek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveza.hideandseek.activity.MainMapListActivity;
import com.lanveza.hideandseek.activity.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainMapListActivity activity;
    private DrawerLayout drawer;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainMapListActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    private void select(int item) {
        // Opening without animation makes the drawer fully open at once, so any closing is done by
        // the item's handler.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        //The frames that a device draws while the drawer slides
        for (int frame = 0; frame < 60; frame++) {
            // Sixty 16 ms steps move the main looper on by 960 ms. computeScroll on each step
            // advances the drawer's settle animation, since no real frames are drawn in the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachItemDoesItsJobAndClosesTheDrawer() {
        select(R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is expected to be the share_text string followed directly by the package
        // name, with no separator.
        assertEquals(activity.getString(R.string.share_text) + "com.lanveza.hideandseek", share.getStringExtra(Intent.EXTRA_TEXT));

        select(R.id.nav_policy);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The policy text is expected in the first child of the layout's root view.
        ViewGroup page = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_policy), ((TextView) page.getChildAt(0)).getText().toString());

        // Keeping the start prompt lets the next check prove that the rate item shows a new
        // dialog, not the old one.
        Dialog startPrompt = ShadowDialog.getLatestDialog();
        select(R.id.nav_rate_me);
        assertNotSame(startPrompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View list = activity.findViewById(R.id.recyclerViewFilms);
        // The list is hidden first, so seeing it visible afterwards proves the item's handler
        // showed it.
        list.setVisibility(View.GONE);
        select(R.id.nav_gallery_channels);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theRatePromptShowsOnceAtStartRateOpensTheStorePageTheOtherClosesIt() {
        // Exactly one dialog, the rate prompt, is expected once setup finishes.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanveza.hideandseek", store.getDataString());

        select(R.id.nav_rate_me);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // Null means the negative button started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
