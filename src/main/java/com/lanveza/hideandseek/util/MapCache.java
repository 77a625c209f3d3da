/*
 * Keeps the maps list as JSON in the "map_cache" preferences, next to a syncing flag. A download
 * calls beginSync first and saveMaps on success. Because saveMaps clears the flag in the same
 * edit, needsSync keeps reporting a sync that never finished.
 */
package com.lanveza.hideandseek.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanveza.hideandseek.clasespersonalizadas.MapaParaMinecraft;

import java.util.List;

//Keeps the last downloaded maps list on the device
public class MapCache {
    private static final String MAPS = "maps";
    private static final String SYNCING = "syncing";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("map_cache", Context.MODE_PRIVATE);
    }

    //True while no list is kept, or a sync has begun and saved none yet
    public static boolean needsSync(Context context) {
        SharedPreferences prefs = prefs(context);
        return !prefs.contains(MAPS) || prefs.getBoolean(SYNCING, false);
    }

    public static void beginSync(Context context) {
        prefs(context).edit().putBoolean(SYNCING, true).apply();
    }

    public static void saveMaps(List<MapaParaMinecraft> maps, Context context) {
        // Writing the list and clearing the flag in one apply keeps the two from disagreeing.
        prefs(context).edit().putString(MAPS, new Gson().toJson(maps)).putBoolean(SYNCING, false).apply();
    }

    /**
     * Gives null when nothing has been saved, because Gson returns null for a null string.
     */
    public static List<MapaParaMinecraft> loadMaps(Context context) {
        return new Gson().fromJson(prefs(context).getString(MAPS, null),
                new TypeToken<List<MapaParaMinecraft>>() {}.getType());
    }
}
