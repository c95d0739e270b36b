/*
 * Shows a read-only list of GameHistoryModel rows, each inflated from list_item_game_history.
 * MyViewHolder finds the five TextViews once per inflated row, and onBindViewHolder copies the
 * model's five strings into them for the given position. Rows get no click handling, and the list
 * is kept by reference, so the item count follows its current size.
 */
package com.example.matkaking.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.DataModels.GameHistoryModel;
import com.example.matkaking.R;

import java.util.ArrayList;

public class GamesHistoryCustomAdapter extends
        RecyclerView.Adapter<GamesHistoryCustomAdapter.MyViewHolder> {

    /**
     * This is the caller's list, not a copy; after changing it, RecyclerView must be told before
     * the new rows appear.
     */
    private ArrayList<GameHistoryModel> dataSet;
    Context mContext;

    // View lookup cache
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ptype, tv_gametype, tv_tmdt, tv_playdigit, tv_playpoints;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tv_ptype = itemView.findViewById(R.id.tv_lightype);
            this.tv_gametype = itemView.findViewById(R.id.tv_lighgametype);
            this.tv_tmdt = itemView.findViewById(R.id.tv_lightmdt);
            this.tv_playdigit = itemView.findViewById(R.id.tv_lighdigits);
            this.tv_playpoints = itemView.findViewById(R.id.tv_lighpoints);
        }
    }

    public GamesHistoryCustomAdapter(ArrayList<GameHistoryModel> data, Context context) {
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_game_history, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // These locals are just shorter names for the holder's fields.
        TextView tv_ptype = holder.tv_ptype;
        TextView tv_gametype = holder.tv_gametype;
        TextView tv_tmdt = holder.tv_tmdt;
        TextView tv_playdigit = holder.tv_playdigit;
        TextView tv_playpoints = holder.tv_playpoints;

        // Each getter's text is set unchanged, with no label prefix, unlike the game cards.
        tv_ptype.setText(dataSet.get(listPosition).getPtype());
        tv_gametype.setText(dataSet.get(listPosition).getGametype());
        tv_tmdt.setText(dataSet.get(listPosition).getGametmdt());
        tv_playdigit.setText(dataSet.get(listPosition).getPlaydigit());
        tv_playpoints.setText(dataSet.get(listPosition).getPlaypoints());

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
