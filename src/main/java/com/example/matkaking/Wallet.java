package com.example.matkaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the wallet items of the action bar: shows the balance last read from the backend
 * and leads to AddMoney and Withdraw.
 */
public class Wallet extends AppCompatActivity {
    TextView tvamt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().setTitle("Wallet");
        tvamt = findViewById(R.id.tv_wallet_amt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvamt.setText("Balance : " + Globals.walletBalance);
    }

    public void gotoAddMoney(View v) {
        startActivity(new Intent(this, AddMoney.class));
    }

    public void gotoWithdraw(View v) {
        startActivity(new Intent(this, Withdraw.class));
    }
}
