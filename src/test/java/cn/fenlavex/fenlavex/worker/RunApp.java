/*
 * Launches the app the way Android does, from its launcher intent, and follows every activity it
 * starts until five seconds pass with no new screen. Before launch it points the JVM HTTP proxy
 * properties at a local port. That port is either a StandInServer or, with -Dserver=off, a port
 * that was free and has no listener. The final screen's visible texts are printed. The dialog if
 * one is showing, otherwise the activity window, is drawn into a PNG at the path given by the
 * "screenshot" system property.
 */
package cn.fenlavex.fenlavex.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import staff.StandInServer;

/**
 * The README's start command (not part of the test run): starts the app the way Android does,
 * from its launcher intent, follows the screens it opens for a few seconds, then prints the
 * visible text of the screen it reached and saves it as target/screen.png.
 * -Dserver=off runs it with no server to answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        // Stays null in the server=off mode, so the stop at the end is skipped.
        StandInServer server = null;
        int port;
        if ("off".equals(System.getProperty("server"))) {
            // Binding port 0 lets the OS pick a free port; the socket closes before the app runs,
            // so nothing listens there.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        } else {
            server = StandInServer.start(0);
            port = server.port();
        }
        // HTTP clients that honour the standard JVM proxy properties send every request to this
        // local port, whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        // Each pass drains the main looper, then sleeps 50 ms so background work can post back;
        // the deadline moves on with every new screen.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped because start()
            // needs a class name.
            if (next != null && next.getComponent() != null) {
                activity = start(next);
                end = System.currentTimeMillis() + 5000;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it is used only while it is still
        // showing.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (screen != activity.getWindow().getDecorView() ? " (dialog shown)" : ""));
        // The activity's texts are printed even when a dialog covers it, then the dialog's texts
        // follow separately.
        printTexts(activity.getWindow().getDecorView());
        if (screen != activity.getWindow().getDecorView()) {
            System.out.println("Dialog:");
            printTexts(screen);
        }
        // createBitmap rejects a zero width or height, so an unlaid-out view still yields a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill keeps areas the views leave transparent from coming out transparent in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        // The "screenshot" property must be set, since a null path makes FileOutputStream throw.
        try (OutputStream out = new FileOutputStream(System.getProperty("screenshot"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + System.getProperty("screenshot"));
        if (server != null) {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity; setup()
        // takes the activity through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Skips both INVISIBLE and GONE views, and with them their whole subtree; visible views
        // are walked depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
