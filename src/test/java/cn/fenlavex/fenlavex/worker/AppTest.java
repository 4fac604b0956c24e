/*
 * Shared base for Robolectric tests of the worker app. For each test it starts a StandInServer,
 * routes the JVM's HTTP traffic to it, and resets static app state. Static helpers then let a test
 * log a worker in, open screens the way Android would, set the device location, call the server
 * directly, and drive the UI with taps, pulls and a looper-driven wait. Tests usually start with
 * login or openHome and call waitUntil after each action whose answer comes over the network.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.StartActivity;
import cn.fenlavex.fenlavex.worker.network.NetWorkService;

import com.android.volley.RequestQueue;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import staff.StandInServer;

/**
 * Base of the app's tests: each test gets a fresh stand-in server on a free loopback port, and
 * the app's JVM reaches it through the proxy settings (the app keeps its http://staff.example URLs).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through port().
        server = StandInServer.start(0);
        // These standard java.net properties send plain HTTP requests through the given proxy, so
        // requests for the app's own host reach this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Static state that earlier tests leave behind: event flags of screens left open, and the
        // network queue's hold on requests whose answers were still on the dropped looper.
        for (String flag : new String[]{"is_display_order_event", "isExecuteEventBase", "is_display_cancel_base"}) {
            // Each flag is put back to true through reflection. The fields are static, so the
            // target object passed is null.
            field(BaseActivity.class, flag).set(null, true);
        }
        // Clears Volley's map of waiting requests. Volley holds back a request whose cache key
        // matches one still in flight, so a leftover entry would stall the same request in the
        // next test.
        Object queue = field(NetWorkService.class, "requestQueue").get(NetWorkService.getInstance());
        ((Map<?, ?>) field(RequestQueue.class, "mWaitingRequests").get(queue)).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Screens of an earlier test are never destroyed: a fresh EventBus keeps them from
        // receiving the next test's events.
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    /**
     * Returns a declared field, not an inherited one, made accessible. A missing name throws
     * NoSuchFieldException and fails the test at once.
     */
    public static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The seeded worker's phone number. */
    public static final String WORKER_PHONE = "13800138000";

    /**
     * Logs the seeded worker in on the stand-in server (login code, then identify) and stores
     * the token where the app keeps it, as LoginHandler does: the start of every job that needs
     * a logged-in worker.
     */
    public static String login() throws Exception {
        return login(WORKER_PHONE);
    }

    /** Logs the worker with this phone number in, as login() does. */
    public static String login(String phone) throws Exception {
        // The first call returns a code under nbCode, which the second call sends back as
        // acknowledge. The token is read from result.token.value.
        String code = call("/worker-app/worker/login.fn?type=phone&identity=" + phone).getString("nbCode");
        String token = call("/worker-app/worker/identfy.fn?identity=" + phone + "&acknowledge=" + code)
                .getJSONObject("result").getJSONObject("token").getString("value");
        PreferenceWrapper.put("token", token);
        PreferenceWrapper.commit();
        return token;
    }

    /** A logged-in worker starts the app as a user does: start screen, login (skipped), home. */
    public static MainActivity openHome() throws Exception {
        login();
        // setup() drives the activity through create, start and resume. waitUntil then runs the
        // main looper until the activity is finishing.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        // Follows the chain of started activities: StartActivity must have started LoginActivity,
        // which must in turn have started MainActivity, or next fails.
        return next(next(start, LoginActivity.class), MainActivity.class);
    }

    /** The platform first sets the seeded worker's state, then the worker opens home as openHome() does. */
    public static MainActivity openHome(String state) throws Exception {
        admin("worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"" + state + "\"}");
        return openHome();
    }

    /** A call to the stand-in server's admin entry (the customer's and the platform's side): its result, once it succeeded. */
    public static JSONObject admin(String what, String json) throws Exception {
        JSONObject answer = new JSONObject(StandInServer.admin("/admin/" + what, json));
        // Any status other than 200 fails the test here instead of returning a result.
        assertEquals(200, answer.getInt("status"));
        return answer.getJSONObject("result");
    }

    /** Puts the device's GPS fix at (lat, lng), where the location client reads it. */
    public static void setFix(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A GET to the stand-in server at http://staff.example through the proxy, as JSON. */
    public static JSONObject call(String path) throws Exception {
        // openStream goes through the proxy properties set in startServer, so this works only
        // while a server is running.
        try (InputStream in = new URL("http://staff.example" + path).openStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \\A delimiter makes next() return the whole body as one token.
            return new JSONObject(scanner.next());
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 30 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Each round drains the main looper before testing the condition, so a condition that is
        // already true returns after one idle. Otherwise it sleeps 20 ms and tries again until the
        // deadline passes.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Taps a view as a user does: the app drops a second tap within 250 ms (Tool.isFastDoubleClick). */
    public static void tap(View view) throws InterruptedException {
        // Sleeping 260 ms, just over the 250 ms window, makes every tap count even when taps
        // follow each other.
        Thread.sleep(260);
        view.performClick();
        // Idling afterwards runs the work the click posted to the main looper before the test
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a view down from near its top to the height `to`, as a finger does (pull to refresh). */
    public static void pull(View view, float to) {
        long t = SystemClock.uptimeMillis();
        // Y goes 10, 40, to, to across DOWN, MOVE, MOVE, UP, with x fixed at 100. For to = 400 the
        // finger travels 390 pixels, and the repeated value keeps the last position when it lifts.
        float[] ys = {10, 40, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share down time t and are spaced 50 ms apart, so the view sees one
            // gesture lasting 150 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    /** Taps a button of the dialog on screen. */
    public static void tapDialog(int id) throws InterruptedException {
        // Uses the most recently shown dialog, so the intended dialog must be the latest when this
        // is called.
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The text a screen shows in the given view. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the given view in a part of a screen (a list row). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the given view in a dialog. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Creates the activity that the given activity started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks both that something was started and that its component is the expected class.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built from the captured intent, so the new activity gets the same extras the app passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
