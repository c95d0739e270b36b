/*
 * Runs the two-digit "jodi" bid screen. onCreate pairs ten number labels with ten amount fields by
 * index, then getGameTimings may close the screen if the market is over. onResume refreshes the
 * wallet balance into Globals.walletBalance and the menu. doChange relabels the ten numbers for a
 * chosen tens digit, addJodiBid moves filled amounts into playDataSet and rolls them back if they
 * exceed the balance, and submitJodiDigit posts the whole list as one JSON array. playDataSet and
 * the single progress dialog are shared by these steps.
 */
package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.Adapters.PlayDataCustomAdapter;
import com.example.matkaking.DataModels.PlayData;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JodiBid extends AppCompatActivity {

    Context mContext;

    /**
     * tv_num_j shows the number whose amount is typed into edtj; addJodiBid relies on that index
     * pairing.
     */
    TextView tv_num_0, tv_num_1, tv_num_2, tv_num_3, tv_num_4, tv_num_5, tv_num_6, tv_num_7, tv_num_8, tv_num_9;
    /**
     * The tens button currently highlighted, starting at btnzero; doChange restores its colours
     * before highlighting the new one.
     */
    Button prevButton;
    RadioGroup radioGroup;
    EditText edt0, edt1, edt2, edt3, edt4, edt5, edt6, edt7, edt8, edt9;
    EditText [] arrEdt;

    MenuItem walletBalance;
    Menu menu;

    /**
     * Sent as strings with each bid; addJodiBid sets openStatus to 1, and nothing here changes
     * closeStatus from 0.
     */
    int openStatus=0, closeStatus=0;
    TextView[] tv_play_numbers;

    /**
     * One non-cancelable dialog is shared by the timing, balance and submit requests, and each
     * callback cancels it.
     */
    ProgressDialog dialog;

    PlayData playData;
    /**
     * Bids queued but not yet submitted; the adapter reads this same list, so each change is
     * followed by notifyDataSetChanged.
     */
    ArrayList<PlayData> playDataSet;
    PlayDataCustomAdapter playDataCustomAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    /**
     * Rebuilt from zero on every addJodiBid call: the queued points plus the newly entered ones.
     */
    int totAmountPlayed=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_bid);
        getSupportActionBar().setTitle("Jodi Digit Game");

        mContext = JodiBid.this;

        tv_num_0 = findViewById(R.id.tv_num_0);
        tv_num_1 = findViewById(R.id.tv_num_1);
        tv_num_2 = findViewById(R.id.tv_num_2);
        tv_num_3 = findViewById(R.id.tv_num_3);
        tv_num_4 = findViewById(R.id.tv_num_4);
        tv_num_5 = findViewById(R.id.tv_num_5);
        tv_num_6 = findViewById(R.id.tv_num_6);
        tv_num_7 = findViewById(R.id.tv_num_7);
        tv_num_8 = findViewById(R.id.tv_num_8);
        tv_num_9 = findViewById(R.id.tv_num_9);
        prevButton = findViewById(R.id.btnzero);

        // Must stay in the same order as arrEdt, because index i links a label to its amount
        // field.
        tv_play_numbers = new TextView[]{
          tv_num_0, tv_num_1, tv_num_2, tv_num_3, tv_num_4, tv_num_5, tv_num_6, tv_num_7, tv_num_8, tv_num_9
        };
        radioGroup = findViewById(R.id.radioGameMode);

        edt0 = findViewById(R.id.edt0);
        edt1 = findViewById(R.id.edt1);
        edt2 = findViewById(R.id.edt2);
        edt3 = findViewById(R.id.edt3);
        edt4 = findViewById(R.id.edt4);
        edt5 = findViewById(R.id.edt5);
        edt6 = findViewById(R.id.edt6);
        edt7 = findViewById(R.id.edt7);
        edt8 = findViewById(R.id.edt8);
        edt9 = findViewById(R.id.edt9);
        arrEdt = new EditText[]{
                edt0, edt1, edt2, edt3, edt4, edt5, edt6, edt7, edt8, edt9
        };

        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        playDataSet = new ArrayList<>();
        // The adapter is given the playDataSet list itself, so adding to or clearing that list
        // changes what is shown.
        playDataCustomAdapter = new PlayDataCustomAdapter(playDataSet, getApplicationContext());
        recyclerView = findViewById(R.id.rv_playedlist);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(playDataCustomAdapter);

        // May finish the activity right after it is created if the market reply says the game is
        // over.
        getGameTimings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Both menu entries open the Wallet screen; returning false lets the item pass on to any
        // other handling.
        switch (item.getItemId()) {
            case R.id.wallet_ic :
                intent = new Intent(mContext, Wallet.class);
                startActivity(intent);
                break;
            case R.id.wallet_amt :
                intent = new Intent(mContext, Wallet.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.home, m);
        // Kept so getBalance can set the wallet_amt item's title to the balance.
        menu = m;
        return true;
    }

    /**
     * Posts the selected market id; the callback hides the dialog and passes the reply to
     * showMarketTimeResult, and the catch covers exceptions thrown while the request is being
     * built.
     */
    private void getGameTimings() {
        Log.e("GID", Globals.selectedMarketId);
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        try {
            Ion.with(mContext)
                    .load(Globals.baseUrl + "get-market-time.php")
                    .progressDialog(dialog)
                    .setBodyParameter("res_market_id", Globals.selectedMarketId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            dialog.cancel();
                            showMarketTimeResult(e, result);
                        }
                    });
        } catch (Exception x) {
            dialog.cancel();
            x.printStackTrace();
        }
    }

    /**
     * e is not used: a null result returns quietly, and otherwise any reply containing the
     * character "2" or "3" anywhere ends the screen. For example, "1" keeps it open, while "2" or
     * "13" closes it.
     */
    private void showMarketTimeResult(Exception e, String result) {
        if(result==null){
            return;
        }
        Log.e("RES",result);
        if(result.contains("2") || result.contains("3")){
            Toast.makeText(mContext, "Jodi Game is Over for Today!", Toast.LENGTH_LONG).show();
            this.finish();
            Log.e("Res", "in 2");
        }
    }

    /**
     * Example: pressing a button labelled "4" gives tNum 40 and labels "40" to "49"; pressing "0"
     * gives 0 to 9, padded to "00" to "09".
     */
    public void doChange(View v){
        prevButton.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        prevButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        Button currentClicked = (Button)v;
        currentClicked.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        currentClicked.setTextColor(getResources().getColor(R.color.colorWhite));
        // the clicked tens digit labels the ten jodi numbers shown, two digits each ("00" to "99")
        int tNum = Integer.parseInt(currentClicked.getText().toString()) * 10;
        for (int j = 0; j < tv_play_numbers.length; j++) {
            tv_play_numbers[j].setText((tNum + j < 10 ? "0" : "") + (tNum + j));
        }
        // Remembered so the next click can undo this button's highlight.
        prevButton = currentClicked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on every return, such as after the Wallet screen, so the
        // balance check in addJodiBid uses fresh data.
        getBalance();
    }

    /**
     * Posts Globals.userId; when status is "1", the "message" string is taken as the balance,
     * stored in Globals and shown in the menu, while other statuses show a toast and a network
     * error is only logged.
     */
    private void getBalance() {
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext)
                .load(Globals.baseUrl + "get-payments.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no", Globals.userId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if(e==null){
                            try {
                                final JSONObject jsonObject=new JSONObject(result);
                                if(jsonObject.getString("status").equalsIgnoreCase("1")){
                                    Globals.walletBalance = jsonObject.getString("message");
                                    menu.findItem(R.id.wallet_amt).setTitle(Globals.walletBalance );
                                    Log.e("WB", Globals.walletBalance);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Failed to update balance!\nTry Later!",Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                        else {
                            Log.e("RESP",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Requires an Open/Close choice, then queues one bid for each non-empty amount field.
     */
    public void addJodiBid(View v) {
        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(mContext, "Plz Select Open or Close", Toast.LENGTH_LONG).show();
        } else {
            // The balance string is parsed as an int; while it is still the initial "0", or any
            // value at or below zero, no bids can be added.
            if(Integer.parseInt(Globals.walletBalance)<=0){
                Toast.makeText(mContext,"No Balance in Wallet!",Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("SEL", Globals.selectedGameType);
            // Size before this call, marking where the new entries begin so only they can be
            // rolled back.
            int added = playDataSet.size();
            totAmountPlayed=0;
            // Previously queued points count toward the total as well, so the limit applies to the
            // whole pending list.
            for (int i = 0; i < added; i++) {
                totAmountPlayed += Integer.parseInt(playDataSet.get(i).getPoints());
            }
            openStatus=1;
            for (int i = 0; i < arrEdt.length; i++) {
                if (arrEdt[i].getText().toString().length() > 0) {
                    Log.e("Num-Points", tv_play_numbers[i].getText().toString() + "-" + arrEdt[i].getText().toString());
                    totAmountPlayed += Integer.parseInt(arrEdt[i].getText().toString());
                    // Section is fixed to "b" here; Globals.selectedGameType is only logged above
                    // and does not affect the bid.
                    playData = new PlayData(Globals.userId, Globals.selectedMarketId, "b", openStatus + "", closeStatus + "", tv_play_numbers[i].getText().toString(), arrEdt[i].getText().toString());
                    playDataSet.add(playData);
                    // Clearing the field stops a second tap from queuing the same amount again; it
                    // also means rolled-back amounts have to be typed in again.
                    arrEdt[i].setText("");
                    playDataCustomAdapter.notifyDataSetChanged();
                }
            }
            // Example: balance 100, queued 60, new fields 30 and 20 give a total of 110, which is
            // more than 100, so both new entries are removed and the earlier 60 stays.
            if(totAmountPlayed > Integer.parseInt(Globals.walletBalance)){
                // Clearing the subList view removes indices from added to the end of the list
                // itself.
                playDataSet.subList(added, playDataSet.size()).clear();
                playDataCustomAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, R.string.wbexceeding, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns every queued bid into a JSON object and posts the array as the "jsonarr" form field;
     * an empty list is sent as "[]", since nothing here checks for it.
     */
    public void submitJodiDigit(View v) {
        JSONArray postData=new JSONArray();
        for(int j=0;j<playDataSet.size();j++) {
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("userid", playDataSet.get(j).getUserId());
                jsonObject.put("marketid", playDataSet.get(j).getMarketId());
                jsonObject.put("section", playDataSet.get(j).getSectionId());
                jsonObject.put("open", playDataSet.get(j).getOpen());
                jsonObject.put("close", playDataSet.get(j).getClose());
                jsonObject.put("playdigit", playDataSet.get(j).getDigits());
                jsonObject.put("playpoints", playDataSet.get(j).getPoints());
                postData.put(jsonObject);
            }catch (Exception x){
                x.printStackTrace();
            }
        }
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext)
                .load(Globals.baseUrl + "save-data-from-user.php")
                .progressDialog(dialog)
                .setBodyParameter("jsonarr", postData.toString())
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if(e==null){
                            try {
                                final JSONObject jsonObject=new JSONObject(result);
                                // Reads the "success" key rather than "message"; if it is missing,
                                // a JSONException is printed and the screen stays open.
                                Toast.makeText(getApplicationContext(),jsonObject.getString("success"),Toast.LENGTH_LONG).show();
                                JodiBid.this.finish();
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                        else {
                            // On a network error the queued bids stay in playDataSet, so the user
                            // can submit again.
                            Log.e("RESP",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

}
