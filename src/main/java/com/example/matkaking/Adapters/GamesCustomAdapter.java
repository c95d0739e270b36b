/*
 * Shows a list of GameDataModel rows as cardlayout_games cards in a RecyclerView and turns a tap
 * on a card's result image into navigation. onCreateViewHolder inflates a card, and MyViewHolder
 * looks up its six views once so they are not searched again on each bind. onBindViewHolder then
 * fills them from the row at the given position. On a tap, a status containing "closed" only shows
 * a toast; otherwise the row's id is written to the shared Globals.selectedMarketId before
 * PlayOptions is started, so that screen gets the id from that field rather than from an intent
 * extra.
 */
package com.example.matkaking.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.DataModels.GameDataModel;
import com.example.matkaking.Globals;
import com.example.matkaking.PlayOptions;
import com.example.matkaking.R;

import java.util.ArrayList;

public class GamesCustomAdapter extends
        RecyclerView.Adapter<GamesCustomAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so getItemCount follows its current
     * size.
     */
    private ArrayList<GameDataModel> dataSet;
    Context mContext;

    // View lookup cache
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_gamename, tv_open_timings, tv_close_timings, tv_results, tv_status;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tv_gamename = itemView.findViewById(R.id.textView_gamename);
            this.tv_results = itemView.findViewById(R.id.textViewresults);
            this.tv_status = itemView.findViewById(R.id.textView_gamestatus);
            this.tv_open_timings = itemView.findViewById(R.id.tv_opentimings);
            this.tv_close_timings = itemView.findViewById(R.id.tv_closetimings);
            this.imageViewIcon = itemView.findViewById(R.id.imageView_result);
        }
    }

    public GamesCustomAdapter(ArrayList<GameDataModel> data, Context context) {
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the card root's layout params while
        // leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout_games, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        holder.tv_gamename.setText(dataSet.get(listPosition).getGamename());
        // The label is prepended to the stored text, so "11:25 AM" shows as "Open : 11:25 AM"; the
        // close line works the same way.
        holder.tv_open_timings.setText("Open : "+dataSet.get(listPosition).getGameOpenTimings());
        holder.tv_close_timings.setText("Close : "+dataSet.get(listPosition).getGameCloseTimings());
        holder.tv_results.setText(dataSet.get(listPosition).getGameresults());
        holder.tv_status.setText(dataSet.get(listPosition).getGamestatus());

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match is case-sensitive and may fall anywhere in the text; "Game is running
                // for today" has no "closed", so that tap goes on to PlayOptions.
                if(dataSet.get(listPosition).getGamestatus().contains("closed")){
                    Toast.makeText(view.getContext(),"Game is Closed!",Toast.LENGTH_LONG).show();
                }
                else{
            // The empty-string concatenation stores the id as text, and a null id becomes "null";
            // it must be set before startActivity so PlayOptions finds it.
            Globals.selectedMarketId = ""+dataSet.get(listPosition).getGameId();
            Intent intent = new Intent(view.getContext(), PlayOptions.class);
            view.getContext().startActivity(intent);}

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
