/*
 * Shows the current user's game history as a scrolling list. onCreateView builds a non-cancelable
 * progress dialog and sets up the RecyclerView, then calls getData. Both must exist by then
 * because the request callback uses them. getData posts Globals.userId as mobile_no to the history
 * endpoint. Its callback turns each JSON entry into a GameHistoryModel of labelled strings and
 * hands the list to a new GamesHistoryCustomAdapter.
 */
package com.example.matkaking.ui.gamehistory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.Adapters.GamesHistoryCustomAdapter;
import com.example.matkaking.DataModels.GameHistoryModel;
import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class GameHistoryFragment extends Fragment {

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private ArrayList<GameHistoryModel> data;
    /**
     * Created in onCreateView before getData runs; shown when the request starts and cancelled in
     * the callback whether or not the request succeeded.
     */
    ProgressDialog dialog;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_gamehistory, container, false);

        dialog=new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        recyclerView = root.findViewById(R.id.rv_gamehistory);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        data = new ArrayList<GameHistoryModel>();

        getData();
        return root;
    }

    private void getData() {
        // A fresh list on each call, so rows from an earlier request are not carried into the new
        // adapter.
        data = new ArrayList<GameHistoryModel>();
        // Turns off Ion's Conscrypt middleware on the shared default Ion instance before this
        // request is built.
        Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(getContext())
                .load(Globals.baseUrl + "game-history.php")
                .setBodyParameter("mobile_no", Globals.userId)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>(){
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        dialog.cancel();
                        // Rows are built and the adapter is set only when there was no error and
                        // the status field is 0; otherwise only the dialog is closed.
                        if(e==null && result.get("status").getAsInt()==0)
                        {
                            Log.e("RSL",result.toString());
                            try {
                                JsonArray arr = result.get("message").getAsJsonArray();
                                for(int i =0;i<arr.size(); i++){
                                    JsonObject obj = arr.get(i).getAsJsonObject();
                                    // Each row labels its values; for section A, market M and type
                                    // T the first two strings read "Type : A" and "Game Type :
                                    // M(T)", while date_time is passed through unchanged.
                                    data.add(new GameHistoryModel("Type : "+obj.get("section").getAsString(),
                                            "Game Type : "+obj.get("market").getAsString()+"("+obj.get("type").getAsString()+")",
                                            obj.get("date_time").getAsString(),
                                            "Digit : "+obj.get("digits").getAsString(),
                                            "Points : "+obj.get("points").getAsString()));
                                }
                            } catch (Exception ex) {
                                // A missing or malformed field ends the loop at that entry, but
                                // the rows built before it are still shown; if the third entry
                                // fails, two rows appear.
                                ex.printStackTrace();
                            }
                            adapter = new GamesHistoryCustomAdapter(data, getContext());
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
    }
}
