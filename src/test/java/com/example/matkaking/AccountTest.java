package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void logInOpensHome() throws Exception {
        backend.addUser(MOBILE, "Ravi Kumar", PASSWORD, 0);
        UserLogin login = start(UserLogin.class);
        type(login, R.id.edt_login_mobile, MOBILE);
        type(login, R.id.edt_login_password, PASSWORD);
        click(login, "Login");
        await(login::isFinishing);
        follow(login, Home.class);
        assertEquals(MOBILE, Globals.userId);
        assertEquals("1", login.pref.getString("loginstatus", "0"));
    }

    @Test
    public void walletItem() throws Exception {
        loggedIn(500);
        Home home = start(Home.class);
        await(() -> home.menu != null && "500".contentEquals(home.menu.findItem(R.id.wallet_amt).getTitle()));
        shadowOf(home).clickMenuItem(R.id.wallet_ic);
        Wallet wallet = follow(home, Wallet.class);
        assertEquals("Balance : 500", text(wallet.getWindow().getDecorView(), R.id.tv_wallet_amt));
    }
}
