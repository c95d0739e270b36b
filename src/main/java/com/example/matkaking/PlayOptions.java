/*
 * Shows the game-type menu after loading the user's wallet balance from the server. onCreate
 * builds a blocking progress dialog and calls getBalance, which posts Globals.userId to
 * get-payments.php. When the reply's status is "1", the returned message becomes
 * Globals.walletBalance and the title of the action bar's wallet item. Each button handler stores
 * a game type code in Globals.selectedGameType and opens the matching bid screen, which reads that
 * code.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class PlayOptions extends AppCompatActivity {
    /**
     * Filled by onCreateOptionsMenu; the balance callback writes the wallet title through this
     * field.
     */
    Menu menu;
    MenuItem walletBalance;
    ProgressDialog dialog;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_options);
        mContext=this;
        // A single dialog is reused for every request on this screen and cannot be dismissed by
        // the user.
        dialog=new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        getBalance();
    }

    private void getBalance() {
        // Conscrypt middleware is switched off on the shared Ion instance before each request.
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext).load(Globals.baseUrl + "get-payments.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no", Globals.userId).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // Dismissed first so that every outcome, including failures, unblocks the screen.
                dialog.cancel();
                if(e==null){
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        // The status is compared as a string, so "1" and a numeric 1 serialized as
                        // "1" both pass.
                        if(jsonObject.getString("status").equalsIgnoreCase("1")){
                            Globals.walletBalance=jsonObject.getString("message");
                            // The balance is shown exactly as the server sent it, with no
                            // formatting.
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

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, m);
        // Kept so that the asynchronous balance callback can update the wallet item later.
        menu=m;
        return true;
    }
    /**
     * Codes "1" to "5" map in order to single digit, jodi, single pana, double pana and triple
     * pana; the next screen reads the code from Globals.
     */
    public void gotobid(View v){
        Globals.selectedGameType="1";
        Intent i=new Intent(this,SingleDigitBid.class);
        startActivity(i);
    }
    public void gotojodibid(View v){
        Globals.selectedGameType="2";
        Intent i=new Intent(this,JodiBid.class);
        startActivity(i);
    }
    public void gotosinglepanabid(View v){
        Globals.selectedGameType="3";
        Intent i=new Intent(this,SinglePanaBid.class);
        startActivity(i);
    }
    public void gotodoublepanabid(View v){
        Globals.selectedGameType="4";
        Intent i=new Intent(this,DoublePanaBid.class);
        startActivity(i);
    }
    public void gototriplepanabid(View v){
        Globals.selectedGameType="5";
        Intent i=new Intent(this,TriplePanaBid.class);
        startActivity(i);
    }

}
