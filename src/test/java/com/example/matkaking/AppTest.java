package com.example.matkaking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import stubs.BackendStub;

/**
 * Starts the backend and SMS stand-ins for each test, fresh, and points the app at them through
 * Ion's proxy (for http and https); the phone trusts the stand-in backend's certificate, as its
 * only trust store. The stand-in's clock stands at 13:30: market 4 (KALYAN) is before its open time,
 * market 1 (TIME BAZAR) open, market 5 (SRIDEVI) closed for the day.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String MOBILE = "9876543210", PASSWORD = "secret";
    BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", BackendStub.keyFile().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(BackendStub.STORE_PASSWORD));
        ZoneId zone = ZoneId.systemDefault();
        backend = new BackendStub(Clock.fixed(LocalDate.now().atTime(13, 30).atZone(zone).toInstant(), zone));
        int port = backend.start(0);
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().proxy("127.0.0.1", port);
        Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().getSSLSocketMiddleware().enableProxy("127.0.0.1", port);
        Globals.userId = "0";
        Globals.walletBalance = "0";
        Globals.selectedMarketId = "0";
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** A registered user with this balance, logged in as UserLogin leaves it. */
    void loggedIn(int balance) {
        backend.addUser(MOBILE, "Ravi Kumar", PASSWORD, balance);
        RuntimeEnvironment.getApplication().getSharedPreferences("UsrPref", 0).edit()
                .putString("loginstatus", "1").putString("userid", MOBILE).commit();
        Globals.userId = MOBILE;
    }

    /** Runs the main looper (its frames too) until the app's replies have come in and done is true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
    }

    static void awaitLog(String tag) throws InterruptedException {
        await(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** Starts the screen that from has just asked for. */
    <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /**
     * Holds the stand-in's replies (it answers under its own lock) until the screen has drawn its
     * first frame and made its options menu, as a phone does long before a reply comes in. Toasts
     * of the screens before are forgotten.
     */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ShadowToast.reset();
        synchronized (backend) {
            T started = Robolectric.buildActivity(screen, intent).setup().get();
            frames();
            return started;
        }
    }

    /** Runs the main looper through 100 ms of frames: layout, menus, fragment changes. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view (a button, mostly) that shows this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity screen, String text) {
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Row position of a list, as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
