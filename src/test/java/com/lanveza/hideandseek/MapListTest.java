/*
 * Checks the map list screen's download, cache and search against a local HTTP server. A first
 * start shows the sync layout, downloads four maps, shows them and keeps them in MapCache; a later
 * start shows them at once. A failed or unusable download hides the sync layout but leaves the
 * cache and the sync flag as they were. Without ad consent nothing downloads. Search filters by
 * case-insensitive substring.
 */
package com.lanveza.hideandseek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveza.hideandseek.activity.MainMapListActivity;
import com.lanveza.hideandseek.util.AdConsent;
import com.lanveza.hideandseek.util.MapCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MapListTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    private ActivityController<MainMapListActivity> controller;

    //Created only, so that the sync screen is seen before the download's answer is handled
    private MainMapListActivity start() {
        controller = Robolectric.buildActivity(MainMapListActivity.class).create();
        return controller.get();
    }

    private static RecyclerView list(MainMapListActivity activity) {
        return activity.findViewById(R.id.recyclerViewFilms);
    }

    @Test
    public void firstStartDownloadsShowsAndKeepsTheListLaterStartShowsItAtOnce() throws Exception {
        server = TestSupport.serve(TestSupport.SAMPLE);
        MainMapListActivity activity = start();
        View sync = activity.findViewById(R.id.layoutSync);
        assertEquals(View.VISIBLE, sync.getVisibility());

        TestSupport.waitUntil(() -> sync.getVisibility() == View.GONE);
        // The sync layout hiding marks the answer as handled. Only then is the activity resumed
        // and made visible, so the list lays out its rows.
        controller.start().resume().visible();
        RecyclerView list = list(activity);
        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Castle Hide and Seek", ((TextView) row.findViewById(R.id.textViewMapName)).getText().toString());
        // Downloads must be a five-digit count starting with 1, and the rating two digits starting
        // with 9 followed by " %". For example, "12345 downloads" and "97 %" both match.
        assertTrue(((TextView) row.findViewById(R.id.textViewDownloads)).getText().toString().matches("1\\d{4} downloads"));
        assertTrue(((TextView) row.findViewById(R.id.textViewRating)).getText().toString().matches("9\\d %"));
        // Picasso loads the image asynchronously, so the test polls for a drawable.
        TestSupport.waitUntil(() -> ((ImageView) row.findViewById(R.id.imageViewMapMcpe)).getDrawable() != null);
        assertFalse(MapCache.needsSync(context));
        assertEquals(4, MapCache.loadMaps(context).size());

        // The list is already kept at this point, so the sync layout is expected hidden right
        // after create.
        MainMapListActivity later = start();
        assertEquals(View.GONE, later.findViewById(R.id.layoutSync).getVisibility());
        assertEquals(4, list(later).getAdapter().getItemCount());
    }

    @Test
    public void aFailedDownloadHidesTheSyncScreenAndKeepsTheCachedList() throws Exception {
        // Keeping a single map lets the test tell the old cache apart from a fresh save of all
        // four samples.
        MapCache.saveMaps(TestSupport.sampleMaps().subList(0, 1), context);
        Path badAnswer = Files.createTempFile("maps", ".txt");
        Files.write(badAnswer, "<html>not the maps list</html>".getBytes("UTF-8"));
        // Two failures are tried. With null no server runs for this pass; badAnswer serves HTML
        // instead of the maps JSON.
        for (Path answer : new Path[]{null, badAnswer}) {
            server = answer == null ? null : TestSupport.serve(answer);
            // beginSync makes needsSync true even though a list is kept, so the sync layout is
            // expected to show.
            MapCache.beginSync(context);
            MainMapListActivity activity = start();
            View sync = activity.findViewById(R.id.layoutSync);
            assertEquals(View.VISIBLE, sync.getVisibility());
            TestSupport.waitUntil(() -> sync.getVisibility() == View.GONE);
            // No adapter is set after the failure. Searching then sets one with zero rows, even
            // though a map is kept.
            assertNull(list(activity).getAdapter());
            ((SearchView) activity.findViewById(R.id.searcher)).setQuery("cas", false);
            assertEquals(0, list(activity).getAdapter().getItemCount());
            assertTrue(MapCache.needsSync(context));
            assertEquals(1, MapCache.loadMaps(context).size());
            // Stopping the server inside the loop lets the next pass serve its own answer.
            stopServer();
        }
    }

    @Test
    public void withoutConsentNothingDownloads() throws Exception {
        // commit writes at once, so the activity created next reads the refusal.
        context.getSharedPreferences(AdConsent.PREFS, Context.MODE_PRIVATE).edit().putBoolean("consent", false).commit();
        server = TestSupport.serve(TestSupport.SAMPLE);
        MainMapListActivity activity = start();
        // There is no change to wait for, so the test sleeps and then drains the main looper; any
        // answer would have been handled by now.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSync).getVisibility());
        assertNull(list(activity).getAdapter());
        assertTrue(MapCache.needsSync(context));
    }

    @Test
    public void searchNarrowsTheListInAnyCaseAndDeletingWidensIt() throws Exception {
        MapCache.saveMaps(TestSupport.sampleMaps(), context);
        MainMapListActivity activity = start();
        SearchView search = activity.findViewById(R.id.searcher);
        RecyclerView list = list(activity);

        // "HIDE" and "hid" each match two names and "HIDEO" only one, while an empty query
        // restores all four.
        search.setQuery("HIDE", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("HIDEO", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("hid", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
