/*
 * Test helpers that start the stub maps server on the port from the maps_url string, read the
 * sample maps out of the stubs file, and poll a condition while running the main looper.
 */
package com.lanveza.hideandseek;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanveza.hideandseek.clasespersonalizadas.MapaParaMinecraft;
import com.lanveza.hideandseek.clasespersonalizadas.MapsList;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

//The maps server stand-in of stubs/ at the maps_url setting's port, the sample maps, and waiting on the app
class TestSupport {
    static final Path SAMPLE = Paths.get("stubs/maps.txt");

    static HttpServer serve(Path mapsFile) throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.maps_url)).getPort();
        // MapsServer sits in the unnamed package and cannot be imported from here, so it is loaded
        // and called by reflection.
        return (HttpServer) Class.forName("MapsServer").getMethod("start", int.class, Path.class).invoke(null, port, mapsFile);
    }

    static List<MapaParaMinecraft> sampleMaps() throws Exception {
        // Only the text between the first and second "#JANEDOE#" markers is parsed as the maps
        // list.
        String json = new String(Files.readAllBytes(SAMPLE), "UTF-8").split("#JANEDOE#")[1];
        return new Gson().fromJson(json, MapsList.class).getMaps();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // This allows at most 500 rounds, about ten seconds of real time. Each round sleeps so
        // background threads can progress, then runs main-looper tasks due within 20 ms.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
