/*
 * Shows a rate chart of up to five rows, each with a title, a bid amount and a win amount, loaded
 * from the server when the view is created. onCreateView inflates the layout, sets up a progress
 * dialog that the user cannot dismiss, and collects the fifteen TextViews into three parallel
 * arrays indexed by row. It then calls getChartData, whose asynchronous callback fills those
 * arrays row by row, so the arrays must exist before the request starts.
 */
package com.example.matkaking.ui.ratechart;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class RatechartFragment extends Fragment {

    private RatechartViewModel ratechartViewModel;
    ProgressDialog dialog;
    /**
     * Parallel arrays: index i in each one is the same chart row, filled from the i-th element of
     * the server's message array.
     */
    TextView[] tv_titles, tv_bids, tv_wins;
    TextView tv_bidamt1, tv_bidamt2, tv_bidamt3, tv_bidamt4, tv_bidamt5;
    TextView tv_winamt1, tv_winamt2, tv_winamt3, tv_winamt4, tv_winamt5;
    TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_ratechart, container, false);

        //initialize progress dialog
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user, so it stays up until the request callback
        // closes it.
        dialog.setCancelable(false);

        //find title textview ids
        tv_title1 = root.findViewById(R.id.tv1_chart_title);
        tv_title2 = root.findViewById(R.id.tv2_chart_title);
        tv_title3 = root.findViewById(R.id.tv3_chart_title);
        tv_title4 = root.findViewById(R.id.tv4_chart_title);
        tv_title5 = root.findViewById(R.id.tv5_chart_title);
        tv_titles = new TextView[]{tv_title1, tv_title2, tv_title3, tv_title4, tv_title5};

        //find bid amount textview ids
        tv_bidamt1 = root.findViewById(R.id.tv1_chart_bidamt);
        tv_bidamt2 = root.findViewById(R.id.tv2_chart_bidamt);
        tv_bidamt3 = root.findViewById(R.id.tv3_chart_bidamt);
        tv_bidamt4 = root.findViewById(R.id.tv4_chart_bidamt);
        tv_bidamt5 = root.findViewById(R.id.tv5_chart_bidamt);
        tv_bids = new TextView[]{tv_bidamt1, tv_bidamt2, tv_bidamt3, tv_bidamt4, tv_bidamt5};

        //find win amount textview ids
        tv_winamt1 = root.findViewById(R.id.tv1_chart_winamt);
        tv_winamt2 = root.findViewById(R.id.tv2_chart_winamt);
        tv_winamt3 = root.findViewById(R.id.tv3_chart_winamt);
        tv_winamt4 = root.findViewById(R.id.tv4_chart_winamt);
        tv_winamt5 = root.findViewById(R.id.tv5_chart_winamt);
        tv_wins = new TextView[]{tv_winamt1, tv_winamt2, tv_winamt3, tv_winamt4, tv_winamt5};

        // Called only after all three arrays are built, because the callback indexes into them.
        getChartData();

        return root;
    }

    private void getChartData() {
        // Turns off Conscrypt middleware on the default Ion instance, which is shared, so every
        // later request through it is affected too.
        Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(getContext())
                .load(Globals.baseUrl + "rate-chart.php")
                .progressDialog(dialog)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Closed first, so the dialog goes away whether the request succeeded or
                        // failed.
                        dialog.cancel();
                        if (e == null) {
                            try {
                                // Expects an object whose message array holds entries with title,
                                // for_amount and this_much_amount; a missing key or wrong type
                                // throws, is caught below, and leaves any rows already set in
                                // place.
                                JsonArray array = result.get("message").getAsJsonArray();
                                // Bounded by the server's array, not by the five views: a sixth
                                // entry throws ArrayIndexOutOfBoundsException after five rows are
                                // filled, and an empty array leaves the layout text unchanged.
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject data = array.get(i).getAsJsonObject();
                                    tv_titles[i].setText(data.get("title").getAsString());
                                    // For a for_amount of "10", the row shows "Bid Rs. 10"; win
                                    // amounts follow the same pattern.
                                    tv_bids[i].setText("Bid Rs. " + data.get("for_amount").getAsString());
                                    tv_wins[i].setText("Win Rs. " + data.get("this_much_amount").getAsString());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // String.valueOf turns a null exception message into the text "null",
                            // so Log.e is never handed a null message.
                            Log.e("RESP", String.valueOf(e.getMessage()));
                        }
                    }
                });


    }

}
