/*
 * Robolectric tests of the app's background work: the new-version prompt with its download
 * service, and the location report sent while the worker is on duty. Each update test publishes
 * version data through StandInServer's admin calls, opens home and drives the dialog. Robolectric
 * does not run started services by itself, so the tests take the last started service intent and
 * run UpdateIntentService on it through runUpdate. Storage state is set before each run, and the
 * expected result changes with it. The location test feeds the scheduled alarm's intent to
 * MLMapService and advances the main looper's clock to reach the five-minute report.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.StartActivity;
import cn.fenlavex.fenlavex.worker.service.MLMapService;
import cn.fenlavex.fenlavex.worker.service.UpdateIntentService;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

public class BackgroundTest extends AppTest {

    /** The update dialog on screen, or null. */
    private static Dialog updateDialog() {
        // Only a showing dialog titled "发现新版本" counts. Any other dialog, or an update dialog
        // already dismissed, gives null, which lets assertNull(updateDialog()) prove that no
        // prompt appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && "发现新版本".equals(text(dialog, R.id.title)) ? dialog : null;
    }

    /** The service intent the app started last (services don't run by themselves under Robolectric). */
    private static Intent startedService() {
        // getNextStartedService removes the intent from the shadow's queue. Tests clear the queue
        // before tapping, so the intent returned is the one the tap started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Runs the update service on the app's intent, as Android would. */
    private static void runUpdate(Intent intent) {
        assertEquals(UpdateIntentService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its toasts, notification and
        // install intent are all in place when this returns.
        Robolectric.buildIntentService(UpdateIntentService.class, intent).create().handleIntent();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both download tests read the notification posted with id 0.
        return shadowOf(manager).getNotification(0);
    }

    /** Storage mounted, with 4 MB free. */
    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block counts of 1000 total, free and available. With Robolectric's 4096-byte block size
        // that is 1000 × 4096 = 4,096,000 bytes, about 4 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @Test
    public void pickUpdateDownloadsTheNewVersionAndOffersItsInstall() throws Exception {
        // The empty body publishes an update with the server's defaults, which the assertions
        // below expect: two release notes, an optional update with a "以后再说" button, and
        // worker-1.1.0.apk.
        StandInServer.admin("/admin/update/set", "{}");
        MainActivity main = openHome("resting");
        Dialog dialog = updateDialog();
        assertEquals("1. 优化接单提醒\n2. 修复已知问题", text(dialog, R.id.message));
        assertEquals("以后再说", text(dialog, R.id.negativeButton));
        // Clearing here means the next started service is the download that the tap starts.
        shadowOf(main.getApplication()).clearStartedServices();

        tap(dialog.findViewById(R.id.positiveButton));
        // An optional update only closes the dialog. Home stays open.
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Storage is mounted only now, after the tap, because it matters only when the service
        // runs.
        mountStorage();
        runUpdate(startedService());

        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The finished download is saved as "_finish.apk", and the install intent points at that
        // file.
        assertEquals("_finish.apk", apk.getName());
        assertEquals("stand-in file worker-1.1.0.apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Notification done = notification();
        // The ticker keeps the text set when the download began, while the content text shows the
        // final state. The notification's tap opens the same file as the install intent.
        assertEquals("开始下载", done.tickerText.toString());
        assertEquals("下载完成，点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
        // The static flag must be cleared after a successful download as well as after a failed
        // one.
        assertFalse(UpdateIntentService.isDownloading);
    }

    @Test
    public void forcedUpdateFromLoginBlocksBackAndLeavesHomeOnUpdateButNotForTheInstalledVersion() throws Exception {
        // The test starts the app from the launch screen because the update is published only
        // after launch, so the version reaches the app through the login reply.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        final LoginActivity login = next(start, LoginActivity.class);
        // 启动时还没有新版本，登录时后台已发布强制更新：登录应答带来版本信息
        StandInServer.admin("/admin/update/set", "{\"updateType\":\"force\"}");
        ((EditText) login.findViewById(R.id.et_activity_login_phone)).setText(WORKER_PHONE);
        tap(login.findViewById(R.id.tv_activity_login_getcode));
        waitUntil(() -> ((TextView) login.findViewById(R.id.et_activity_login_code)).length() > 0);
        tap(login.findViewById(R.id.btn_activity_login_login));
        waitUntil(() -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);

        Dialog dialog = updateDialog();
        // A forced update hides the "later" button.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full back press, key down and key up, leaves a forced dialog on screen.
        assertTrue(dialog.isShowing());
        shadowOf(main.getApplication()).clearStartedServices();
        tap(dialog.findViewById(R.id.positiveButton));
        // Accepting a forced update finishes home as well as starting the download.
        assertTrue(main.isFinishing());
        assertEquals("http://staff.example/files/worker-1.1.0.apk", startedService().getStringExtra("down_load_url"));

        // 后台发布的就是已安装的版本：不提示
        StandInServer.admin("/admin/update/set", "{\"version\":\"1.0.0\"}");
        openHome("resting");
        assertNull(updateDialog());
    }

    @Test
    public void downloadChecksReportUnmountedStorageNoSpaceAndAFailedDownload() throws Exception {
        // The download points at a file the third run below expects to fail.
        StandInServer.admin("/admin/update/set", "{\"url\":\"http://staff.example/files/worker-9.9.9.apk\"}");
        MainActivity main = openHome("resting");
        shadowOf(main.getApplication()).clearStartedServices();
        tap(updateDialog().findViewById(R.id.positiveButton));
        Intent download = startedService();

        runUpdate(download);
        // The first run keeps the storage state the test environment starts with, which the
        // service reports as unmounted.
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        runUpdate(download);
        // Mounted, but no stats are registered for the directory, so the free-space check fails.
        assertEquals("SD卡空间不足", ShadowToast.getTextOfLatestToast());
        mountStorage();
        runUpdate(download);
        // With 4 MB free the download goes ahead and then fails on the server.
        assertEquals("下载失败", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(UpdateIntentService.isDownloading);
    }

    private static double reportedX() throws Exception {
        // x holds the longitude: after setFix(39.9143, 116.4558) the server stores x = 116.4558.
        return admin("worker/get", "{\"phone\":\"" + WORKER_PHONE + "\"}").getJSONObject("location").getDouble("x");
    }

    @Test
    public void onDutyTheAlarmedLocationServiceReportsEachFixEveryFiveMinutes() throws Exception {
        // Going on duty ("standby") schedules the alarm that is read below.
        MainActivity main = openHome("standby");
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // The check resolves the alarm's intent through the package manager, so it holds whether
        // the intent names the class or only an action.
        assertEquals(MLMapService.class.getName(), main.getPackageManager().resolveService(alarm, 0).serviceInfo.name);

        setFix(39.9143, 116.4558);
        ServiceController<MLMapService> service = Robolectric.buildService(MLMapService.class, alarm).create().startCommand(0, 1);
        // The report is sent off the main thread, so the test polls the server until the new
        // longitude arrives.
        waitUntil(() -> reportedX() == 116.4558);
        // The fix is also stored in preferences, as strings.
        assertEquals("39.9143", PreferenceWrapper.get("lat", ""));

        setFix(39.9270, 116.4690);
        // 299 of the 300 seconds pass. The sleep and the second idle give any early report time to
        // arrive, so the next assertion proves that none was sent before five minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(116.4558, reportedX(), 0);
        // The last second completes the 300-second interval, so the second fix is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> reportedX() == 116.4690);
        // The double 116.4690 is stored as its Java string form, which drops the trailing zero:
        // "116.469".
        assertEquals("116.469", PreferenceWrapper.get("lng", ""));
        service.destroy();

        // 进程被杀后系统以 null intent 重启粘性服务：照样定位上报，位置广播不出本应用
        setFix(39.9088, 116.4605);
        // A null intent is what the system passes when it restarts a sticky service. Start id 2
        // follows the first start's id 1.
        Robolectric.buildService(MLMapService.class).create().get().onStartCommand(null, 0, 2);
        waitUntil(() -> reportedX() == 116.4605);
        // No broadcast sent by the app may carry the action "MLMapService".
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            assertNotEquals("MLMapService", sent.getAction());
        }
    }
}
