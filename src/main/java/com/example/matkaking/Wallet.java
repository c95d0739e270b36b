package com.example.matkaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the wallet items of the action bar: leads to AddMoney and Withdraw.
 */
public class Wallet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().setTitle("Wallet");
    }

    public void gotoAddMoney(View v) {
        startActivity(new Intent(this, AddMoney.class));
    }

    public void gotoWithdraw(View v) {
        startActivity(new Intent(this, Withdraw.class));
    }
}
