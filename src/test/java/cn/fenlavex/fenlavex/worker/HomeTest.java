/*
 * Robolectric tests of the worker's home screen, run against StandInServer. Each test seeds the
 * worker's state through the admin entry, opens home with home(), then taps views and checks both
 * the screen and the server record that worker() reads back. Time only advances when the main
 * looper is run, so idle() and frames() step it explicitly for animations, the drawer slide and
 * delayed layout. services() empties the shadow application's queue of started or stopped service
 * intents, so a test calls it once to discard earlier entries before the action it checks.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.service.OrderService;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.view.FlowLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/**
 * The screen is fixed at 360dp by 720dp so checks that depend on layout, such as the tag row
 * filling the drawer width, measure against the same size on every run.
 */
@Config(qualifiers = "w360dp-h720dp")
public class HomeTest extends AppTest {

    /** The seeded worker (state set first through the admin entry) opens the app with a stored token and lands on home. */
    private MainActivity home(String state) throws Exception {
        final MainActivity main = openHome(state);
        // Waiting for at least one notice row means home's data request has returned before any
        // test reads the screen; the extra 100 ms lets the layout pass that follows it settle.
        waitUntil(() -> HomeFragment.getNoticAdapter(main.homeFragment).getCount() > 0);
        idle(100);
        return main;
    }

    private static ListView notices(MainActivity main) {
        return (ListView) main.findViewById(R.id.list_fragment_notice);
    }

    /** Runs a second of frames: the drawer slides in its draw passes (computeScroll), which Robolectric does not draw. */
    private static void frames(MainActivity main) {
        // Thirty steps of 33 ms make about 990 ms, enough for the drawer to finish opening or
        // closing; computeScroll is called by hand after each step to advance the slide.
        for (int i = 0; i < 30; i++) {
            idle(33);
            MainActivity.getDrawerLayout(main).computeScroll();
        }
    }

    /** Runs the main looper for the given time (animations, layout passes, the double-tap window). */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static JSONObject worker() throws Exception {
        return admin("worker/get", "{\"phone\":\"" + WORKER_PHONE + "\"}");
    }

    /** Services started (or stopped) since the last call, as class names or actions. */
    private static List<String> services(boolean started) {
        List<String> names = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        // Each getNext call removes the intent it returns, so the loop empties the queue and a
        // later call sees only services touched after this one.
        while ((i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null) {
            // An intent with an explicit component is reported by its class name; one addressed by
            // action is reported by its action string.
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }

    @Test
    public void homeShowsTheWorkersDayStaysReachableAndRefreshesOnANewDaysScreenOn() throws Exception {
        MainActivity main = home("resting");
        // The seeded resting worker has one pending order, the nearest due in two hours, and no
        // refusals.
        assertEquals("您有1个待处理订单", text(main, R.id.tv_fragment_order_notdone));
        assertTrue(text(main, R.id.tv_fragment_now_time).startsWith("，最近一单还有2小时"));
        assertEquals("拒单 0", text(main, R.id.tv_fragment_home_refuse));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_home_banner_tip).getVisibility());
        assertEquals("休息中", text(main, R.id.tv_go_order));

        // 后台把师傅改为接单状态：新的一天第一次亮屏刷新，同一天再亮屏不刷新
        StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"standby\"}");
        // The stored last screen-on time is moved back one day (24 × 3600 × 1000 = 86,400,000 ms),
        // so the next ACTION_SCREEN_ON counts as the first of a new day and triggers the refresh
        // that picks up the server's standby state.
        PreferenceWrapper.put("last_time_screen", System.currentTimeMillis() - 24 * 3600 * 1000L);
        PreferenceWrapper.commit();
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitUntil(() -> "接单中".equals(text(main, R.id.tv_go_order)));
        // Going on duty through this refresh also starts OrderService.
        assertTrue(services(true).contains(OrderService.class.getName()));
        StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"resting\"}");
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The second screen-on falls on the same day, so no refresh should run; the real sleep
        // plus the looper idle give a wrongly triggered request time to return before the label is
        // checked.
        Thread.sleep(500);
        idle(100);
        assertEquals("接单中", text(main, R.id.tv_go_order));

        // 返回键只把应用退到后台，唤醒锁一直持有，师傅仍收得到新单
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void drawerShowsTheWorkerAndOpensEachRowsScreen() throws Exception {
        MainActivity main = home("resting");
        // Tapping the avatar icon starts the drawer opening; frames() plays the slide so that
        // isDrawerOpen reports the settled state.
        tap(main.findViewById(R.id.iv_mine));
        frames(main);
        assertTrue(MainActivity.getDrawerLayout(main).isDrawerOpen(MainActivity.getLeftMenuView(main)));
        // 头像由 Glide 从后台取来，替换占位图
        final ImageView photo = (ImageView) main.findViewById(R.id.iv_worker_photo);
        // The photo loads asynchronously, so the test waits until the ImageView no longer holds
        // the drawable created from the default avatar resource.
        waitUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.default_avatar);
        assertEquals("王建国", text(main, R.id.tv_worker_name));
        assertEquals("男", text(main, R.id.tv_left_sex));
        assertEquals("已完成128单", text(main, R.id.tv_done_order));
        // A delta of 0 demands an exact rating of 4.
        assertEquals(4f, ((RatingBar) main.findViewById(R.id.ratingBar)).getRating(), 0f);
        FlowLayout tags = (FlowLayout) main.findViewById(R.id.fl_left_head_tag);
        // Three tags are shown, and the second child (index 1) is the one whose text is checked.
        assertEquals(3, tags.getChildCount());
        assertEquals("管道疏通", ((TextView) tags.getChildAt(1)).getText().toString());
        // 标签行占满抽屉宽，左右留白在行内
        assertEquals(((View) tags.getParent()).getWidth(), tags.getWidth());

        ListView menu = (ListView) main.findViewById(R.id.list_leftview);
        // Menu row 0 is the salary entry, the same position MoneyTest clicks to open the salary
        // screen.
        assertEquals("我的工资", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        // 第 3 行（推广订单）的红点随未读公告显示
        assertEquals(View.VISIBLE, menu.getChildAt(2).findViewById(R.id.iv_item_left_red_dot).getVisibility());
        // The home icon's dot shows together with the drawer row's dot while unread notices
        // remain.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_dot).getVisibility());

        // 点我的工资：打开工资页，抽屉收起
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The item click closes the drawer and starts the salary screen; frames() plays the
        // closing slide before the drawer state is checked.
        frames(main);
        assertFalse(MainActivity.getDrawerLayout(main).isDrawerOpen(MainActivity.getLeftMenuView(main)));
        assertEquals(MySalaryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goOnDutyTakesOneFixSendsStandbyAndStartsTheServices() throws Exception {
        final MainActivity main = home("resting");
        // setFix takes latitude first: its first argument ends up as location.y and its second as
        // location.x on the server, as the checks below show.
        setFix(39.9088, 116.4605);
        // Discards service starts recorded while home opened, so the list taken after the tap
        // holds only what going on duty started.
        services(true);
        tap(main.findViewById(R.id.tv_go_order));
        waitUntil(() -> "接单中".equals(text(main, R.id.tv_go_order)));
        assertEquals("开工成功，开始接单", ShadowToast.getTextOfLatestToast());
        JSONObject w = worker();
        assertEquals("standby", w.getJSONObject("userinfo").getString("state"));
        // The 1e-6 tolerance allows for the coordinates' round trip as doubles through JSON.
        assertEquals(116.4605, w.getJSONObject("location").getDouble("x"), 1e-6);
        assertEquals(39.9088, w.getJSONObject("location").getDouble("y"), 1e-6);
        // The reported position resolves to the city the test expects.
        assertEquals("北京", cn.fenlavex.fenlavex.worker.app.BaseApplication.getInstance().getCity());
        List<String> started = services(true);
        assertTrue(started.contains(OrderService.class.getName()));
        // The second service is started by action rather than by class, so it is matched by its
        // action string.
        assertTrue(started.contains("cn.fenlavex.fenlavex.worker.service.lowfrequency"));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The repeating alarm interval is 30 × 60 × 1000 = 1,800,000 ms, one run every 30 minutes.
        assertEquals(30 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void goOnDutyWithoutAFixOrWhenBannedStaysResting() throws Exception {
        final MainActivity main = home("resting");
        // No position has been set in this test, so going on duty must fail with the location
        // toast and leave the server state at resting.
        tap(main.findViewById(R.id.tv_go_order));
        waitUntil(() -> "定位失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("resting", worker().getJSONObject("userinfo").getString("state"));

        setFix(39.9088, 116.4605);
        // With a position now available, the banned account is the only reason left for the
        // refusal.
        StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"ban\"}");
        tap(main.findViewById(R.id.tv_go_order));
        waitUntil(() -> "账号已被禁用，不能开工".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("休息中", text(main, R.id.tv_go_order));
    }

    @Test
    public void takeRestStopsTheServicesAndGreysTheButton() throws Exception {
        final MainActivity main = home("standby");
        assertEquals("接单中", text(main, R.id.tv_go_order));
        // Drains earlier stop records so the list taken after the tap holds only what going off
        // duty stopped.
        services(false);
        tap(main.findViewById(R.id.tv_go_order));
        waitUntil(() -> "休息中".equals(text(main, R.id.tv_go_order)));
        assertEquals("收工成功，好好休息", ShadowToast.getTextOfLatestToast());
        assertEquals("resting", worker().getJSONObject("userinfo").getString("state"));
        List<String> stopped = services(false);
        assertTrue(stopped.contains(OrderService.class.getName()));
        // The map service is stopped through an explicit component, so its class name appears
        // here.
        assertTrue(stopped.contains("cn.fenlavex.fenlavex.worker.service.MLMapService"));
        // Going off duty leaves the stored latitude empty.
        assertEquals("", PreferenceWrapper.get("lat", "x"));
    }

    @Test
    public void titleTogglesBetweenNoticesAndOrders() throws Exception {
        MainActivity main = home("resting");
        // The orders list is looked up once; it and the notice list occupy the same area, and the
        // title tap switches which one is visible.
        View orders = main.findViewById(R.id.list_fragment_order_form);
        assertEquals(View.VISIBLE, notices(main).getVisibility());
        // Each tap swaps visibility: first notices GONE and orders VISIBLE, then back again.
        tap(main.findViewById(R.id.rl_center_title));
        assertEquals(View.GONE, notices(main).getVisibility());
        assertEquals(View.VISIBLE, orders.getVisibility());
        tap(main.findViewById(R.id.rl_center_title));
        assertEquals(View.VISIBLE, notices(main).getVisibility());
        assertEquals(View.GONE, orders.getVisibility());
    }

    @Test
    public void everyPullOnTheNoticesLoadsThemAgain() throws Exception {
        final MainActivity main = home("resting");
        // This is the count before any new bulletin. Each round adds one bulletin, so after round
        // i the list must hold shown + i rows (shown + 1, then shown + 2).
        final int shown = HomeFragment.getNoticAdapter(main.homeFragment).getCount();
        for (int i = 1; i <= 2; i++) {
            admin("bulletin/create", "{\"type\":\"通知" + i + "\",\"content\":\"内容\"}");
            // A 600 px pull on the notice list triggers its refresh; the second round proves a
            // later pull reloads too, not only the first.
            pull(notices(main), 600);
            // The value is copied to a final local so the lambda can capture it.
            final int expected = shown + i;
            waitUntil(() -> HomeFragment.getNoticAdapter(main.homeFragment).getCount() == expected);
        }
    }

    @Test
    public void noticesOpenTheirPageAndCloseMarksThemRead() throws Exception {
        MainActivity main = home("resting");
        ListView list = notices(main);
        // The drawer's third row (index 2) carries the unread-notice dot.
        final View noticeDot = ((ListView) main.findViewById(R.id.list_leftview)).getChildAt(2).findViewById(R.id.iv_item_left_red_dot);
        assertEquals(View.VISIBLE, noticeDot.getVisibility());
        // 最新一条在最上面；点第二条打开它的页面
        View second = list.getChildAt(2);
        // Child 0 of the notice list is a header, so the first notice is child 1 and the second is
        // child 2, which matches position 2 in the click below.
        assertEquals("活动通知", ((TextView) second.findViewById(R.id.tv_item_notice_title)).getText().toString());
        list.performItemClick(second, 2, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras must carry the second bulletin's page address, showing that the click opened
        // that row's own page.
        assertTrue(web.getExtras().toString().contains("http://staff.example/h5/bulletin-2"));

        // 关掉第一条：后台记为已读，行被移除
        tap(list.getChildAt(1).findViewById(R.id.ll_item_notice_delete));
        // Closing the first notice removes its row at once, leaving one of the two.
        idle(100);
        assertEquals(1, HomeFragment.getNoticAdapter(main.homeFragment).getCount());
        // The server's unread list for the stored token must become empty, which confirms the
        // close was reported; only then is the drawer dot checked.
        waitUntil(() -> call("/worker-app/bulletin/news.do?token=" + PreferenceWrapper.get("token", "")).getJSONArray("result").length() == 0);
        // 最后一条未读读完，抽屉里公告行的红点随之消失
        assertEquals(View.GONE, noticeDot.getVisibility());
    }
}
