/*
 * Decodes one map from the intent's JSON extra with Gson, puts its name in the text view and has
 * Picasso load its image into the image view.
 */
package com.lanveza.hideandseek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanveza.hideandseek.R;
import com.lanveza.hideandseek.clasespersonalizadas.MapaParaMinecraft;
import com.squareup.picasso.Picasso;

//The detail of the map passed as JSON in the "JSON_MAP" extra
public class MapDetailActivity extends BaseActivity {

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, R.layout.activity_map_detail, 0);

        // The extra must be set: Gson returns null for a null string, and the next line then reads
        // from it.
        MapaParaMinecraft map = new Gson().fromJson(getIntent().getStringExtra("JSON_MAP"), MapaParaMinecraft.class);
        ((TextView) findViewById(R.id.textViewMapName)).setText(map.getName());
        Picasso.with(this).load(map.getImageUrl()).into((ImageView) findViewById(R.id.imageViewMapMcpe));
    }
}
