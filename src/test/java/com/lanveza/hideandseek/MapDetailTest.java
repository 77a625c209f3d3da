/*
 * Checks that tapping a map row first shows the interstitial and opens that row's detail screen
 * only once the ad is closed. This is checked for the full list and for a searched one. A further
 * test checks that a long press reaches the adapter's listener. Every test starts with the sample
 * maps already saved in MapCache, so no download takes place.
 */
package com.lanveza.hideandseek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.lanveza.hideandseek.activity.MainMapListActivity;
import com.lanveza.hideandseek.activity.MapDetailActivity;
import com.lanveza.hideandseek.adapter.MapListAdapter;
import com.lanveza.hideandseek.util.MapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapDetailTest {
    private MainMapListActivity activity;

    @Before
    public void startWithTheSampleMapsKept() throws Exception {
        MapCache.saveMaps(TestSupport.sampleMaps(), RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainMapListActivity.class).setup().get();
    }

    //Taps a row, closes the ad that shows, and returns the name that the detail screen then shows
    private String tapAndCloseAd(int position) {
        // Idling lets the list lay out its rows. Without it, findViewHolderForAdapterPosition
        // finds no holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerViewFilms);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(activity.getString(R.string.ad_placeholder), ((TextView) ad.findViewById(android.R.id.message)).getText().toString());
        // Closing the dialog fires its dismiss listener, which calls onAdClosed. The detail screen
        // is expected as the next started activity.
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the map's JSON extra, which the detail screen decodes.
        MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        return ((TextView) detail.findViewById(R.id.textViewMapName)).getText().toString();
    }

    @Test
    public void aTapShowsTheAdClosingItOpensTheMapAndTheAdIsReadyAgain() {
        assertEquals("Village Hideout", tapAndCloseAd(1));
        // The second tap must show the ad again. That needs the ad loaded anew, because show
        // cleared its ready flag.
        assertEquals("Castle Hide and Seek", tapAndCloseAd(0));
    }

    @Test
    public void afterASearchATapOpensTheMapOfTheNarrowedList() {
        ((SearchView) activity.findViewById(R.id.searcher)).setQuery("an", false);
        // "Village Hideout" lacks "an", so after narrowing, position 1 is expected to hold
        // "Haunted Mansion".
        assertEquals("Haunted Mansion", tapAndCloseAd(1));
    }

    @Test
    public void aLongPressReachesTheItemLongClickCallback() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerViewFilms);
        // A one-element array lets the anonymous listener write the position. The -1 marks that no
        // call happened.
        int[] pressed = {-1};
        ((MapListAdapter) list.getAdapter()).setItemClickListener(new MapListAdapter.OnItemClickListener() {
            public void onItemClick(int position, View v) { }
            public void onItemLongClick(int position, View v) { pressed[0] = position; }
        });
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(1, pressed[0]);
    }
}
