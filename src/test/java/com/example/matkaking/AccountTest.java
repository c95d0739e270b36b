/*
 * Drives the account screens end to end under Robolectric, against the BackendStub that AppTest
 * starts. Each test checks both what the screens show and what the backend stored or sent by SMS.
 * A toast read straight after a click comes from checks the screen makes on its own. An awaited
 * toast depends on the backend's reply.
 */
package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.SmsGatewayStub;

/** From the launcher: register with an SMS OTP, log in, forgotten password. */
public class AccountTest extends AppTest {

    @Test
    public void launcherIsUserLogin() {
        // The intent is limited to the app's package, so only the app's own launcher activity
        // resolves, and the first match must be UserLogin.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.matkaking");
        assertEquals(UserLogin.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);
    }

    @Test
    public void registerWithTheOtpFromTheSms() throws Exception {
        UserLogin login = start(UserLogin.class);
        click(login, "Register");
        UserRegistration reg = follow(login, UserRegistration.class);
        type(reg, R.id.edt_reg_name, "Ravi Kumar");
        type(reg, R.id.edt_reg_mobile, MOBILE);
        click(reg, "Send OTP");
        awaitToast("OTP Send Successfully!");
        // The OTP reaches the test only through the SMS outbox; stripping the fixed prefix leaves
        // just the code to type in.
        SmsGatewayStub.Message sms = backend.sms.outbox.get(0);
        assertEquals(MOBILE, sms.to);
        // The mobile field must be locked once the OTP has been sent.
        assertFalse(reg.edtmobile.isEnabled());
        type(reg, R.id.edt_reg_otp, sms.text.replace("OTP for registration is ", ""));
        type(reg, R.id.edt_reg_password, PASSWORD);
        click(reg, "Register");
        awaitToast("Registration Successful!");
        assertEquals(PASSWORD, backend.users.get(MOBILE).password);
        assertEquals("Ravi Kumar", backend.users.get(MOBILE).name);
        follow(reg, UserLogin.class);
    }

    @Test
    public void registrationRules() throws Exception {
        UserRegistration reg = start(UserRegistration.class);
        // A five-digit number must be refused before any SMS goes out, which the empty outbox then
        // confirms.
        type(reg, R.id.edt_reg_mobile, "98765");
        click(reg, "Send OTP");
        assertEquals("Invalid Mobile No!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.sms.outbox.isEmpty());

        type(reg, R.id.edt_reg_name, "Ravi Kumar");
        type(reg, R.id.edt_reg_mobile, MOBILE);
        click(reg, "Send OTP");
        awaitToast("OTP Send Successfully!");
        String otp = backend.sms.outbox.get(0).text.replace("OTP for registration is ", "");
        type(reg, R.id.edt_reg_password, PASSWORD);
        // Dropping the first digit makes the OTP too short, and the screen rejects it as invalid
        // data.
        type(reg, R.id.edt_reg_otp, otp.substring(1));
        click(reg, "Register");
        assertEquals("Invalid Data!", ShadowToast.getTextOfLatestToast());
        // Changes only the first digit to one it cannot equal: 1 becomes 2 and any other digit
        // becomes 1. For example, 4821 is typed as 1821, which has the same length but is the
        // wrong code.
        type(reg, R.id.edt_reg_otp, otp.charAt(0) == '1' ? "2" + otp.substring(1) : "1" + otp.substring(1));
        click(reg, "Register");
        assertEquals("Wrong OTP!", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may create a user.
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void logInOpensHome() throws Exception {
        backend.addUser(MOBILE, "Ravi Kumar", PASSWORD, 0);
        UserLogin login = start(UserLogin.class);
        type(login, R.id.edt_login_mobile, MOBILE);
        type(login, R.id.edt_login_password, PASSWORD);
        click(login, "Login");
        awaitToast("Login Successful!");
        follow(login, Home.class);
        assertTrue(login.isFinishing());
        // Login must set the user id and store loginstatus 1 in the preferences, the same state
        // that loggedIn in AppTest sets up.
        assertEquals(MOBILE, Globals.userId);
        assertEquals("1", login.pref.getString("loginstatus", "0"));
    }

    @Test
    public void logInRules() throws Exception {
        backend.addUser(MOBILE, "Ravi Kumar", PASSWORD, 0);
        UserLogin login = start(UserLogin.class);
        type(login, R.id.edt_login_mobile, "98765");
        type(login, R.id.edt_login_password, PASSWORD);
        click(login, "Login");
        assertEquals("Invalid Data!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_login_mobile, MOBILE);
        type(login, R.id.edt_login_password, "wrong");
        click(login, "Login");
        // The backend refuses a wrong password, hence the awaited toast. No screen opens, and the
        // user id keeps the 0 that AppTest set.
        awaitToast("Invalid mobile number or password!");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("0", Globals.userId);
    }

    @Test
    public void forgottenPasswordIsSent() throws Exception {
        backend.addUser(MOBILE, "Ravi Kumar", PASSWORD, 0);
        UserLogin login = start(UserLogin.class);
        click(login, "Forgot Password?");
        ForgetPassword forget = follow(login, ForgetPassword.class);
        type(forget, R.id.edt_fpwd_mobile, "98765");
        click(forget, "Submit");
        assertEquals("Invalid Mobile No!", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edt_fpwd_mobile, MOBILE);
        click(forget, "Submit");
        awaitToast("Password sent to your mobile number!");
        assertTrue(forget.isFinishing());
        // The SMS must carry the stored password word for word.
        assertEquals("Your password is " + PASSWORD, backend.sms.outbox.get(0).text);
    }
}
