/*
 * Collects single-digit bids and sends them together. There is one input field per digit 0 to 9,
 * and each filled field becomes a PlayData row in a RecyclerView list. onCreate asks
 * get-market-time.php which sessions are still open and hides the radio buttons that no longer
 * apply. onResume refreshes Globals.walletBalance and the action bar title from get-payments.php.
 * addBid queues the filled fields as rows and undoes the whole batch when the running total
 * exceeds the balance. submitSingleDigit turns every queued row into one JSON array, posts it, and
 * closes the screen once the reply parses.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class SingleDigitBid extends AppCompatActivity {
    Menu menu;
    MenuItem walletBalance;
    Context mContext;
    ProgressDialog dialog;
    EditText edt0,edt1,edt2,edt3,edt4,edt5,edt6,edt7,edt8,edt9;
    /**
     * The array index is the digit being played, so arrEdt[i] produces a row with digit i.
     */
    EditText arrEdt[];
    RecyclerView recyclerView;
    ArrayList<PlayData> playDataSet;
    LinearLayoutManager layoutManager;
    PlayDataCustomAdapter playDataCustomAdapter;
    PlayData playData;

    RadioGroup radioGroup;
    RadioButton rb_open,rb_close;
    /**
     * Set from the radio selection on each addBid call and copied into every row that call
     * creates; both stay 0 until the first bid.
     */
    int openStatus=0,closeStatus=0;
    /**
     * Rebuilt from zero on every addBid call. It holds the queued rows plus the fields being
     * added.
     */
    int totAmountPlayed=0; //Total Amount user played in selected game

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_digit_bid);
        getSupportActionBar().setTitle("Single Digit Game");
        mContext=this;
        radioGroup=findViewById(R.id.radioGameMode);
        rb_open=findViewById(R.id.rb_open);
        rb_close=findViewById(R.id.rb_close);

        edt0=findViewById(R.id.edt0);
        edt1=findViewById(R.id.edt1);
        edt2=findViewById(R.id.edt2);
        edt3=findViewById(R.id.edt3);
        edt4=findViewById(R.id.edt4);
        edt5=findViewById(R.id.edt5);
        edt6=findViewById(R.id.edt6);
        edt7=findViewById(R.id.edt7);
        edt8=findViewById(R.id.edt8);
        edt9=findViewById(R.id.edt9);
        // The order must match the digits, because position i is sent as the play digit.
        arrEdt=new EditText[]{edt0,edt1,edt2,edt3,edt4,edt5,edt6,edt7,edt8,edt9};


        dialog=new ProgressDialog(this);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        playDataSet=new ArrayList<>();
        // The adapter shares this list, so adding to or clearing it and then calling
        // notifyDataSetChanged redraws the rows.
        playDataCustomAdapter=new PlayDataCustomAdapter(playDataSet,getApplicationContext());
        recyclerView=findViewById(R.id.rv_playedlist);
        layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(playDataCustomAdapter);

        // Market timing is fetched only once here, while the balance is fetched in onResume, which
        // also runs right after onCreate.
        getGameTimings();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // The wallet icon and the balance text both open the Wallet screen.
        switch (item.getItemId()){
            case R.id.wallet_ic:
                i=new Intent(mContext,Wallet.class);
                startActivity(i);
                break;
            case R.id.wallet_amt:
                i=new Intent(mContext,Wallet.class);
                startActivity(i);
                break;
            default:
                break;
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance reflects changes made in the Wallet
        // screen.
        getBalance();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, m);
        menu=m;
        return true;
    }

    private void getBalance() {
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext).load(Globals.baseUrl + "get-payments.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no", Globals.userId).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                dialog.cancel();
                if(e==null){
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        // On success the balance in Globals is replaced; addBid later parses that
                        // value as an int.
                        if(jsonObject.getString("status").equalsIgnoreCase("1")){
                            Globals.walletBalance=jsonObject.getString("message");
                            menu.findItem(R.id.wallet_amt).setTitle(Globals.walletBalance);
                            Log.e("WB",Globals.walletBalance);
                        }else {
                            Toast.makeText(getApplicationContext(),"Failed to update balance!\nTry Later!",Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception x){
                        x.printStackTrace();
                    }
                }else {
                    Log.e("RESP",String.valueOf(e.getMessage()));
                }
            }
        });
    }
    private void getGameTimings() {//Get Game Play Timing
        Log.e("GID",Globals.selectedMarketId);
        Ion.getDefault(this).getConscryptMiddleware().enable(false);
        dialog.show();
        // Sends the market chosen earlier, held in Globals.selectedMarketId.
        Ion.with(this).load(Globals.baseUrl + "get-market-time.php")
                .progressDialog(dialog).setBodyParameter("res_market_id", Globals.selectedMarketId).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                dialog.cancel();
                showMarketTimeResult(e,result);
            }
        });
    }
    private void showMarketTimeResult(Exception e, String result) {//res 2=open game over, 3=day game over
        // A null result leaves both radio buttons visible and unchecked.
        if(result==null){
            return;
        }
        Log.e("RES",result);
        // This is a substring test checked before "3", so any reply containing the character 2,
        // for example "23", takes this branch.
        if(result.contains("2")){
            radioGroup.findViewById(R.id.rb_open).setVisibility(View.GONE);
            radioGroup.findViewById(R.id.rb_close).setVisibility(View.VISIBLE);
            // Preselecting close lets addBid pass its "select open or close" check without user
            // input.
            rb_close.setChecked(true);
            Log.e("Res","in 2");
        } //open game over, only close can be played
        else if(result.contains("3")) {//game over for today
            Toast.makeText(this, "Game is Over for Today!", Toast.LENGTH_LONG).show();
            // With both buttons hidden and none checked, addBid stops at its first check, so no
            // bids can be queued.
            radioGroup.findViewById(R.id.rb_open).setVisibility(View.GONE);
            radioGroup.findViewById(R.id.rb_close).setVisibility(View.GONE);
        }
    }

    public void addBid(View v){
        // The checks run in order: a session must be chosen, then the balance must be above zero.
        if(radioGroup.getCheckedRadioButtonId()==View.NO_ID){
            Toast.makeText(this, "Plz Select Open or Close", Toast.LENGTH_LONG).show();
            return;
        }
        if(Integer.parseInt(Globals.walletBalance)<=0){
            Toast.makeText(this, "No Balance in Wallet!", Toast.LENGTH_LONG).show();
            return;
        }
        // Exactly one of the two flags is 1 after this block, matching the checked button.
        if(((RadioButton)radioGroup.findViewById(R.id.rb_open)).isChecked()){
            openStatus=1;
            closeStatus=0;
            Log.e("TG","OP "+openStatus);
        }else if(((RadioButton)radioGroup.findViewById(R.id.rb_close)).isChecked()){
            closeStatus=1;
            openStatus=0;
            Log.e("TG","CL "+closeStatus);
        }
        Log.e("SEL",Globals.selectedGameType);
        // Marks where this call's rows begin, so that only they can be removed later.
        int added=playDataSet.size();
        totAmountPlayed=0;
        // Adds up the points of rows queued by earlier calls.
        for(int i=0;i<added;i++){
            totAmountPlayed+=Integer.parseInt(playDataSet.get(i).getPoints());
        }
        // Example: queued rows total 100, and fields 3 and 7 hold 50 and 20, so the total is 170.
        // With a balance of 150, both new rows are removed below.
        for(int i=0;i<arrEdt.length;i++){
            if(arrEdt[i].getText().toString().length()>0){
				totAmountPlayed+=Integer.parseInt(arrEdt[i].getText().toString());
                Log.e("Num-Points",i+"-"+arrEdt[i].getText().toString());
                Log.e("TG","OPCL "+openStatus+"-"+closeStatus);
                // Each row stores the user, the market, the section "a", the two session flags,
                // the digit index as text and the field's text as points.
                playData=new PlayData(Globals.userId,Globals.selectedMarketId,"a",openStatus+"",closeStatus+"",i+"",arrEdt[i].getText().toString());
                playDataSet.add(playData);
                // The field is cleared as soon as its row is queued.
                arrEdt[i].setText("");
                playDataCustomAdapter.notifyDataSetChanged();
            }
        }
        if(totAmountPlayed>Integer.parseInt(Globals.walletBalance)) {
            // The clear through subList removes only the rows from this call and keeps earlier
            // ones.
            playDataSet.subList(added,playDataSet.size()).clear();
            playDataCustomAdapter.notifyDataSetChanged();
            Toast.makeText(this, R.string.wbexceeding, Toast.LENGTH_LONG).show();
            return;
        }
    }
    public void submitSingleDigit(View v){
        // Builds one object per queued row, with keys userid, marketid, section, open, close,
        // playdigit and playpoints.
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<playDataSet.size();i++){
            try{
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("userid",playDataSet.get(i).getUserId());
                jsonObject.put("marketid",playDataSet.get(i).getMarketId());
                jsonObject.put("section",playDataSet.get(i).getSectionId());
                jsonObject.put("open",playDataSet.get(i).getOpen());
                jsonObject.put("close",playDataSet.get(i).getClose());
                jsonObject.put("playdigit",playDataSet.get(i).getDigits());
                jsonObject.put("playpoints",playDataSet.get(i).getPoints());
                jsonArray.put(jsonObject);
            }catch (Exception x){
                x.printStackTrace();
            }
        }
        Log.e("JSRS",jsonArray.toString());
        Ion.getDefault(this).getConscryptMiddleware().enable(false);
        dialog.show();
        // The whole array goes as a single form field named jsonarr.
        Ion.with(this).load(Globals.baseUrl + "save-data-from-user.php")
                .progressDialog(dialog)
                .setBodyParameter("jsonarr", jsonArray.toString()).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                dialog.cancel();
                if(e==null){
                    try{
                        Log.e("SDR",result);
                        JSONObject jsonObject=new JSONObject(result);
                        // Shows the server's "success" value. If that key is missing, the
                        // exception is caught and the activity stays open.
                        Toast.makeText(getApplicationContext(),jsonObject.getString("success"),Toast.LENGTH_LONG).show();
                        finish();
                    }catch (Exception x){
                        x.printStackTrace();
                    }
                }else {
                    Log.e("RESP",String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
