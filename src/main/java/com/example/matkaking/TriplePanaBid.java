/*
 * Lets the user place triple pana bids on the market in Globals.selectedMarketId. onCreate wires
 * the views and the list, shows the first pana, and asks the server for the market's timing, which
 * may limit play to the close session or end the screen. onResume fetches the wallet balance into
 * Globals.walletBalance and the menu title. Each tap of the add button turns filled point fields
 * into PlayData rows in playDataSet, which the RecyclerView adapter shows, and removes them again
 * if the running total passes the balance. The submit button sends all rows as one JSON array and
 * closes the screen when the reply can be parsed.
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
import android.widget.RadioButton;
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

/**
 * Holds the screen state that the click handlers and network callbacks share; the fields from
 * panaNumbers to section are the per-game settings that the layout and the bids are built from.
 */
public class TriplePanaBid extends AppCompatActivity {
    RadioGroup radioGroup;
    Context mContext;
    ProgressDialog dialog;
    RadioButton rb_open,rb_close;
    /**
     * addJodiBid sets one of openStatus and closeStatus to 1 and the other to 0, based on the
     * checked radio button; it rebuilds totAmountPlayed from zero on each add.
     */
    int openStatus=0,closeStatus=0,totAmountPlayed=0;
    TextView[] tv_play_numbers;
    EditText[] arrEdt;
    PlayData playData;
    RecyclerView recyclerView;
    PlayDataCustomAdapter playDataCustomAdapter;
    ArrayList<PlayData> playDataSet;
    LinearLayoutManager layoutManager;
    // the panas of each ank in turn (button 0 to 9 picks the ank); SinglePanaBid and DoublePanaBid
    // set their own lists, layout, title and section letter
    String[] panaNumbers={"000","777","444","111","888",
            "555","222","999","666","333"};
    int layoutId=R.layout.activity_triple_pana_bid;
    /**
     * There is one number view and one point field, so tv_play_numbers and arrEdt each hold a
     * single entry, and a digit button shows the panaNumbers entry at that digit's index.
     */
    int[] numberIds={R.id.tv_num_0}, pointIds={R.id.edt0};
    /**
     * section is the letter stored in every PlayData row and sent to the server as the bid's
     * section.
     */
    String gameTitle="Triple Pana Game", section="e";
    Menu menu;
    /**
     * The digit button that is currently highlighted; it starts as btnzero because onCreate shows
     * pana index 0.
     */
    Button prevButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId must be set before this call, since the ids in numberIds and pointIds are
        // looked up in this layout.
        setContentView(layoutId);
       getSupportActionBar().setTitle(gameTitle);
        rb_open=findViewById(R.id.rb_open);
        rb_close=findViewById(R.id.rb_close);
        mContext=TriplePanaBid.this;
        // Both arrays are sized from the id arrays and filled in pairs, so number view i always
        // matches point field i.
        tv_play_numbers=new TextView[numberIds.length];
        arrEdt=new EditText[pointIds.length];
        for(int i=0;i<numberIds.length;i++){
            tv_play_numbers[i]=findViewById(numberIds[i]);
            arrEdt[i]=findViewById(pointIds[i]);
        }
        prevButton=findViewById(R.id.btnzero);
        radioGroup=findViewById(R.id.radioGameMode);
        dialog=new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The adapter is built over playDataSet, and every later add or clear on that list is
        // followed by notifyDataSetChanged.
        playDataSet=new ArrayList<>();
        playDataCustomAdapter =new PlayDataCustomAdapter(playDataSet,getApplicationContext());
        recyclerView=findViewById(R.id.rv_playedlist);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(playDataCustomAdapter);
        // Shows the pana for digit 0 to match the button highlighted at start, then loads the
        // timing, which may change which sessions are offered.
        setPanaNumbers(0);
        getGameTimings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        // Kept so that getBalance can set the wallet amount as the title of this menu's item.
        this.menu=menu;
        return true;
    }

    private void getGameTimings() {
        Log.e("GID",Globals.selectedMarketId);
        // Turns off Ion's Conscrypt middleware before the request, as each request in these
        // screens does.
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        try {
            // The market id goes in the POST body; the callback cancels the dialog before it
            // handles the reply, whether the request failed or not.
            Ion.with(mContext)
                    .load(Globals.baseUrl + "get-market-time.php")
                    .progressDialog(dialog)
                    .setBodyParameter("res_market_id", Globals.selectedMarketId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            dialog.cancel();
                            showMarketTimeResult(e,result);
                        }
                    });
        }catch (Exception x){
            dialog.cancel();
            x.printStackTrace();
        }
    }

    /**
     * Reads the timing reply as plain text. A reply containing "2" hides the open option and
     * checks close. One containing "3" but no "2" ends the screen with a toast. Any other reply
     * leaves both options. A null result throws on contains and is caught, so both options stay.
     */
    private void showMarketTimeResult(Exception e, String result) {
        try{
            if(result!=null){
                Log.e("RES",result);
            }
            if(result.contains("2")){
                radioGroup.findViewById(R.id.rb_open).setVisibility(View.GONE);
                radioGroup.findViewById(R.id.rb_close).setVisibility(View.VISIBLE);
                rb_close.setChecked(true);
                Log.e("Res","in 2");
            }else if(result.contains("3")){
                Toast.makeText(mContext, "Game is Over for Today!", Toast.LENGTH_LONG).show();
                finish();
            }
        }catch (Exception x){
            x.printStackTrace();
        }
    }



    /**
     * Handles the digit buttons. The tapped button's text must parse as an integer; multiplied by
     * the number of views, it gives the first pana index. With one view, tapping "3" gives start
     * 3*1=3 and shows panaNumbers[3]. The old button is reset to white before prevButton moves to
     * the new one.
     */
    public void doChange(View view) {
        prevButton.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        prevButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        Button button=(Button)view;
        button.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        button.setTextColor(getResources().getColor(R.color.colorWhite));
        int start=Integer.parseInt(button.getText().toString());
        start=start*tv_play_numbers.length;
        setPanaNumbers(start);
        prevButton=button;
    }

    /**
     * Fills each number view from panaNumbers, beginning at start; start plus the view count must
     * stay within the array.
     */
    private void setPanaNumbers(int start) {
        for(int i=0;i<tv_play_numbers.length;i++){
            tv_play_numbers[i].setText(panaNumbers[start+i]);
        }
    }

    /**
     * Adds a bid for each non-empty point field, after checking that a session is chosen and the
     * balance is above zero.
     */
    public void addJodiBid(View view) {
        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(mContext, "Plz Select Open or Close", Toast.LENGTH_LONG).show();
            return;
        }
        if (Integer.parseInt(Globals.walletBalance) <= 0) {
            Toast.makeText(mContext, "No Balance in Wallet!", Toast.LENGTH_LONG).show();
            return;
        }
        // Sets the session flags from the checked button; the same choice is repeated below, after
        // logging the game type.
        if (((RadioButton) radioGroup.findViewById(R.id.rb_open)).isChecked()) {
            openStatus = 1;
            closeStatus = 0;
            Log.e("TG", "OP " + openStatus);
        } else if (((RadioButton) radioGroup.findViewById(R.id.rb_close)).isChecked()) {
            closeStatus = 1;
            openStatus = 0;
            Log.e("TG", "CL " + closeStatus);
        }

        Log.e("SEL", Globals.selectedGameType);
        if (((RadioButton) radioGroup.findViewById(R.id.rb_open)).isChecked()) {
            openStatus = 1;
            closeStatus = 0;
            Log.e("TG", "OP " + openStatus);
        } else if (((RadioButton) radioGroup.findViewById(R.id.rb_close)).isChecked()) {
            closeStatus = 1;
            openStatus = 0;
            Log.e("TG", "CL " + closeStatus);
        }
        // Only rows from index added onward belong to this tap, so the rollback below can drop
        // just those; the total starts from the points of all earlier rows.
        int added = playDataSet.size();
        totAmountPlayed = 0;
        for (int i = 0; i < added; i++) {
            totAmountPlayed += Integer.parseInt(playDataSet.get(i).getPoints());
        }
        for (int i = 0; i < arrEdt.length; i++) {
            // Each filled field becomes one row holding the current user, market, section, session
            // flags, shown number and points; the field is then cleared.
            if (arrEdt[i].getText().toString().length() > 0) {
                Log.e("Num-Points", tv_play_numbers[i].getText().toString() + "-" + arrEdt[i].getText().toString());
                totAmountPlayed += Integer.parseInt(arrEdt[i].getText().toString());
                playData = new PlayData(Globals.userId, Globals.selectedMarketId, section, "" + openStatus, "" + closeStatus, tv_play_numbers[i].getText().toString(), arrEdt[i].getText().toString());
                playDataSet.add(playData);
                arrEdt[i].setText("");
                playDataCustomAdapter.notifyDataSetChanged();
            }
        }
        // If earlier plus new points pass the balance, only the new rows are removed. Example:
        // balance 100 with earlier rows of 60 and a new entry of 50 gives 110 > 100, so the 50 row
        // is dropped and the 60 stays; its field was already cleared above.
        if(totAmountPlayed>Integer.parseInt(Globals.walletBalance) ){
            playDataSet.subList(added, playDataSet.size()).clear();
            playDataCustomAdapter.notifyDataSetChanged();
            Toast.makeText(mContext,R.string.wbexceeding,Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Both the wallet amount item and the wallet icon open Wallet; false is returned for every
        // item.
        switch (item.getItemId()) {
            case R.id.wallet_amt:
                intent=new Intent(mContext,Wallet.class);
                startActivity(intent);
                break;
            case R.id.wallet_ic:
                intent=new Intent(mContext,Wallet.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Posts the user's mobile number. On status "1" it stores the message text as the balance,
     * both in Globals.walletBalance for addJodiBid and as the menu item's title. menu must already
     * be set by onCreateOptionsMenu; if not, the failure is caught and printed.
     */
    private void getBalance() {
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext)
                .load(Globals.baseUrl + "get-payments.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no",Globals.userId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if (e == null) {
                            try{
                                JSONObject jsonObject=new JSONObject(result);
                                if(jsonObject.getString("status").equalsIgnoreCase("1")){
                                    Globals.walletBalance=jsonObject.getString("message");
                                    menu.findItem(R.id.wallet_amt).setTitle(Globals.walletBalance);
                                    Log.e("WB",Globals.walletBalance);
                                }else{
                                    Toast.makeText(getApplicationContext(),"Failed to update balance!\nTry Later!",Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception x){
                                x.printStackTrace();
                            }
                        }else{
                            Log.e("RESP",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen resumes, so the balance is up to date after a visit to
        // Wallet.
        getBalance();
    }

    /**
     * Builds one JSON object per row, using the keys shown below, and posts the array as the
     * jsonarr parameter; an empty list is sent as an empty array.
     */
    public void triplePanaSubmit(View view) {
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<playDataSet.size();i++){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", playDataSet.get(i).getUserId());
                jsonObject.put("marketid", playDataSet.get(i).getMarketId());
                jsonObject.put("section", playDataSet.get(i).getSectionId());
                jsonObject.put("open", playDataSet.get(i).getOpen());
                jsonObject.put("close", playDataSet.get(i).getClose());
                jsonObject.put("playdigit", playDataSet.get(i).getDigits());
                jsonObject.put("playpoints", playDataSet.get(i).getPoints());
                jsonArray.put(jsonObject);
            }catch (Exception x){
                x.printStackTrace();
            }
        }
        Log.e("JSRS",jsonArray.toString());
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext)
                .load(Globals.baseUrl + "save-data-from-user.php")
                .progressDialog(dialog)
                .setBodyParameter("jsonarr",jsonArray.toString())
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if (e == null) {
                            Log.e("RESP",result);
                            try{
                                JSONObject jsonObject=new JSONObject(result);
                                // Shows the reply's success field and closes the screen; if the
                                // reply lacks that field or is not JSON, the catch leaves the
                                // screen open with its rows.
                                Toast.makeText(mContext,jsonObject.getString("success"),Toast.LENGTH_LONG).show();
                                finish();
                            }catch (Exception x){
                                x.printStackTrace();
                            }
                        }else{
                            Log.e("RESP",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }
}
