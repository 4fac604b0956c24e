package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.StartActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import com.umeng.message.UmengRegistrar;

import io.rong.imkit.RongIM;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

public class SessionTest extends AppTest {

    /** The launcher's way to the login screen: the start screen loads the init data, then opens login. */
    private static LoginActivity openLogin() throws Exception {
        // setup() runs the start screen through its lifecycle; it finishes itself once done, and
        // the login activity it launched is taken from its started intents.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        return next(start, LoginActivity.class);
    }

    /**
     * The generic return lets callers assign straight to EditText or TextView; a wrong id type
     * fails with ClassCastException at that assignment.
     */
    private static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void storedTokenSkipsLogin() throws Exception {
        // With a stored token the login screen finishes at once and hands over to home without any
        // input.
        login();
        LoginActivity activity = openLogin();
        assertTrue(activity.isFinishing());
        next(activity, MainActivity.class);
    }

    @Test
    public void codeRequestFillsCodeAndCountsDown() throws Exception {
        final LoginActivity activity = openLogin();
        EditText phone = view(activity, R.id.et_activity_login_phone);
        TextView getCode = view(activity, R.id.tv_activity_login_getcode);
        // A ten-digit number leaves the get-code button disabled; the worker's number enables it.
        phone.setText("1380013800");
        assertFalse(getCode.isEnabled());
        phone.setText(WORKER_PHONE);
        assertTrue(getCode.isEnabled());

        tap(getCode);
        waitUntil(() -> text(activity, R.id.et_activity_login_code).length() > 0);
        // The filled code must equal the one the server issued for this phone, read back through
        // the admin endpoint.
        assertEquals(new JSONObject(StandInServer.admin("/admin/code", "{\"phone\":\"" + WORKER_PHONE + "\"}")).getString("result"),
                text(activity, R.id.et_activity_login_code));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        assertFalse(phone.isEnabled());
        // idleFor advances the main looper's clock; the pattern accepts two neighbouring values so
        // one countdown tick either way still passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(getCode.getText().toString().matches("(49|50)秒后重发"));
        // 10 s plus 51 s, 61 s in all, runs past the end of the countdown, so the label resets and
        // both views are enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        assertTrue(phone.isEnabled());
    }

    @Test
    public void loginStoresTokenAndOpensHome() throws Exception {
        final LoginActivity activity = openLogin();
        View loginButton = view(activity, R.id.btn_activity_login_login);
        ((EditText) view(activity, R.id.et_activity_login_phone)).setText(WORKER_PHONE);
        // The login button needs both phone and code, so it becomes enabled only once the
        // requested code is filled in.
        assertFalse(loginButton.isEnabled());
        tap(view(activity, R.id.tv_activity_login_getcode));
        waitUntil(() -> text(activity, R.id.et_activity_login_code).length() > 0);
        assertTrue(loginButton.isEnabled());

        tap(loginButton);
        waitUntil(() -> activity.isFinishing());
        String token = PreferenceWrapper.get("token", "");
        // A 200 status from userinfo with the stored token shows the server accepted the token the
        // app saved.
        assertEquals(200, call("/worker-app/worker/userinfo.do?token=" + token).getInt("status"));
        // After login the user record is cached both by the application and by the IM client under
        // the same id.
        assertEquals("王建国", BaseApplication.getInstance().getUser("w10001").getName());
        assertEquals("王建国", RongIM.getInstance().getUserInfo("w10001").getName());
        next(activity, MainActivity.class);
    }

    @Test
    public void unknownNumberAndWrongCodeShowServerMessages() throws Exception {
        final LoginActivity activity = openLogin();
        EditText phone = view(activity, R.id.et_activity_login_phone);
        // An unregistered number gets the server's message as a toast, the phone field stays
        // editable and no code is filled.
        phone.setText("13700000000");
        tap(view(activity, R.id.tv_activity_login_getcode));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号尚未注册为师傅", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isEnabled());
        assertEquals("", text(activity, R.id.et_activity_login_code));

        // Clears earlier toasts so the wait below sees only the login reply.
        ShadowToast.reset();
        phone.setText(WORKER_PHONE);
        ((EditText) view(activity, R.id.et_activity_login_code)).setText("000000x");
        tap(view(activity, R.id.btn_activity_login_login));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused login stores no token and leaves the login screen open.
        assertEquals("", PreferenceWrapper.get("token", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreementAndRegisterOpenTheirPages() throws Exception {
        LoginActivity activity = openLogin();
        tap(view(activity, R.id.tv_activity_login_accept_deal));
        // getNextStartedActivity consumes the intent, so the second call below sees only the
        // register page's intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://staff.example/h5/license", intent.getStringExtra("INTENT_URL"));
        tap(view(activity, R.id.tv_activity_login_register));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://staff.example/h5/register", intent.getStringExtra("INTENT_URL"));
    }

    @Test
    public void callCentreAsksThenDials() throws Exception {
        LoginActivity activity = openLogin();
        tap(view(activity, R.id.tv_activity_login_service));
        // The tap shows the confirm dialog synchronously; confirming starts a dial intent and
        // dismisses the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定拨打客服电话吗？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        tapDialog(R.id.positiveButton);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyCallCentreNumberFromTitleBarToastsAndDialsNothing() throws Exception {
        LoginActivity login = openLogin();
        tap(view(login, R.id.tv_activity_login_register));
        Activity activity = next(login, CommonWebViewActivity.class);
        // The number is emptied after the page has opened, so the title-bar button still asks,
        // then toasts and starts nothing.
        BaseApplication.getInstance().getInitDataCache().setCallCenter("");
        tap(view(activity, R.id.tv_service_phone));
        tapDialog(R.id.positiveButton);
        assertEquals("无法拨打电话", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Home after a stored-token start, as the worker sees it. */
    @Test
    public void logoutFromDrawerClearsTokenAndOpensLogin() throws Exception {
        final MainActivity home = openHome();
        String token = PreferenceWrapper.get("token", "");
        // Confirming logout clears the local token, makes the server refuse the old one with 401,
        // and opens login.
        tap(home.findViewById(R.id.btn_logout));
        tapDialog(R.id.positiveButton);
        waitUntil(() -> home.isFinishing());
        assertEquals("", PreferenceWrapper.get("token", ""));
        assertEquals(401, call("/worker-app/worker/userinfo.do?token=" + token).getInt("status"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void logoutWithoutServerKeepsWorkerLoggedIn() throws Exception {
        final MainActivity home = openHome();
        String token = PreferenceWrapper.get("token", "");
        // With the server stopped, logout fails with the connection-error toast and the worker
        // stays logged in with the same token.
        server.stop();
        ShadowToast.reset();
        tap(home.findViewById(R.id.btn_logout));
        tapDialog(R.id.positiveButton);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(BaseApplication.getAppContext().getString(R.string.service_conect_erro), ShadowToast.getTextOfLatestToast());
        assertEquals(token, PreferenceWrapper.get("token", ""));
        assertFalse(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void expiredTokenLogsOutToLogin() throws Exception {
        // Logging out on the server leaves a stored token the server no longer accepts; home opens
        // with it, then the app clears it and returns to login.
        call("/worker-app/worker/logout.do?token=" + login());
        final MainActivity home = next(openLogin(), MainActivity.class);
        waitUntil(() -> PreferenceWrapper.get("token", "").isEmpty());
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeRegistersPushToken() throws Exception {
        final MainActivity home = openHome();
        // The id is read first, so the comparison is against the value the app sends, not one
        // fetched after registration.
        final String id = UmengRegistrar.getRegistrationId(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the home handler no longer holds the token runnable queued; only then are
        // both the server and local copies checked.
        waitUntil(() -> !MainActivity.getHandler(home).hasCallbacks(MainActivity.getUmengTokenRunnable(home)));
        assertEquals(id, admin("worker/get", "{\"phone\":\"" + WORKER_PHONE + "\"}").getString("deviceToken"));
        assertEquals(id, PreferenceWrapper.get("umeng_token", ""));
    }
}
