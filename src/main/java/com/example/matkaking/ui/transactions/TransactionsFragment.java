/*
 * Lists the current user's transaction history in a vertical RecyclerView, loaded from the server
 * by mobile number. onCreateView inflates the layout, builds a progress dialog the user cannot
 * dismiss, configures the list and calls getData. getData posts Globals.userId, and its callback
 * turns each returned entry into a TransactionHistoryModel in the data list. Only after that does
 * it attach a new TransactionHistoryCustomAdapter, so the list stays empty until a response with
 * status 0 arrives.
 */
package com.example.matkaking.ui.transactions;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.Adapters.TransactionHistoryCustomAdapter;
import com.example.matkaking.DataModels.TransactionHistoryModel;
import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class TransactionsFragment extends Fragment {

    ProgressDialog dialog;
    // Declaring RecyclerView
    private RecyclerView recyclerView;

    // Declaring RecyclerView Adapter
    private RecyclerView.Adapter adapter;

    // Declaring Layout Manager as a linear layout manager
    private RecyclerView.LayoutManager layoutManager;

    // Declaring ArrayList and all elements
    private ArrayList<TransactionHistoryModel> data;


    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_transactions, container, false);

        //initialize progress dialog
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        // Initializing the recyclerview
        recyclerView
                = root.findViewById(R.id.rv_transhistory);

        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
        // relaying out itself on updates.
        recyclerView.setHasFixedSize(true);

        layoutManager
                = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set data for model
        data = new ArrayList<TransactionHistoryModel>();
        // Runs after the RecyclerView and layout manager are set, because the callback attaches
        // the adapter to this view.
        getData();

        return root;
    }

    private void getData() {
        // Starts from a fresh list on every call, so repeated loads replace earlier entries
        // instead of appending duplicates.
        data = new ArrayList<TransactionHistoryModel>();
        // Turns off Conscrypt on the shared default Ion instance, which affects every later
        // request made through it.
        Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(getContext())
                .load(Globals.baseUrl + "transaction_history.php")
                .setBodyParameter("mobile_no", Globals.userId)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Closed before anything else, so the dialog is dismissed on both failure
                        // and success.
                        dialog.cancel();
                        if (e == null) {
                            // Only status 0 builds the list; any other status, or a failed
                            // request, leaves the RecyclerView with no adapter and logs nothing.
                            if (result.get("status").getAsInt() == 0) {
                                try {
                                    JsonArray array = result.get("message").getAsJsonArray();
                                    // Each entry needs pay_type, amount, description and
                                    // date_time. A missing one throws and stops the loop, but
                                    // entries already added are still shown, because the adapter
                                    // is set after the catch.
                                    for (int i = 0; i < array.size(); i++) {
                                        JsonObject object = array.get(i).getAsJsonObject();
                                        // An amount of "500" is stored as "Rs. 500"; the other
                                        // three fields are passed through unchanged.
                                        data.add(new TransactionHistoryModel(
                                                object.get("pay_type").getAsString(),
                                                "Rs. " + object.get("amount").getAsString(),
                                                object.get("description").getAsString(),
                                                object.get("date_time").getAsString()));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Creating custom adapter object
                                adapter = new TransactionHistoryCustomAdapter(data, getContext());

                                // Adding adapter to recyclerview
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                });
    }
}
