/*
 * Shows a searchable grid of maps, taken from MapCache or from a background download, and opens a
 * detail screen for a tapped map, sometimes after an interstitial ad. onCreate either loads the
 * cached maps or, when MapCache.needsSync is true, shows the sync overlay and calls beginSync.
 * When ad consent is given and not restricted, MapLoadTask fetches the list, saves it to the
 * cache, replaces maps and rebuilds the adapter. Typing in the search box builds filteredMaps and
 * a fresh adapter, and shownMaps follows whichever list is on screen so a click position picks the
 * right entry. A tap records the position and pendingAction; openFilmDetail then runs at once or
 * from onAdClosed.
 */
package com.lanveza.hideandseek.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanveza.hideandseek.R;
import com.lanveza.hideandseek.adapter.MapListAdapter;
import com.lanveza.hideandseek.clasespersonalizadas.MapaParaMinecraft;
import com.lanveza.hideandseek.clasespersonalizadas.MapsList;
import com.lanveza.hideandseek.clasespersonalizadas.Publicidad;
import com.lanveza.hideandseek.util.AdConsent;
import com.lanveza.hideandseek.util.DownloadUrlBuilder;
import com.lanveza.hideandseek.util.MapCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class MainMapListActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Full list; replaced by a cache load or a finished download, and searched whenever the new
     * query does not extend the previous one.
     */
    private List<MapaParaMinecraft> maps = new ArrayList<>();
    private RecyclerView recyclerView;
    private MapListAdapter adapter;
    private SearchView searchView;
    private RelativeLayout syncLayout;
    /**
     * Last query seen by onQueryTextChange; null until the first change.
     */
    private String searchQuery;
    /**
     * Result of the latest search, reused as a narrower source for the next one.
     */
    private List<MapaParaMinecraft> filteredMaps = new ArrayList<>();
    //The list the current adapter shows
    private List<MapaParaMinecraft> shownMaps;

    /**
     * Index into shownMaps from the last tap, read later by openFilmDetail.
     */
    private int selectedIndex = 0;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Base class setup with the content layout
        final int MODE = 1;
        super.initActivity(savedInstanceState, R.layout.activity_main, MODE);

        syncLayout = findViewById(R.id.layoutSync);

        searchView = findViewById(R.id.searcher);

        adLayout = findViewById(R.id.ad);

        //RecyclerView
        recyclerView = findViewById(R.id.recyclerViewFilms);
        recyclerView.setHasFixedSize(true);

        //One column in portrait, two otherwise
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // One grid column in portrait and two in any other orientation.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }


        //Use the cached maps or start a sync.
        try {
            // Cached maps are shown at once only when no sync is needed; otherwise the list stays
            // empty behind the overlay until the download finishes.
            boolean syncItem = MapCache.needsSync(this);

            if (!syncItem) {
                maps = MapCache.loadMaps(this);
                setupFilmList();
            } else {
                //Maps need to be updated.
                //Show updating screen to avoid mistakes clicking other elements.
                syncLayout.setVisibility(View.VISIBLE);
                MapCache.beginSync(this);
            }


            // The download runs whether or not cached maps were shown, so a successful one
            // replaces them.
            if (AdConsent.hasConsent(this) && !AdConsent.isRestricted()) {
                new MapLoadTask().execute(config.getMapsUrl());
            }
        }
        catch(Exception e){

        }


        //Assign the listener to that action
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                List<MapaParaMinecraft> listToSearch = null;

                // A query that contains the previous one can only match entries already in
                // filteredMaps, so only those are searched. For example, "cas" after "ca" narrows
                // the earlier result, while deleting a character or typing "cat" after "cas"
                // searches the full list again.
                if (searchQuery != null && query.contains(searchQuery)) {
                    listToSearch = filteredMaps;
                } else {
                    listToSearch = maps;
                }

                filteredMaps = new ArrayList<MapaParaMinecraft>();
                for (MapaParaMinecraft film : listToSearch) {
                    if (containsIgnoreCase(film.getName(), query))
                    {
                        filteredMaps.add(film);
                    }
                }

                //For recyclerview
                adapter = new MapListAdapter(filteredMaps, MainMapListActivity.this);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                // Keeps tap positions pointing into the filtered list rather than the full one.
                shownMaps = filteredMaps;

                searchQuery = query;
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        try {
            loadAds();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        showRateDialog(); //Prompt rate me
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        final int id = item.getItemId();
        if (id == R.id.nav_gallery_channels) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.nav_share) {
            final Intent wanted = new Intent();
            wanted.setAction(android.content.Intent.ACTION_SEND);
            // The shared text is the string resource with the package name appended.
            wanted.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName());
            wanted.setType("text/plain");
            startActivity(wanted);
        }
        else if(id == R.id.nav_policy){
            //Open the privacy policy
            Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            intent.putExtra("APP_C_KEY", appKey);
            startActivity(intent);
        }
        else if(id == R.id.nav_rate_me){
            showRateDialog();
        }

        // The drawer is closed after any item, including ids not handled above.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private void setupFilmList(){
        // The list is built only when the config flag equals "Y" in any case; otherwise the
        // RecyclerView keeps whatever adapter it had.
        if(config.getMapsEnabled().equalsIgnoreCase("Y")) {
            //Set the adapter
            try {
                adapter = new MapListAdapter(maps, this);
                adapter.notifyDataSetChanged();
                adapter.setItemClickListener(new MapListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        try {
                            // The position and action are stored first because, when an ad is
                            // shown, the detail screen opens later from onAdClosed.
                            selectedIndex = position;
                            pendingAction = "VIEW_FILM";
                            if (isInterstitialReady()) {
                                showInterstitial();
                            } else {
                                openFilmDetail();
                            }
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(int position, View v) {

                    }
                });
                recyclerView.setAdapter(adapter);
                shownMaps = maps;
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    //Ad ending
    @Override
    public void onAdClosed(Publicidad ad)
    {
        super.onAdClosed(ad);

        // The ad is reloaded before leaving so a fresh one can be ready for the next tap.
        reloadAd(ad);

        //Going to call new activity and send the map information.
        openFilmDetail();
    }

    private void openFilmDetail(){
        // Runs only for the VIEW_FILM action; the chosen entry goes to the detail screen as Gson
        // JSON under JSON_MAP.
        if(pendingAction.equalsIgnoreCase("VIEW_FILM")){
            //Going to call new activity and send the map information.
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Intent intent = new Intent(getApplicationContext(), MapDetailActivity.class);
            intent.putExtra("APP_C_KEY", appKey);
            intent.putExtra("APP_MODE", "MODE_FILMS"); //MODE_FILMS
            intent.putExtra("JSON_MAP", gson.toJson(shownMaps.get(selectedIndex)));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Null on either side gives false and an empty search string gives true. Otherwise each start
     * index is tried, from the last possible one down to 0, with a case-insensitive regionMatches.
     * For example, "Castle" with "TLE" tries i=3 first and matches; a search string longer than
     * str skips the loop and gives false.
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        if(str == null || searchStr == null) return false;

        final int length = searchStr.length();
        if (length == 0)
            return true;

        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Downloads the map list on a background thread and applies it in onPostExecute on the UI
     * thread.
     */
    class MapLoadTask extends AsyncTask<String, Void, MapsList> {

        private MapsList loadedMaps = null;

        @Override
        protected MapsList doInBackground(final String... urls) {
            return loadMaps(urls);
        }

        @Override
        protected void onPostExecute(MapsList result) {
            applyLoadedMaps(result);
        }

        // Download the maps list from the server
        protected MapsList loadMaps(final String... urls) {
            try {
                DownloadUrlBuilder urlBuilder = new DownloadUrlBuilder(getString(R.string.applovin));
                // Fetches the built URL with a 10000 ms timeout; ignoreContentType lets Jsoup
                // accept a non-HTML body.
                final String summary = Jsoup.connect(urlBuilder.build(urls[0])).ignoreContentType(true).timeout(10000).execute().body();

                //Split the response, the maps json is the second part
                final String[] ivAndJson = summary.split("#JANEDOE#");
                final String maps = ivAndJson[1];

                //Deserialize
                final Type type = new com.google.gson.reflect.TypeToken<MapsList>() {
                }.getType();
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                loadedMaps = gson.fromJson(maps, type);
                return loadedMaps;
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            return null;
        }

        // Store and show the loaded maps
        protected void applyLoadedMaps(final MapsList result) {
            // A null result makes getMaps() throw inside the try. The cache is written before maps
            // is replaced, so a failed save leaves both the cache and the list unchanged.
            super.onPostExecute(result);

            try {
                MapCache.saveMaps(result.getMaps(), MainMapListActivity.this);
                maps = result.getMaps();
                setupFilmList();
            } catch (Exception ex) {
            } finally {
                // The sync overlay is hidden whether the result applied or not.
                syncLayout.setVisibility(View.GONE);
            }
        }
    }
}
