/*
 * Robolectric tests for the wallet's money flows. They cover the balance item in the action bar
 * leading to Wallet, Add Money and Withdraw, and AddMoney's UPI payment through a chooser intent
 * whose result the test hands back. They also cover Withdraw's three tabs (bank, cash, UPI) and
 * the checks on their inputs. The helpers payNow and withdraw start a screen, wait for its fetched
 * data, then fill and submit. awaitWithdrawal waits for the success toast and returns the newest
 * transaction the backend recorded. Balances and transactions are checked in the backend's user
 * record, so each test proves what reached the server, not only what the screen shows.
 */
package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.UpiAppStub;

/** The wallet in the action bar, adding money by UPI, withdrawing. */
public class WalletTest extends AppTest {

    @Test
    public void walletItemShowsBalanceAndOpensWallet() throws Exception {
        loggedIn(500);
        Home home = start(Home.class);
        await(() -> "500".contentEquals(home.menu.findItem(R.id.wallet_amt).getTitle()));
        shadowOf(home).clickMenuItem(R.id.wallet_amt);
        Wallet wallet = follow(home, Wallet.class);
        // Both buttons are clicked on the same Wallet, so it must still respond after starting
        // AddMoney.
        click(wallet, "Add Money");
        follow(wallet, AddMoney.class);
        click(wallet, "Withdraw");
        follow(wallet, Withdraw.class);

        // Set directly, as a market card click would set it, before the bid screen starts.
        Globals.selectedMarketId = "4";
        TriplePanaBid game = start(TriplePanaBid.class);
        // The bid screens carry their own wallet icon, which must also lead to Wallet.
        shadowOf(game).clickMenuItem(R.id.wallet_ic);
        follow(game, Wallet.class);
    }

    /** AddMoney with the payee details in, after "Pay Now" for this amount. */
    AddMoney payNow(String amount) throws Exception {
        AddMoney add = start(AddMoney.class);
        // A minimum of 100 means the payee details reply has arrived; that minimum is what makes
        // "50" fail in addMoneyRules.
        await(() -> add.payeeMinAmt == 100);
        type(add, R.id.edt_addmoney_amt, amount);
        click(add, "Pay Now");
        return add;
    }

    @Test
    public void paidUpiPaymentIsCredited() throws Exception {
        loggedIn(500);
        AddMoney add = payNow("200");
        // The screen starts a chooser for a result; the actual UPI intent is wrapped inside it as
        // Intent.EXTRA_INTENT.
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        String pay = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        // pay is the assertion message, so a failure prints the whole URI; the amount typed in
        // must appear as the am parameter.
        assertTrue(pay, pay.startsWith("upi://pay?pa=matka@upi&pn=Matka King&") && pay.contains("&am=200&"));
        // the one paid answer, given here in the test as a UPI app would after a payment
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&Status=Success"));
        // The credit request ends off the main thread, so the toast is awaited. The backend then
        // adds 200 to the starting 500, giving 700.
        awaitToast("Amount added to wallet!");
        assertTrue(add.isFinishing());
        assertEquals(700, backend.users.get(MOBILE).balance);
        // A fresh user has no transactions (addMoneyRules checks this), so index 0 can only be
        // this credit.
        assertEquals("credit", backend.users.get(MOBILE).transactions.get(0).get("pay_type").getAsString());
    }

    @Test
    public void addMoneyRules() throws Exception {
        loggedIn(500);
        AddMoney add = payNow("50");
        assertEquals("Amount must be 100 or greater!", ShadowToast.getTextOfLatestToast());
        // With the amount below the minimum, no payment intent may be started at all.
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        type(add, R.id.edt_addmoney_amt, "200");
        click(add, "Pay Now");
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        // The answer that UpiAppStub builds is one the screen must treat as failed: failure toast,
        // screen kept open, balance still 500 and no transaction recorded.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, UpiAppStub.answer(chooser));
        assertEquals("Transaction Failed! Try Later...", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(500, backend.users.get(MOBILE).balance);
        assertTrue(backend.users.get(MOBILE).transactions.isEmpty());
    }

    /** Withdraw with the balance in, on the tab at this position. */
    Withdraw withdraw(int tab) throws Exception {
        Withdraw withdraw = start(Withdraw.class);
        // A non-empty balance text means the balance request has answered. The tab is selected
        // afterwards, and frames() runs so that the tab's views exist before fill types into them.
        await(() -> withdraw.tvamt.getText().length() > 0);
        ((TabLayout) withdraw.findViewById(R.id.tabs)).getTabAt(tab).select();
        frames();
        return withdraw;
    }

    /**
     * ids and values are parallel by index; fewer values than ids throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    static void fill(Activity screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) type(screen, ids[i], values[i]);
    }

    /**
     * In field order: amount, bank name, IFSC, account number, confirm account number.
     */
    static final int[] BANK = {R.id.edt_fbank_amount, R.id.edt_fbank_bankname, R.id.edt_fbank_ifsc, R.id.edt_fbank_acno, R.id.edt_fbank_cacno};

    /**
     * Waits for success, then checks that the screen closed and the balance left. New transactions
     * are appended at the end of the list, so the last one is this withdrawal. An empty list makes
     * get(-1) throw.
     */
    JsonObject awaitWithdrawal(Withdraw withdraw, int balance) throws Exception {
        awaitToast("Withdraw request submitted!");
        assertTrue(withdraw.isFinishing());
        assertEquals(balance, backend.users.get(MOBILE).balance);
        List<JsonObject> transactions = backend.users.get(MOBILE).transactions;
        return transactions.get(transactions.size() - 1);
    }

    @Test
    public void withdrawToBank() throws Exception {
        loggedIn(500);
        Withdraw withdraw = withdraw(0);
        assertEquals("500", withdraw.tvamt.getText().toString());
        TabLayout tabs = withdraw.findViewById(R.id.tabs);
        assertEquals("Bank Cash UPI", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        fill(withdraw, BANK, "100", "SBI", "SBIN0001234", "12345678", "12345678");
        withdraw.findViewById(R.id.btn_fbank_submit).performClick();
        // 500 - 100 leaves 400.
        JsonObject debit = awaitWithdrawal(withdraw, 400);
        // The backend writes "Withdraw to " + bank_name + " " + ac_no + " (" + ifsc + ")", so this
        // checks that the screen sent bank name, account and IFSC in those fields.
        assertEquals("Withdraw to SBI 12345678 (SBIN0001234)", debit.get("description").getAsString());
    }

    @Test
    public void withdrawCashAndUpi() throws Exception {
        // A balance of 60000 lets the cash withdrawal of 50000 pass; 50000 itself is accepted,
        // while 400 is rejected in withdrawRules.
        loggedIn(60000);
        Withdraw cash = withdraw(1);
        type(cash, R.id.edt_fcash_amount, "50000");
        cash.findViewById(R.id.btn_fcash_submit).performClick();
        // The cash tab sends "cash" as bank name, account and IFSC; 60000 - 50000 leaves 10000.
        assertEquals("Withdraw to cash cash (cash)", awaitWithdrawal(cash, 10000).get("description").getAsString());

        Withdraw upi = withdraw(2);
        click(upi, "PhonePe");
        fill(upi, new int[]{R.id.edt_fupi_mobile, R.id.edt_fupi_amount}, MOBILE, "300");
        upi.findViewById(R.id.btn_fupi_submit).performClick();
        // The UPI tab sends "UPI" as bank name, the mobile as account and the chosen app as IFSC;
        // 10000 - 300 leaves 9700.
        assertEquals("Withdraw to UPI " + MOBILE + " (PhonePe)", awaitWithdrawal(upi, 9700).get("description").getAsString());
    }

    @Test
    public void withdrawRules() throws Exception {
        loggedIn(500);
        Withdraw withdraw = withdraw(0);
        View bank = withdraw.findViewById(R.id.btn_fbank_submit);
        // An empty confirmation field must be caught first; the next two steps show that mismatch
        // and then amount are checked after it.
        fill(withdraw, BANK, "100", "SBI", "SBIN0001234", "12345678", "");
        bank.performClick();
        assertEquals("Invalid Data!", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.edt_fbank_cacno, "12345679");
        bank.performClick();
        assertEquals("Account Number Missmatch!", ShadowToast.getTextOfLatestToast());
        // All five fields are typed again, matching the accounts, so only the 600 > 500 balance
        // rule can fail.
        fill(withdraw, BANK, "600", "SBI", "SBIN0001234", "12345678", "12345678");
        bank.performClick();
        assertEquals("Amount must be less than wallet amount!", ShadowToast.getTextOfLatestToast());

        withdraw = withdraw(1);
        type(withdraw, R.id.edt_fcash_amount, "400");
        withdraw.findViewById(R.id.btn_fcash_submit).performClick();
        // 400 is below the cash minimum.
        assertEquals("Amount must be greater than 50000!", ShadowToast.getTextOfLatestToast());

        withdraw = withdraw(2);
        fill(withdraw, new int[]{R.id.edt_fupi_mobile, R.id.edt_fupi_amount}, MOBILE, "300");
        withdraw.findViewById(R.id.btn_fupi_submit).performClick();
        // Without a chosen UPI app the request is refused, even though mobile and amount are
        // filled.
        assertEquals("Please select payment mode!", ShadowToast.getTextOfLatestToast());
        click(withdraw, "Paytm");
        type(withdraw, R.id.edt_fupi_amount, "900");
        withdraw.findViewById(R.id.btn_fupi_submit).performClick();
        assertEquals("Amount must be less than wallet amount!", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions changed the balance on the backend.
        assertEquals(500, backend.users.get(MOBILE).balance);
    }
}
