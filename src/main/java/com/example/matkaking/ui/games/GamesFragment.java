/*
 * Shows the list of markets together with a contact number. onCreateView builds one non-cancelable
 * progress dialog, then starts two independent requests. getWAMobileNumber fills the contact
 * TextView, and getData fills the RecyclerView with GameDataModel rows through a
 * GamesCustomAdapter. Both requests show the same dialog, and each callback cancels it. The dialog
 * therefore closes when the first response arrives, whichever request that is.
 */
package com.example.matkaking.ui.games;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.Adapters.GamesCustomAdapter;
import com.example.matkaking.DataModels.GameDataModel;
import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class GamesFragment extends Fragment {

    private GamesViewModel gamesViewModel;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private ArrayList<GameDataModel> data;
    ProgressDialog dialog;
    /**
     * Looked up before getWAMobileNumber is called, because that request's callback writes the
     * number into it.
     */
    TextView tv_wanumber;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_games, container, false);
        tv_wanumber = root.findViewById(R.id.tv_wanumber);
        dialog=new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        getWAMobileNumber();

        recyclerView = root.findViewById(R.id.rv_games);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        data = new ArrayList<GameDataModel>();

        getData();
        return root;
    }

    private void getWAMobileNumber() {
        // Disables Ion's Conscrypt middleware on the default Ion instance; getData repeats this
        // before its own request.
        Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(getContext())
                .load(Globals.baseUrl + "getContactNo.php")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        dialog.cancel();
                        // The number is read from the message field only when there is no error
                        // and status is 0, then shown after a "Call/Whatsapp : " prefix.
                        if (e == null && result.get("status").getAsInt() ==0) {
                            tv_wanumber.setText("Call/Whatsapp : "+result.get("message").getAsString());
                        }
                    }
                });
    }

    private void getData() {
        // Replaces the list so each call starts empty; the callback appends to this new list, not
        // to the one created in onCreateView.
        data = new ArrayList<GameDataModel>();
        Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(getContext())
                .load(Globals.baseUrl + "market-list.php")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        dialog.cancel();
                        // This request accepts status 1; an error or any other status leaves the
                        // RecyclerView without an adapter.
                        if (e == null && result.get("status").getAsInt() ==1) {
                            JsonArray message = result.getAsJsonArray("message");
                            for (int i = 0; i < message.size(); i++) {
                                JsonObject obj = message.get(i).getAsJsonObject();
                                // Passes id, market_title, open_time, close_time, winner_nnumber
                                // and game_status in that order, each read as a string.
                                data.add(new GameDataModel(obj.get("id").getAsString(),
                                        obj.get("market_title").getAsString(),
                                        obj.get("open_time").getAsString(),
                                        obj.get("close_time").getAsString(),
                                        obj.get("winner_nnumber").getAsString(),
                                        obj.get("game_status").getAsString()));
                            }
                            // A new adapter is set on each successful response instead of
                            // refreshing an existing one.
                            adapter = new GamesCustomAdapter(data, getContext());
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
    }
}
