/*
 * Hosts the main screen, where a navigation drawer swaps fragments into nav_host_fragment and the
 * action bar holds a wallet amount that is fetched again on every resume. onCreate builds the
 * progress dialog and the drawer toggle and shows GamesFragment; each drawer choice then replaces
 * it with a new fragment pushed on the back stack. getBalance posts Globals.userId to
 * get-payments.php through Ion. On status 1 it stores the reply's message in Globals.walletBalance
 * and writes it into the menu kept by onCreateOptionsMenu, so that menu must exist before the
 * reply arrives.
 */
package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.matkaking.ui.gamehistory.GameHistoryFragment;
import com.example.matkaking.ui.games.GamesFragment;
import com.example.matkaking.ui.profile.ProfileFragment;
import com.example.matkaking.ui.ratechart.RatechartFragment;
import com.example.matkaking.ui.send.SendFragment;
import com.example.matkaking.ui.transactions.TransactionsFragment;
import com.google.android.material.navigation.NavigationView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set only by onCreateOptionsMenu; getBalance's callback reads it to show the balance.
     */
    Menu menu;
    Context mContext;
    ProgressDialog dialog;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = Home.this;
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot dismiss it while a request runs; the callback
        // cancels it.
        dialog.setCancelable(false);
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // GamesFragment is the first screen; the drawer's other screens stack above it
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new GamesFragment()).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each choice creates a new fragment instance rather than reusing one, and any id not
        // listed falls through to GamesFragment.
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_gamehistory:
                fragment = new GameHistoryFragment();
                break;
            case R.id.nav_transactions:
                fragment = new TransactionsFragment();
                break;
            case R.id.nav_ratechart:
                fragment = new RatechartFragment();
                break;
            case R.id.nav_profile:
                fragment = new ProfileFragment();
                break;
            case R.id.nav_send:
                fragment = new SendFragment();
                break;
            default:
                fragment = new GamesFragment();
                break;
        }
        // addToBackStack lets Back return to the previous screen. The first GamesFragment was
        // committed without it, so Back from that screen leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).addToBackStack(null).commit();
        drawer.closeDrawers();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.home, m);
        menu = m;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checked first so the home button opens and closes the drawer instead of reaching the
        // switch below.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.wallet_ic:
            case R.id.wallet_amt:
                startActivity(new Intent(mContext, Wallet.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the balance is fetched again when returning from
        // Wallet or from any other screen.
        getBalance();
    }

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
                        // Cancelled before the result is checked, so the dialog closes on failure
                        // as well as on success.
                        dialog.cancel();
                        if (e == null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Status is compared as text, ignoring case. Any other value
                                // leaves the balance unchanged, and so does a reply that is not
                                // JSON or lacks these keys, which only prints a stack trace.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                    Globals.walletBalance = jsonObject.getString("message");
                                    menu.findItem(R.id.wallet_amt).setTitle(Globals.walletBalance);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Failed to update balance!\nTry Later!", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        } else {
                            // String.valueOf turns a null message into the text null.
                            Log.e("RESP", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }
}
