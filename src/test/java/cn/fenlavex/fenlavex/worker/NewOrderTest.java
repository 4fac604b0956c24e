/*
 * Drives the new-order path of the worker app under Robolectric. An on-duty login opens home,
 * which starts OrderService polling. Orders created through admin calls then reach the worker
 * either through that polling or through IM pushes built in push(). Each arrival opens the grab
 * screen, whose ring, countdown and accept and close buttons lead to an accepted order, a
 * missed-order dialog or the refusal-reason screen, each checked against the server's record.
 * Pushes for payment, platform assignment, cancellation and account state are checked through the
 * dialogs and toasts they raise. Grab screens are collected by grabScreen() so their countdown
 * timers can be cancelled after each test.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.AcceptOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.BecauseActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.service.OrderService;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.MissOrderDialog;


import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** 新订单: 轮询, 抢单页, 接单, 拒单, 漏单弹框, 订单推送 */
public class NewOrderTest extends AppTest {

    /**
     * Registers the ring resource with ShadowMediaPlayer before each test as a 3000 ms clip with
     * no preparation delay, so that creating and starting the player works under Robolectric and
     * isPlaying() can be asserted.
     */
    @Before
    public void ringAndFreshState() throws Exception {
        // The ring as MediaPlayer.create(context, R.raw.rushorder) opens it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://cn.fenlavex.fenlavex.worker/"
                + R.raw.rushorder), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Grab screens opened here: their countdown runs on its own thread and must not reach the next test. */
    private final List<AcceptOrderActivity> grabScreens = new ArrayList<>();

    /**
     * Cancels the countdown of every grab screen collected during the test; without this, a timer
     * started in one test could keep firing into the next test's state.
     */
    @After
    public void stopCountdowns() {
        for (AcceptOrderActivity accept : grabScreens) {
            AcceptOrderActivity.getTimer(accept).cancel();
        }
    }

    @Test
    public void pollingOnDutyOpensGrabScreenWithRingAndVoice() throws Exception {
        MainActivity main = home();
        JSONObject order = newOrder(false);
        // The worker was last located at the seeded position (MLMAPReceiver stores it so).
        PreferenceWrapper.put("lat", "39.9088");
        // The stored position shares the order's latitude and lies 0.0105 degrees of longitude
        // west of it (116.4710 − 116.4605); at latitude 39.9 a degree of longitude is about 85 km,
        // so the gap is about 0.9 km, the distance the title asserts.
        PreferenceWrapper.put("lng", "116.4605");
        Robolectric.buildService(OrderService.class).create().startCommand(0, 1);
        // Nothing may open at the moment the service starts; the grab screen only appears once
        // looper time has passed.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Advances the main looper's clock by 60 s and runs every delayed message due in that
        // span, which is what lets the polling fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AcceptOrderActivity accept = grabScreen(main);

        assertEquals("距您0.9公里", text(accept, R.id.tv_accept_activity_title));
        assertEquals("水管漏水", text(accept, R.id.tv_accept_activity_info));
        assertEquals(order.getString("address"), text(accept, R.id.tv_accept_activity_address));
        // The order was created with bounty 500 and is shown as 5 yuan, so the shown reward is the
        // bounty divided by 100.
        assertEquals("奖励5元", text(accept, R.id.tv_accept_activity_reward_money));
        int left = Integer.parseInt(text(accept, R.id.tv_accept_activity_timing));
        // The countdown has already ticked while the test ran, so the remaining seconds are
        // checked within a range rather than as an exact value.
        assertTrue(left > 25 && left < 30);
        // Tool.mediaPlayer is the shared player the grab screen rings with; it must be playing the
        // rushorder resource registered before the test.
        assertEquals(R.raw.rushorder, shadowOf(Tool.mediaPlayer).getSourceResId());
        assertTrue(Tool.mediaPlayer.isPlaying());
        // The spoken announcement is read from the first log entry under the tag "code" and must
        // end with the distance and the problem.
        assertTrue(ShadowLog.getLogsForTag("code").get(0).msg.endsWith("您有新订单，距您0.9公里，水管漏水"));
        // The grab screen pauses the polling.
        assertEquals(OrderService.class.getName(), lastStoppedService());
    }

    @Test
    public void assignmentPushOpensGrabScreenUnlessOlderThanAnHour() throws Exception {
        // The worker's last logout cleared the stored position: the distance is the no-position one.
        Tool.clearLocalPoi();
        MainActivity main = home();
        JSONObject order = newOrder(true);
        // The first push carries a send time two hours back, past the one-hour limit, so after the
        // looper drains nothing may have opened.
        push("assignning-order", order, System.currentTimeMillis() - 2 * 3600000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The same order pushed with the current time is taken and opens the grab screen; an
        // urgent order shows 紧急订单 in the time field.
        push("assignning-order", order, System.currentTimeMillis());
        AcceptOrderActivity accept = grabScreen(main);
        assertEquals("紧急订单", text(accept, R.id.tv_accept_activity_time));
        assertEquals("距您0.1公里", text(accept, R.id.tv_accept_activity_title));
    }

    @Test
    public void acceptedOrderAppearsOnHomeAndTheNextOrderRingsAgain() throws Exception {
        JSONObject order = newOrder(false);
        AcceptOrderActivity accept = grabScreen(home());
        accept.findViewById(R.id.ll_accept_activity_accept).performClick();
        // Accepting finishes the grab screen asynchronously, so the test waits for isFinishing
        // before reading the toast.
        waitUntil(accept::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Accepting releases the ring: the shared player is set to null.
        assertNull(Tool.mediaPlayer);
        // The server must now record this worker's phone on the order.
        assertEquals(WORKER_PHONE, admin("order/get", "{\"orderId\":" + order.getLong("id") + "}").getString("worker"));

        // Home is the next screen the grab screen starts after accepting.
        final MainActivity home = next(accept, MainActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.list_fragment_order_form);
        // The order list fills after home opens, so the test waits until a row holds an
        // OrderDetail with the accepted id.
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof OrderDetail && ((OrderDetail) item).getOrder().getId() == order.getLong("id")) {
                    return true;
                }
            }
            return false;
        });
        // The next order rings again, though the last ring was stopped while playing.
        push("assignning-order", newOrder(false), System.currentTimeMillis());
        grabScreen(home);
        // The new ring must play even though the previous player was stopped and set to null
        // above.
        assertTrue(Tool.mediaPlayer.isPlaying());
    }

    @Test
    public void orderTakenMeanwhileShowsMissedDialogThatClosesItself() throws Exception {
        JSONObject order = newOrder(false);
        AcceptOrderActivity accept = grabScreen(home());
        // Another worker is assigned the order before this worker taps accept, so the accept loses
        // the race and the missed-order dialog is shown.
        admin("order/assign", "{\"orderId\":" + order.getLong("id") + ",\"phone\":\"13900139000\"}");
        accept.findViewById(R.id.ll_accept_activity_accept).performClick();
        waitUntil(accept::isFinishing);

        MissOrderDialog dialog = (MissOrderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("手慢了，订单已被其他师傅抢走", dialog.tv_info.getText().toString());
        assertEquals("00:05", dialog.tv_timing.getText().toString());
        // The dialog counts down from five seconds; idling the looper for six seconds lets it
        // reach zero and dismiss itself, so no shown dialog may still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void closingTheGrabScreenAsksForAReasonAndRefuses() throws Exception {
        JSONObject order = newOrder(false);
        AcceptOrderActivity accept = grabScreen(home());
        // Closing the grab screen stops the ring at once and opens the reason screen.
        accept.findViewById(R.id.iv_accept_order_close).performClick();
        assertNull(Tool.mediaPlayer);
        BecauseActivity because = next(accept, BecauseActivity.class);
        ListView reasons = (ListView) because.findViewById(R.id.list_beacuse);
        assertEquals(4, reasons.getAdapter().getCount());

        // Submitting with no reason selected only shows a toast and keeps the screen open.
        tap(because.findViewById(R.id.ll_because_activity_submit));
        assertEquals("请选择拒单原因", ShadowToast.getTextOfLatestToast());
        assertFalse(because.isFinishing());

        // Selects the reason at adapter position 1, whose text the server must then store as the
        // refusal comment 时间冲突.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        tap(because.findViewById(R.id.ll_because_activity_submit));
        waitUntil(because::isFinishing);
        assertEquals("已提交拒单原因", ShadowToast.getTextOfLatestToast());
        JSONObject refusal = admin("order/get", "{\"orderId\":" + order.getLong("id") + "}")
                .getJSONArray("refusals").getJSONObject(0);
        assertEquals("时间冲突", refusal.getString("comment"));
    }

    @Test
    public void countdownEndOpensTheReasonScreen() throws Exception {
        newOrder(false);
        MainActivity main = home();
        // Shortens the allowed waiting time to "2" in the init data cache before the grab screen
        // opens, so its countdown runs out within the wait and the screen finishes on its own,
        // leading to the reason screen.
        BaseApplication.getInstance().getInitDataCache().setMaxOrderBillWaitTime("2");
        AcceptOrderActivity accept = grabScreen(main);
        waitUntil(accept::isFinishing);
        next(accept, BecauseActivity.class);
    }

    @Test
    public void paidAndPlatformPushesShowDialogsThatOpenTheOrder() throws Exception {
        MainActivity main = home();
        // Order 1002 already exists on the server; its current record is pushed as an
        // order-changed event, which raises the paid dialog.
        push("order-changed", admin("order/get", "{\"orderId\":1002}").getJSONObject("order"), System.currentTimeMillis());
        Dialog paid = dialog("用户已支付订单");
        // The positive button opens the order detail and carries the order id in the "id" extra.
        paid.findViewById(R.id.positiveButton).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, detail.getLongExtra("id", 0));

        long id = newOrder(false).getLong("id");
        // Assigning the new order to this worker on the server gives the record for the
        // assigned-order push; the negative button of the resulting dialog closes it without
        // starting any screen.
        JSONObject assigned = admin("order/assign", "{\"orderId\":" + id + ",\"phone\":\"" + WORKER_PHONE + "\"}");
        push("assigned-order", assigned.getJSONObject("order"), System.currentTimeMillis());
        Dialog platform = dialog("平台已为您派单");
        platform.findViewById(R.id.negativeButton).performClick();
        assertFalse(platform.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelAndAccountPushes() throws Exception {
        home();
        // An order cancelled with by set to platform raises a dialog, which the positive button
        // closes.
        push("order-changed-cancel", admin("order/cancel", "{\"orderId\":1003,\"by\":\"platform\"}").getJSONObject("order"),
                System.currentTimeMillis());
        Dialog cancelled = dialog("订单已取消");
        cancelled.findViewById(R.id.positiveButton).performClick();
        assertFalse(cancelled.isShowing());

        long id = newOrder(false).getLong("id");
        // The toast count is taken before the push so that exactly one new toast can be asserted.
        int toasts = ShadowToast.shownToastCount();
        // A cancellation without a by field is reported with the customer-cancelled toast instead
        // of a dialog.
        push("order-changed-cancel", admin("order/cancel", "{\"orderId\":" + id + "}").getJSONObject("order"),
                System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户已取消订单", ShadowToast.getTextOfLatestToast());
        // One toast, not one per open screen.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Banning the worker on the server and pushing its new state raises the invalid-account
        // dialog; confirming that dialog clears the stored token.
        JSONObject banned = admin("worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"ban\"}");
        push("worker-state-changed", banned, System.currentTimeMillis());
        dialog("您的账号已失效，请联系客服").findViewById(R.id.positiveButton).performClick();
        // Drains the looper after the tap so any work the tap posted has run before the token is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceWrapper.get("token", ""));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in on duty and opens home as the app does: start screen, login (skipped), main. */
    private MainActivity home() throws Exception {
        MainActivity main = openHome("standby");
        // Home starts the polling once it has read the worker on duty.
        waitUntil(() -> {
            Intent started;
            // Reads started services in order, skipping others, until OrderService is found;
            // entries read here are consumed, so later reads see only services started afterwards.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() != null && OrderService.class.getName().equals(started.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        return main;
    }

    /** An order a customer places about 0.9 km east of the worker. */
    private static JSONObject newOrder(boolean urgent) throws Exception {
        // x and y are longitude and latitude, matching the lat and lng pair stored in the polling
        // test; the bounty is in hundredths of a yuan, as the 5 yuan shown for 500 confirms.
        return admin("order/create", "{\"address\":\"北京市朝阳区建国路88号\",\"problem\":\"水管漏水\",\"x\":116.4710,"
                + "\"y\":39.9088,\"bounty\":500,\"urgent\":" + urgent + "}").getJSONObject("order");
    }

    /** The order system's push over IM, as the server sends it. */
    private static void push(String event, JSONObject data, long sendTime) throws Exception {
        // Builds the incoming IM message: the text body is fixed, while the prefixed event name,
        // the order data as a JSON string nested inside the JSON, and the send time all travel in
        // the extra field.
        TextMessage text = TextMessage.obtain("订单消息");
        text.setExtra(new JSONObject().put("event", "cn.duocai.push.event." + event).put("data", data.toString())
                .put("sendTime", sendTime).toString());
        // The message comes from "sys.1" in a private conversation and is handed to
        // RongIMClient.deliver as if it had been received.
        Message message = Message.obtain("sys.1", Conversation.ConversationType.PRIVATE, text);
        RongIMClient.deliver(message);
    }

    private AcceptOrderActivity grabScreen(Activity from) throws Exception {
        // Waits until the source screen has started an activity, takes that activity as the grab
        // screen, and registers it so its countdown is cancelled after the test.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        AcceptOrderActivity accept = next(from, AcceptOrderActivity.class);
        grabScreens.add(accept);
        return accept;
    }

    private static Dialog dialog(String title) throws Exception {
        // Waits for the most recent dialog to be showing, then checks its title view against the
        // expected text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    private static String lastStoppedService() {
        // Reads every stopped-service intent in order and returns the last one's class name, or
        // its action when it has no component; returns null when no service was stopped, and
        // leaves the queue empty.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        String name = null;
        while (stopped != null) {
            name = stopped.getComponent() == null ? stopped.getAction() : stopped.getComponent().getClassName();
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        }
        return name;
    }

}
