/*
 * Tests the start screen, which shows the app version, loads init data and then opens login. When
 * init fails for lack of a server, it shows a dialog whose refresh button sends the init request
 * again.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.activity.StartActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import staff.StandInServer;

public class StartTest extends AppTest {

    @Test
    public void startShowsVersionLoadsInitAndOpensLoginWithTheLaunchData() throws Exception {
        // The launch intent's "data" extra must reach the login screen as its "putData" extra.
        Intent launch = new Intent().setClassName("cn.fenlavex.fenlavex.worker", StartActivity.class.getName()).putExtra("data", "push-7");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertEquals("版本 1.0.0", ((TextView) start.findViewById(R.id.tv_version)).getText().toString());
        waitUntil(() -> start.isFinishing());
        // A non-empty call-centre number shows the init data reached the application's cache.
        assertTrue(BaseApplication.getInstance().getInitDataCache().getCallCenter().length() > 0);
        assertEquals("push-7", next(start, LoginActivity.class).getIntent().getStringExtra("putData"));
    }

    @Test
    public void aWorkerWithoutACityStillReachesHome() throws Exception {
        // Clearing the worker's city on the server checks that the path to home does not depend on
        // it.
        admin("worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"city\":null}");
        openHome();
    }

    @Test
    public void withNoServerTheFailureDialogRefreshSendsInitAgain() throws Exception {
        // The port is kept so the new server can listen where the stopped one did.
        int port = server.port();
        server.stop();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.start_fail_hint), ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        server = StandInServer.start(port);
        // The refresh retries init; once it succeeds the start screen finishes and login opens as
        // in a normal start.
        dialog.findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> start.isFinishing());
        next(start, LoginActivity.class);
    }
}
