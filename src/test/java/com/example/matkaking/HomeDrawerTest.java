/*
 * Robolectric tests for the screens reached through Home's navigation drawer after log in. open()
 * starts Home, fires one drawer menu item, runs pending frames and returns the view of the
 * fragment now in the nav host. The list tests first put a record into the backend's copy of the
 * user. The history or transaction request made when the screen appears then returns it, and the
 * test checks how each field is formatted. The log-out item raises a Yes/No dialog: "Yes" stores
 * loginstatus "0" and finishes Home, while "No" keeps the games fragment and the stored "1".
 */
package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.matkaking.ui.games.GamesFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The screens of Home's drawer, after log in. */
public class HomeDrawerTest extends AppTest {
    /**
     * Kept after open() so the log-out tests can click the dialog shown in this same Home.
     */
    Home home;

    /** Home on the drawer's screen with this menu item. */
    View open(int item) {
        home = start(Home.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Run before the lookup so the fragment change started by the menu action is in place when
        // the host is asked for its fragment.
        frames();
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
    }

    /**
     * Builds a flat JSON record from alternating key and value strings: row("a", "1", "b", "2")
     * gives {"a":"1","b":"2"}. An odd count throws ArrayIndexOutOfBoundsException on the last key.
     * This overload takes strings; row(list, 0) is a different method that takes a RecyclerView.
     */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void gameHistory() throws Exception {
        loggedIn(500);
        // Added before the screen opens, so the request the fragment makes on appearing already
        // includes this play.
        backend.users.get(MOBILE).plays.add(row("section", "Jodi", "market", "KALYAN", "type", "Open",
                "date_time", "2026-12-18 13:30:00", "digits", "45", "points", "10"));
        RecyclerView list = open(R.id.nav_gamehistory).findViewById(R.id.rv_gamehistory);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View play = row(list, 0);
        assertEquals("Type : Jodi", text(play, R.id.tv_lightype));
        // The market and the type are joined as market(type), so "KALYAN" and "Open" show as
        // "KALYAN(Open)".
        assertEquals("Game Type : KALYAN(Open)", text(play, R.id.tv_lighgametype));
        assertEquals("2026-12-18 13:30:00", text(play, R.id.tv_lightmdt));
        assertEquals("Digit : 45", text(play, R.id.tv_lighdigits));
        assertEquals("Points : 10", text(play, R.id.tv_lighpoints));
    }

    @Test
    public void transactions() throws Exception {
        loggedIn(500);
        backend.users.get(MOBILE).transactions.add(row("pay_type", "credit", "amount", "200",
                "description", "Added to wallet by UPI", "date_time", "2026-12-18 13:30:00"));
        RecyclerView list = open(R.id.nav_transactions).findViewById(R.id.rv_transhistory);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View credit = row(list, 0);
        assertEquals("credit", text(credit, R.id.tv_ltr_paytype));
        // The amount string "200" is shown with an "Rs. " prefix.
        assertEquals("Rs. 200", text(credit, R.id.tv_ltr_amount));
        assertEquals("Added to wallet by UPI", text(credit, R.id.tv_ltr_description));
        assertEquals("2026-12-18 13:30:00", text(credit, R.id.tv_ltr_datetime));
    }

    @Test
    public void rateChart() throws Exception {
        loggedIn(500);
        View chart = open(R.id.nav_ratechart);
        // Waits for the fifth row's win amount, the last line this test reads.
        await(() -> text(chart, R.id.tv5_chart_winamt).length() > 0);
        // The three views of row one are joined with single spaces, so a change to any one view's
        // text breaks this comparison.
        assertEquals("Single Digit Bid Rs. 10 Win Rs. 95", text(chart, R.id.tv1_chart_title) + " "
                + text(chart, R.id.tv1_chart_bidamt) + " " + text(chart, R.id.tv1_chart_winamt));
        assertEquals("Triple Pana", text(chart, R.id.tv5_chart_title));
        assertEquals("Win Rs. 7000", text(chart, R.id.tv5_chart_winamt));
    }

    @Test
    public void profile() throws Exception {
        loggedIn(500);
        View profile = open(R.id.nav_profile);
        await(() -> text(profile, R.id.edt_profile_mobile).length() > 0);
        assertEquals("Ravi Kumar", text(profile, R.id.edt_profile_name));
        // The profile must show the same mobile number that the test user was logged in with.
        assertEquals(MOBILE, text(profile, R.id.edt_profile_mobile));
    }

    @Test
    public void logOut() {
        loggedIn(500);
        // nav_send is the drawer's log-out item; the clicks that follow show it raises a dialog
        // with Yes and No.
        open(R.id.nav_send);
        click(home, "Yes");
        // The default "1" makes the check fail if the key is missing, so passing proves "0" was
        // actually written.
        assertEquals("0", home.getSharedPreferences("UsrPref", 0).getString("loginstatus", "1"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void staying() {
        loggedIn(500);
        open(R.id.nav_send);
        click(home, "No");
        // Lets any fragment change caused by dismissing the dialog run before the nav host is
        // checked.
        frames();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof GamesFragment);
        assertFalse(home.isFinishing());
        // The default "0" here is the opposite of logOut's, so passing proves "1" is still stored.
        assertEquals("1", home.getSharedPreferences("UsrPref", 0).getString("loginstatus", "0"));
    }
}
