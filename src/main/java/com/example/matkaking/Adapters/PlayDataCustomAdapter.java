/*
 * Shows a list of PlayData entries with list_item_played_data, each row giving a number, points, a
 * game status and a delete icon. Binding prefixes number and points with labels and sets the
 * status line from the entry's close and open flags. The delete icon removes its entry from the
 * same list the caller passed in, so the caller's list shrinks too. It then tells RecyclerView
 * which rows moved.
 */
package com.example.matkaking.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.DataModels.PlayData;
import com.example.matkaking.R;

import java.util.ArrayList;

public class PlayDataCustomAdapter extends
        RecyclerView.Adapter<PlayDataCustomAdapter.MyViewHolder> {

    /**
     * Shared with the caller and changed in place by the delete handler.
     */
    private ArrayList<PlayData> dataSet;
    Context mContext;

    // View lookup cache
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_play_number,tv_play_points,tv_play_status;
        ImageView iv_play_delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tv_play_number = itemView.findViewById(R.id.tv_played_number);
            this.tv_play_points = itemView.findViewById(R.id.tv_played_points);
            this.tv_play_status = itemView.findViewById(R.id.tv_played_game_status);
            this.iv_play_delete = itemView.findViewById(R.id.iv_played_delete);
        }
    }

    public PlayDataCustomAdapter(ArrayList<PlayData> data, Context context) {
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_played_data, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // The value is joined after the label, so digits "45" show as "Number : 45".
        holder.tv_play_number.setText("Number : "+dataSet.get(listPosition).getDigits());
        holder.tv_play_points.setText("Points : "+dataSet.get(listPosition).getPoints());
        // Close is tested first, so an entry whose flags both contain "1" shows "Game : Close";
        // contains also matches values such as "10".
        if(dataSet.get(listPosition).getClose().contains("1")){
            holder.tv_play_status.setText("Game : Close");
        }
        else if(dataSet.get(listPosition).getOpen().contains("1")){
            holder.tv_play_status.setText("Game : Open");
        }
        holder.iv_play_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position at the tap, not at binding; none once the row is removed.
                int position=holder.getBindingAdapterPosition();
                if(position==RecyclerView.NO_POSITION){
                    return;
                }
                // The entry is removed before notifying so the adapter's count already matches
                // when RecyclerView re-queries it. With three entries and a tap on position 1, the
                // size becomes 2, then notifyItemRemoved(1) and notifyItemRangeChanged(1, 2).
                dataSet.remove(position);
                notifyItemRemoved(position);
                // Rebinds the rows from position onward.
                notifyItemRangeChanged(position,dataSet.size());
                // The toast joins the new size and the position with no spaces, e.g. "2Clicked1".
                Toast.makeText(view.getContext(),dataSet.size()+"Clicked"+position,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
