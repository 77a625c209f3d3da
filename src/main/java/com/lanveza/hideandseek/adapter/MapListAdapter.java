/*
 * Binds a list of map entries to card views in a RecyclerView and forwards taps and long taps to
 * an OnItemClickListener. The list is held by reference, so its current size drives getItemCount.
 * The listener is kept in a static field, so setItemClickListener on any instance replaces it for
 * the holders of every adapter, and a tap reaches whichever listener was set last.
 */
package com.lanveza.hideandseek.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanveza.hideandseek.R;
import com.lanveza.hideandseek.clasespersonalizadas.MapaParaMinecraft;

import java.util.List;
import java.util.Random;

public class MapListAdapter extends RecyclerView.Adapter
{
    /**
     * Shared by all instances and null until setItemClickListener is called.
     */
    private static OnItemClickListener listener;
    private List<MapaParaMinecraft> maps;
    private Context context;

    public MapListAdapter(List<MapaParaMinecraft> maps, Context context) {
        super();
        this.maps = maps;
        this.context = context;
    }

    //ViewHolder
    public static class MapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView nameView;
        ImageView imageView;
        TextView downloadsView;
        TextView ratingView;

        MapViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            nameView = itemView.findViewById(R.id.textViewMapName);
            imageView = itemView.findViewById(R.id.imageViewMapMcpe);
            downloadsView = itemView.findViewById(R.id.textViewDownloads);
            ratingView = itemView.findViewById(R.id.textViewRating);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position in the adapter's current data, which the
            // activity uses as an index.
            listener.onItemClick(getAdapterPosition(), v);  //Link ClickListener
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    /**
     * The cast assumes every holder came from onCreateViewHolder, which only creates MapViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((MapViewHolder) viewHolder, position);
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_map_mcpe, viewGroup, false);
        return new MapViewHolder(v);
    }

    public void onBindViewHolder(MapViewHolder viewHolder, int position) {
        //Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView)
        //Populate fields
        Picasso.with(context).load(maps.get(position).getImageUrl()).into(viewHolder.imageView);
        viewHolder.nameView.setText(maps.get(position).getName());
        // A new Random is used on every bind, so downloads fall in 10000 to 19999 and rating in 90
        // to 99, and both change whenever a row is bound again.
        Random rand = new Random();
        int downloads = rand.nextInt(10000) + 10000;
        String textDownloads = downloads + " downloads";
        viewHolder.downloadsView.setText(textDownloads);

        int rating = rand.nextInt(10) + 90;
        String textRating = rating + " %";
        viewHolder.ratingView.setText(textRating);
    }

    @Override
    public int getItemCount() {
        //Number of maps in the list
        return maps.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

//The click handling interface
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }
}
