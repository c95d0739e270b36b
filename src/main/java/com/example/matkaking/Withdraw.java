/*
 * Shows the withdraw screen. onCreate binds the tabs from SectionsPagerAdapter to the ViewPager
 * through the TabLayout, builds the progress dialog and fetches the wallet balance once. The
 * balance request posts the user's mobile number and, on status "1", stores the reply message in
 * Globals.walletBalance and shows it in the tv_ab_wal_amt text view.
 */
package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.matkaking.ui.main.SectionsPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class Withdraw extends AppCompatActivity {
    ProgressDialog dialog;
    Context mContext;
    TextView tvamt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        mContext=Withdraw.this;
        dialog=new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Set before getBalance runs, so the callback has a view to write the balance into.
        tvamt=findViewById(R.id.tv_ab_wal_amt);
        getBalance();
    }
    /**
     * Called only from onCreate, so the shown amount is not refreshed when the user comes back to
     * this screen. A status other than "1" shows a toast, and a network error is only logged.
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
                                    tvamt.setText(Globals.walletBalance);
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

}
