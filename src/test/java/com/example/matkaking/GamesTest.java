/*
 * Robolectric tests that drive the Home screen's market list and the PlayOptions screen. Each test
 * sets up a logged-in user, starts an activity and waits for its data to arrive. It then clicks
 * views and checks the text shown, the Globals selection fields and the next activity started.
 * Globals.selectedMarketId is static state: a market card click sets it on Home, and the
 * PlayOptions test assigns it directly because no card is clicked there.
 */
package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The markets on Home, then a market's five games. */
public class GamesTest extends AppTest {

    @Test
    public void marketCardOpensPlayOptions() throws Exception {
        loggedIn(0);
        Home home = start(Home.class);
        RecyclerView markets = home.findViewById(R.id.rv_games);
        View screen = home.getWindow().getDecorView();
        // The list and the contact line are filled only after the screen starts, so the test waits
        // until both are present before reading either.
        await(() -> markets.getAdapter() != null && text(screen, R.id.tv_wanumber).length() > 0);
        assertEquals("Call/Whatsapp : 9000000000", text(screen, R.id.tv_wanumber));
        // market-list.php builds one row per entry in the backend data's markets array, so this
        // count follows that data.
        assertEquals(8, markets.getAdapter().getItemCount());
        View card = row(markets, 0);
        assertEquals("TIME BAZAR", text(card, R.id.textView_gamename));
        assertEquals("Open : 01:00 PM", text(card, R.id.tv_opentimings));
        assertEquals("Close : 02:00 PM", text(card, R.id.tv_closetimings));
        assertEquals("138-22-246", text(card, R.id.textViewresults));
        // The backend reports a market as running only while the clock is before its close time,
        // so this line needs a test clock earlier than 02:00 PM.
        assertEquals("Market is running for today", text(card, R.id.textView_gamestatus));
        // Clicking the result image is what opens a market; for row 0 it must store that market's
        // id "1" before PlayOptions starts.
        card.findViewById(R.id.imageView_result).performClick();
        assertEquals("1", Globals.selectedMarketId);
        follow(home, PlayOptions.class);
    }

    @Test
    public void closedMarketDoesNotOpen() throws Exception {
        loggedIn(0);
        Home home = start(Home.class);
        RecyclerView markets = home.findViewById(R.id.rv_games);
        await(() -> markets.getAdapter() != null);
        // Row 4's close time is at or before the test clock, so the backend sends the closed
        // status for it.
        View sridevi = row(markets, 4);
        assertEquals("Market closed for today", text(sridevi, R.id.textView_gamestatus));
        sridevi.findViewById(R.id.imageView_result).performClick();
        assertEquals("Game is Closed!", ShadowToast.getTextOfLatestToast());
        // A null next activity proves that the click on the closed card only toasted and launched
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("0", Globals.selectedMarketId);
    }

    @Test
    public void playOptionsOpenTheFiveGames() throws Exception {
        loggedIn(500);
        // No card click happens here, so the market is chosen by hand before PlayOptions starts.
        Globals.selectedMarketId = "4";
        PlayOptions options = start(PlayOptions.class);
        // The wallet menu item's title shows the fetched balance; waiting for "500" confirms both
        // the menu and the balance request are ready.
        await(() -> "500".contentEquals(options.menu.findItem(R.id.wallet_amt).getTitle()));
        String[] buttons = {"Single Digit", "Jodi", "Single Pana", "Double Pana", "Triple Pana"};
        String[] titles = {"Single Digit Game", "Jodi Digit Game", "Single Pana Game", "Double Pana Game", "Triple Pana Game"};
        Class<?>[] games = {SingleDigitBid.class, JodiBid.class, SinglePanaBid.class, DoublePanaBid.class, TriplePanaBid.class};
        // The three arrays are parallel by index, and button i must set selectedGameType to i + 1:
        // "1" for Single Digit through "5" for Triple Pana.
        for (int i = 0; i < 5; i++) {
            click(options, buttons[i]);
            assertEquals(String.valueOf(i + 1), Globals.selectedGameType);
            // asSubclass narrows Class<?> so that follow returns an AppCompatActivity whose action
            // bar title can be read; the same options screen is clicked again on the next pass.
            AppCompatActivity game = follow(options, games[i].asSubclass(AppCompatActivity.class));
            assertEquals(titles[i], game.getSupportActionBar().getTitle());
        }
    }
}
