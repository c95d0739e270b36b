/*
 * Plays each bid screen against BackendStub, whose clock puts market 4 before its open time,
 * market 1 open and market 5 closed. game opens a screen once its market time and balance replies
 * are in. Plays are entered by typing points, choosing Open or Close and clicking Add. submit
 * sends them and reads back the first play the backend stored. The checks cover play fields,
 * section letters a to e, wallet limits, the sessions each market time allows, the pana tables and
 * deleting a play.
 */
package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.example.matkaking.DataModels.PlayData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The five bid games and removing a play before submitting. */
public class BidTest extends AppTest {
    /**
     * Market ids chosen to match the backend's fixed 13:30 clock; KALYAN, which assertPlay checks,
     * is market 4.
     */
    static final String BEFORE_OPEN = "4", OPEN = "1", CLOSED = "5";

    /**
     * The game for this market, logged in with this balance, once the market time is in and the
     * balance too (Ion drops the replies of a screen that the market time has closed).
     */
    <T extends Activity> T game(Class<T> screen, String market, int balance) throws Exception {
        // Only the first call in a test registers the user, so later balance arguments are ignored
        // and a test that needs a new balance must set it on the backend itself.
        if (!backend.users.containsKey(MOBILE)) loggedIn(balance);
        // Cleared so that RES and WB logs left by an earlier screen cannot end the wait below.
        ShadowLog.reset();
        Globals.selectedMarketId = market;
        T game = start(screen);
        // Waits for the RES log, then for either the screen finishing, when its market time closes
        // it, or the WB log of the balance reply.
        await(() -> !ShadowLog.getLogsForTag("RES").isEmpty() && (game.isFinishing() || !ShadowLog.getLogsForTag("WB").isEmpty()));
        return game;
    }

    /** Submits with the screen's Submit button; the stand-in's reply is shown and the screen closes. */
    JsonObject submit(Activity game, int playsStored) throws Exception {
        click(game, "Submit");
        awaitToast("Bids placed successfully!");
        assertTrue(game.isFinishing());
        assertEquals(playsStored, backend.users.get(MOBILE).plays.size());
        return backend.users.get(MOBILE).plays.get(0);
    }

    static void assertPlay(JsonObject play, String section, String digits, String points, String type) {
        assertEquals(section, play.get("section").getAsString());
        assertEquals(digits, play.get("digits").getAsString());
        assertEquals(points, play.get("points").getAsString());
        assertEquals(type, play.get("type").getAsString());
        // Every caller plays market 4, BEFORE_OPEN, so the market name is always the same.
        assertEquals("KALYAN", play.get("market").getAsString());
    }

    @Test
    public void singleDigit() throws Exception {
        SingleDigitBid game = game(SingleDigitBid.class, BEFORE_OPEN, 500);
        assertEquals("500", game.menu.findItem(R.id.wallet_amt).getTitle().toString());
        click(game, "Open");
        type(game, R.id.edt3, "50");
        type(game, R.id.edt7, "20");
        click(game, "Add");
        assertEquals(2, game.playDataSet.size());
        PlayData play = game.playDataSet.get(0);
        // edt3 is the first row filled, so play 0 is digit 3: section a, open 1, close 0, 50
        // points.
        assertEquals("a 1 0 3 50", String.join(" ", play.getSectionId(), play.getOpen(), play.getClose(), play.getDigits(), play.getPoints()));
        assertPlay(submit(game, 2), "Single Digit", "3", "50", "Open");
        // 500 less the two plays of 50 and 20 leaves 430.
        assertEquals(430, backend.users.get(MOBILE).balance);
    }

    @Test
    public void walletRulesBeforePlaying() throws Exception {
        SingleDigitBid game = game(SingleDigitBid.class, BEFORE_OPEN, 0);
        type(game, R.id.edt1, "10");
        click(game, "Add");
        // With no session chosen, the session message shows before the zero balance is ever
        // checked.
        assertEquals("Plz Select Open or Close", ShadowToast.getTextOfLatestToast());
        click(game, "Close");
        click(game, "Add");
        assertEquals("No Balance in Wallet!", ShadowToast.getTextOfLatestToast());
        assertTrue(game.playDataSet.isEmpty());

        // Set directly because game no longer registers the user and so ignores its balance
        // argument.
        backend.users.get(MOBILE).balance = 40;
        JodiBid jodi = game(JodiBid.class, BEFORE_OPEN, 40);
        click(jodi, "Open");
        type(jodi, R.id.edt2, "30");
        type(jodi, R.id.edt3, "30");
        click(jodi, "Add");
        // 30 and 30 make 60 against a balance of 40, so the whole Add is refused, not just the
        // second play.
        assertEquals(jodi.getString(R.string.wbexceeding), ShadowToast.getTextOfLatestToast());
        assertTrue(jodi.playDataSet.isEmpty());
        TriplePanaBid pana = game(TriplePanaBid.class, BEFORE_OPEN, 40);
        click(pana, "Open");
        pana.arrEdt[0].setText("50");
        click(pana, "Add");
        assertTrue(pana.playDataSet.isEmpty());

        // the plays added before count too
        game = game(SingleDigitBid.class, BEFORE_OPEN, 40);
        click(game, "Open");
        type(game, R.id.edt2, "30");
        click(game, "Add");
        type(game, R.id.edt3, "30");
        click(game, "Add");
        // 30 already added plus 30 more makes 60, over 40, so only the second Add is refused.
        assertEquals(game.getString(R.string.wbexceeding), ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.playDataSet.size());
        submit(game, 1);
        assertEquals(10, backend.users.get(MOBILE).balance);
    }

    @Test
    public void marketTimeDecidesOpenOrClose() throws Exception {
        SingleDigitBid single = game(SingleDigitBid.class, OPEN, 500);
        // After the open time only Close can be played: Open is hidden and Close is preselected.
        assertEquals(View.GONE, single.rb_open.getVisibility());
        assertTrue(single.rb_close.isChecked());
        single = game(SingleDigitBid.class, CLOSED, 500);
        assertEquals("Game is Over for Today!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, single.rb_close.getVisibility());

        // Jodi is playable only before the open time, so both later market times close its screen.
        assertTrue(game(JodiBid.class, OPEN, 500).isFinishing());
        assertEquals("Jodi Game is Over for Today!", ShadowToast.getTextOfLatestToast());
        assertTrue(game(JodiBid.class, CLOSED, 500).isFinishing());

        TriplePanaBid pana = game(SinglePanaBid.class, OPEN, 500);
        assertEquals(View.GONE, pana.rb_open.getVisibility());
        assertTrue(pana.rb_close.isChecked());
        assertTrue(game(TriplePanaBid.class, CLOSED, 500).isFinishing());
        assertEquals("Game is Over for Today!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jodi() throws Exception {
        JodiBid game = game(JodiBid.class, BEFORE_OPEN, 500);
        click(game, "4");
        // Clicking ank 4 relabels the ten number cells as 40 to 49, so points in edt5 play 45.
        assertEquals("40", game.tv_num_0.getText().toString());
        assertEquals("49", game.tv_num_9.getText().toString());
        click(game, "Open");
        type(game, R.id.edt5, "10");
        click(game, "Add");
        assertEquals("b", game.playDataSet.get(0).getSectionId());
        assertPlay(submit(game, 1), "Jodi", "45", "10", "Open");
    }

    /** A market time request that fails leaves the jodi screen open. */
    @Test
    public void jodiWithoutTheBackend() throws Exception {
        loggedIn(500);
        backend.stop();
        ShadowLog.reset();
        JodiBid game = start(JodiBid.class);
        awaitLog("RESP");
        // The extra wait and frames give a late finish call the chance to take effect before the
        // check.
        Thread.sleep(300);
        frames();
        assertFalse(game.isFinishing());
    }

    /** Plays points on a row of the panas of this ank, checks the section letter and submits. */
    JsonObject playPana(Class<? extends TriplePanaBid> screen, String ank, String session, int row, String section) throws Exception {
        TriplePanaBid game = game(screen, BEFORE_OPEN, 500);
        click(game, ank);
        click(game, session);
        game.arrEdt[row].setText("10");
        click(game, "Add");
        assertEquals(section, game.playDataSet.get(0).getSectionId());
        return submit(game, 1);
    }

    @Test
    public void singlePana() throws Exception {
        // For ank 3, the last of twelve rows is 689, since 6+8+9=23.
        assertPlay(playPana(SinglePanaBid.class, "3", "Open", 11, "c"), "Single Pana", "689", "10", "Open");
    }

    @Test
    public void doublePana() throws Exception {
        // For ank 5, the first row is 113, since 1+1+3=5.
        assertPlay(playPana(DoublePanaBid.class, "5", "Close", 0, "d"), "Double Pana", "113", "10", "Close");
    }

    @Test
    public void triplePana() throws Exception {
        assertPlay(playPana(TriplePanaBid.class, "7", "Open", 0, "e"), "Triple Pana", "999", "10", "Open");
        assertEquals(490, backend.users.get(MOBILE).balance);
    }

    @Test
    public void panaListsByAnk() throws Exception {
        Class<?>[] screens = {SinglePanaBid.class, DoublePanaBid.class, TriplePanaBid.class};
        // For each screen, panas per ank and distinct digits per pana: 12 and 3 for single, 9 and
        // 2 for double, 1 and 1 for triple.
        int[] perAnk = {12, 9, 1}, kinds = {3, 2, 1};
        for (int s = 0; s < 3; s++) {
            TriplePanaBid game = game(screens[s].asSubclass(TriplePanaBid.class), BEFORE_OPEN, 500);
            // One set per screen, so a pana listed under two anks fails the test.
            Set<String> seen = new HashSet<>();
            for (int ank = 0; ank < 10; ank++) {
                click(game, String.valueOf(ank));
                assertEquals(perAnk[s], game.tv_play_numbers.length);
                for (android.widget.TextView number : game.tv_play_numbers) {
                    String pana = number.getText().toString();
                    assertTrue(pana, seen.add(pana));
                    int sum = 0, previous = 0;
                    Set<Character> digits = new HashSet<>();
                    for (char c : pana.toCharArray()) {
                        // 0 counts as 10, so digits must rise with 0 last, as in 190. Adding 10
                        // instead of 0 leaves sum % 10 unchanged.
                        int d = c == '0' ? 10 : c - '0';
                        assertTrue(pana, d >= previous);
                        previous = d;
                        sum += d;
                        digits.add(c);
                    }
                    assertEquals(pana, ank, sum % 10);
                    assertEquals(pana, kinds[s], digits.size());
                }
            }
        }
    }

    @Test
    public void deletedPlayIsNotSubmitted() throws Exception {
        SingleDigitBid game = game(SingleDigitBid.class, BEFORE_OPEN, 500);
        click(game, "Open");
        type(game, R.id.edt3, "50");
        type(game, R.id.edt7, "20");
        click(game, "Add");
        // Lays out the list so that row 0 has a view holder to find.
        frames();
        View delete = game.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_played_delete);
        delete.performClick();
        delete.performClick(); // a second tap before the rows are laid out again
        // The double tap must remove exactly one play, both from the data and from the adapter's
        // count.
        assertEquals(1, game.playDataSet.size());
        assertEquals(1, game.recyclerView.getAdapter().getItemCount());
        assertPlay(submit(game, 1), "Single Digit", "7", "20", "Open");
        // Only the 20-point play on 7 was charged: 500-20=480.
        assertEquals(480, backend.users.get(MOBILE).balance);
    }
}
