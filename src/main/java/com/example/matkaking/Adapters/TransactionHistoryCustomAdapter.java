/*
 * Shows wallet transactions in a RecyclerView. Each row is inflated from
 * list_item_transaction_history, and onBindViewHolder copies the four String fields of the
 * TransactionHistoryModel at that position into the row's four TextViews. The constructor keeps
 * the list by reference, so rows show whatever that list holds when they are bound, and
 * getItemCount follows its size.
 */
package com.example.matkaking.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.DataModels.TransactionHistoryModel;
import com.example.matkaking.R;

import java.util.ArrayList;

/**
 * Read-only list of wallet transactions built from TransactionHistoryModel rows.
 */
public class TransactionHistoryCustomAdapter extends
        RecyclerView.Adapter<TransactionHistoryCustomAdapter.MyViewHolder> {

    private ArrayList<TransactionHistoryModel> dataSet;
    Context mContext;

    // View lookup cache
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are looked up once per inflated row, so binding a recycled row does no view
         * search.
         */
        TextView tv_paytype, tv_amount, tv_description, tv_datetime;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tv_paytype = itemView.findViewById(R.id.tv_ltr_paytype);
            this.tv_amount = itemView.findViewById(R.id.tv_ltr_amount);
            this.tv_description = itemView.findViewById(R.id.tv_ltr_description);
            this.tv_datetime = itemView.findViewById(R.id.tv_ltr_datetime);
        }
    }

    public TransactionHistoryCustomAdapter(ArrayList<TransactionHistoryModel> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets its layout params from it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_transaction_history, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        holder.tv_paytype.setText(dataSet.get(listPosition).getPayType());
        // getAmount returns a String, so setText shows it as text; an int passed here would be
        // read as a string resource id instead.
        holder.tv_amount.setText(dataSet.get(listPosition).getAmount());
        holder.tv_description.setText(dataSet.get(listPosition).getDescription());
        holder.tv_datetime.setText(dataSet.get(listPosition).getDateTime());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
