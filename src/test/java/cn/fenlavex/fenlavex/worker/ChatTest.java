/*
 * Robolectric tests of messaging: the message centre's paging and read marking, chat with the
 * customer of order 1003 through the RongIM client, unread badges on the order screens, and
 * locations and images in chat. Customer messages are injected with RongIMClient.deliver, after
 * which the main looper runs 100 ms of frames so changed lists are laid out again. Outgoing and
 * incoming chat messages carry their order in a JSON extra of the form {"data":{"id":...}}.
 * Controls are found by walking the window's view tree for a given text or type. The order ids
 * kept on BaseApplication are reset after every test.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.ChatActivity;
import cn.fenlavex.fenlavex.worker.activity.ChatSearchLocationActivity;
import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.ImageActivity;
import cn.fenlavex.fenlavex.worker.activity.LocationActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.MessageCenterActivity;
import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/** Messages and chat: message centre, chat with the customer of an order, unread badges, locations and images in chat. */
@Config(qualifiers = "w360dp-h720dp")
public class ChatTest extends AppTest {

    /** The customer of order 1003 (seeded without a name) as the IM knows him. */
    private static final String CUSTOMER = "c20003";

    @After
    public void forgetClosedOrders() {
        // A paid or cancelled order id stays in the application's statics, which outlive one test.
        BaseApplication.setFinishOrderId(-1);
        // -1 resets both ids, so a later test does not treat order 1003 as paid or cancelled.
        BaseApplication.setCancelOrderId(-1);
    }

    /** The logged-in worker opens the app and lands on home, connected to the IM, with its order list loaded. */
    private MainActivity home() throws Exception {
        final MainActivity main = openHome();
        // Both conditions must hold before the tests go on: a loaded order row to tap, and an IM
        // client with a current user to deliver messages to.
        waitUntil(() -> HomeFragment.getNoticOrderAdapter(main.homeFragment).getCount() > 0
                && RongIMClient.getInstance().getCurrentUserId() != null);
        return main;
    }

    /** Opens the chat that the screen asked for: the IM's rong:// intent, resolved through the manifest. */
    private static ChatActivity chatFrom(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("rong", intent.getData().getScheme());
        intent.setClassName(from, from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The customer of order 1003 sends this to the worker through the IM server. */
    private static void customerSends(MessageContent content) {
        // The message is delivered as a private message from CUSTOMER. Running frames afterwards
        // lets badges and lists redraw before the test asserts.
        RongIMClient.deliver(Message.obtain(CUSTOMER, Conversation.ConversationType.PRIVATE, content));
        frames();
    }

    private static TextMessage text(String words, long orderId) {
        TextMessage message = TextMessage.obtain(words);
        // For example, text("在吗", 1003) carries the extra {"data":{"id":1003}}, the same tag the
        // app puts on messages it sends.
        message.setExtra("{\"data\":{\"id\":" + orderId + "}}");
        return message;
    }

    private static Message lastMessage() {
        List<Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, CUSTOMER);
        // The newest message is the last one in the list. An empty conversation throws
        // IndexOutOfBoundsException.
        return messages.get(messages.size() - 1);
    }

    private static View find(View view, String text, Class<?> type) {
        // The search is depth first and returns the first match in tree order. A null text matches
        // any view of the type. When a text is given, the type must be TextView or a subclass,
        // because the view is cast to TextView.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View byText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, TextView.class);
    }

    /** The row of an order in a list of orders, as drawn in the next frames. */
    private static View row(ListView list, long orderId) {
        frames();
        // Only rows on screen are checked: child i holds the item at firstVisiblePosition + i. An
        // order scrolled out of view gives an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof OrderDetail && ((OrderDetail) item).getOrder().getId() == orderId) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    /** Runs the main looper through a few frames, so changed lists are laid out again. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String badge(View row) {
        TextView circle = (TextView) row.findViewById(R.id.tv_item_red_circle);
        // A hidden badge reads as "", so tests can assert that there is no badge the same way they
        // assert a count.
        return circle.getVisibility() == View.VISIBLE ? circle.getText().toString() : "";
    }

    @Test
    public void messageCentrePagesAndATapMarksReadAndOpensThePage() throws Exception {
        // Each of the 15 bulletins links to the same page, which the tapped row must open.
        for (int i = 1; i <= 15; i++) {
            StandInServer.admin("/admin/bulletin/create", "{\"type\":\"通知" + i + "\",\"content\":\"内容" + i
                    + "\",\"url\":\"http://staff.example/h5/bulletin-2\"}");
        }
        MainActivity main = home();
        final String token = PreferenceWrapper.get("token", "");
        ListView menu = (ListView) main.findViewById(R.id.list_leftview);
        // Item 4 of the side menu opens the message centre.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        final MessageCenterActivity centre = next(main, MessageCenterActivity.class);
        final ListView list = (ListView) centre.findViewById(R.id.list_activity_my_message);
        waitUntil(() -> MessageCenterActivity.getAdapter(centre).getCount() == 15);
        View more = centre.findViewById(R.id.list_footer_noloading);
        View footer = (View) more.getParent();
        // The footer and its load-more view are both visible while more pages remain.
        assertTrue(footer.getVisibility() == View.VISIBLE && more.getVisibility() == View.VISIBLE);
        tap(more);
        // The first page holds 15 bulletins. Loading more reaches 18, after which the footer is
        // hidden.
        waitUntil(() -> MessageCenterActivity.getAdapter(centre).getCount() == 18);
        assertEquals(View.GONE, footer.getVisibility());

        // The unread count from news.do before the tap. The test expects it to fall by exactly
        // one.
        final int unread = call("/worker-app/bulletin/news.do?token=" + token).getJSONArray("result").length();
        // The newest bulletin: the first row under the list's pull-down header.
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 0);
        frames();
        ImageView icon = (ImageView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.iv_notice_icon);
        // The row's icon switches to the read drawable at once, before the server reports the
        // change.
        assertEquals(R.drawable.msg_icon_read, shadowOf(icon.getDrawable()).getCreatedFromResId());
        waitUntil(() -> call("/worker-app/bulletin/news.do?token=" + token).getJSONArray("result").length() == unread - 1);
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://staff.example/h5/bulletin-2", page.getStringExtra("INTENT_URL"));
    }

    @Test
    public void chatFromAHomeRowTagsMessagesWithTheOrderAndRefusesThemOnceItIsPaid() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.rl_center_title));
        ListView orders = (ListView) main.findViewById(R.id.list_fragment_order_form);
        tap(row(orders, 1003).findViewById(R.id.iv_item_unfinish_order_im));
        ChatActivity chat = chatFrom(main);
        // The customer has no name, so the chat is titled with his masked phone number.
        assertEquals("135****4444", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        // The first EditText in the window is the chat's input.
        EditText input = (EditText) find(chat.getWindow().getDecorView(), null, EditText.class);
        input.setText("马上到");
        tap(byText(chat, "发送"));
        assertEquals("马上到", ((TextMessage) lastMessage().getContent()).getContent());
        // The row was order 1003, so the sent text is tagged with that order.
        assertEquals("{\"data\":{\"id\":1003}}", lastMessage().getContent().getExtra());
        shadowOf(Looper.getMainLooper()).idle();
        // The sent text appears in the chat with the "我：" prefix once the main looper has run.
        assertNotNull(byText(chat, "我：马上到"));

        // An order-system message without extra is passed over, not a crash.
        RongIMClient.deliver(Message.obtain("sys.1", Conversation.ConversationType.PRIVATE, TextMessage.obtain("系统通知")));
        shadowOf(Looper.getMainLooper()).idle();

        // The order system reports the order paid: from now on nothing more is sent, and the phone stays closed.
        TextMessage paid = TextMessage.obtain("订单已支付");
        // The data field holds the order change as a nested JSON string: order 1003, state paid.
        // sendTime is the current time.
        paid.setExtra("{\"event\":\"cn.duocai.push.event.order-changed\",\"data\":\"{\\\"id\\\":1003,\\\"state\\\":\\\"paid\\\"}\","
                + "\"sendTime\":" + System.currentTimeMillis() + "}");
        RongIMClient.deliver(Message.obtain("sys.1", Conversation.ConversationType.PRIVATE, paid));
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("还在吗");
        tap(byText(chat, "发送"));
        assertEquals(chat.getString(R.string.order_finish_send_im), ShadowToast.getTextOfLatestToast());
        // The refused text never reaches the IM: the last message is still the earlier one.
        assertEquals("马上到", ((TextMessage) lastMessage().getContent()).getContent());
        tap(chat.findViewById(R.id.iv_activity_chat_phone));
        assertEquals(chat.getString(R.string.order_finish_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBackFromAnotherScreenUpdatesItsOrdersOncePerMessage() throws Exception {
        MainActivity main = home();
        // The worker opened another screen and came back: home was stopped and started again.
        Instrumentation lifecycle = new Instrumentation();
        // Stop, restart and start is the sequence home goes through when the worker returns from
        // another screen.
        lifecycle.callActivityOnStop(main);
        lifecycle.callActivityOnRestart(main);
        lifecycle.callActivityOnStart(main);
        customerSends(text("在吗", 1003));
        // Exactly one "onReceive" log after the restart shows that one message is handled once,
        // not once per start.
        assertEquals(1, ShadowLog.getLogsForTag("onReceive").size());
    }

    @Test
    public void aCustomerMessageRaisesTheOrdersBadgeOnHomeMyOrdersAndDetail() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.rl_center_title));
        customerSends(text("师傅几点到？", 1003));
        // The first message raises the badge on home's row for 1003 to 1.
        assertEquals("1", badge(row((ListView) main.findViewById(R.id.list_fragment_order_form), 1003)));

        ListView menu = (ListView) main.findViewById(R.id.list_leftview);
        // Item 1 of the side menu opens My orders, which lists 4 orders.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        final MyOrderActivity mine = next(main, MyOrderActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.list_my_order);
        waitUntil(() -> MyOrderActivity.getAdapter(mine).getCount() == 4);
        customerSends(text("在吗", 1003));

        View row = row(list, 1003);
        // The count adds up across screens: 1 from home plus this message gives 2. Order 1000 got
        // no message and shows no badge.
        assertEquals("2", badge(row));
        assertEquals("", badge(row(list, 1000)));

        list.performItemClick(row, list.getPositionForView(row), 0);
        final OrderDetailActivity detail = next(mine, OrderDetailActivity.class);
        final TextView circle = (TextView) detail.findViewById(R.id.tv_item_red_circle);
        waitUntil(() -> "2".equals(circle.getText().toString()) && circle.getVisibility() == View.VISIBLE);
        customerSends(text("到哪了", 1003));
        // The third message raises the detail's count from 2 to 3 while the detail is open.
        assertEquals("3", circle.getText().toString());

        // Opening the chat from the detail clears the count.
        tap(detail.findViewById(R.id.iv_activity_orderactivity_im));
        assertEquals(View.INVISIBLE, circle.getVisibility());
        // The stored count for the order is reset to 0, not removed, so a default of -1 would show
        // a missing key.
        assertEquals(0, PreferenceWrapper.get("ORDER-ID-1003", -1));
        chatFrom(detail);
    }

    @Test
    public void sendMyLocationPicksANearbyOrSearchedPlaceAndSendsIt() throws Exception {
        MainActivity main = home();
        // The worker's last fix, stored when he went on duty.
        PreferenceWrapper.put("lat", "39.9088");
        PreferenceWrapper.put("lng", "116.4605");
        PreferenceWrapper.commit();
        tap(main.findViewById(R.id.rl_center_title));
        tap(row((ListView) main.findViewById(R.id.list_fragment_order_form), 1003).findViewById(R.id.iv_item_unfinish_order_im));
        ChatActivity chat = chatFrom(main);
        tap(byText(chat, "位置"));
        LocationActivity location = next(chat, LocationActivity.class);
        final ListView pois = (ListView) location.findViewById(R.id.lv_activity_location);
        // The nearby places load from the stored fix. The nearest, 国贸大厦, is listed first.
        waitUntil(() -> pois.isShown() && pois.getCount() > 0);
        assertEquals("国贸大厦", ((TextView) pois.getChildAt(0).findViewById(R.id.tv_item_location_title)).getText().toString());

        tap(location.findViewById(R.id.ll_activity_location_search));
        Intent searching = shadowOf(location).getNextStartedActivityForResult().intent;
        ChatSearchLocationActivity search = Robolectric.buildActivity(ChatSearchLocationActivity.class, searching).setup().get();
        ((TextView) search.findViewById(R.id.et_activity_search_location)).setText("团结湖");
        final ListView results = (ListView) search.findViewById(R.id.lv_activity_search_location);
        waitUntil(() -> results.getCount() == 1);
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        // The search's result is handed back to the location screen as the system would deliver
        // it.
        shadowOf(location).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The place list re-centres on the searched place, 团结湖小区.
        waitUntil(() -> "团结湖小区".equals(((TextView) pois.getChildAt(0).findViewById(R.id.tv_item_location_title)).getText().toString()));

        // Without storage for the map shot nothing is sent, and the worker is told so.
        File storage = Environment.getExternalStorageDirectory();
        // Removing the external storage directory leaves no place to save the map shot.
        assertTrue(storage.delete());
        tap(location.findViewById(R.id.tv_service_phone));
        // The send fails with a hint, and nothing reaches the chat.
        assertEquals(location.getString(R.string.location_fail_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(storage.mkdirs());
        tap(location.findViewById(R.id.tv_service_phone));
        waitUntil(() -> lastMessage().getContent() instanceof LocationMessage);
        LocationMessage sent = (LocationMessage) lastMessage().getContent();
        // The sent point is the picked place, 39.927, 116.469, not the worker's fix.
        assertEquals(39.927, sent.getLat(), 0.0001);
        assertEquals(116.469, sent.getLng(), 0.0001);
        assertEquals("{\"data\":{\"id\":1003}}", sent.getExtra());
        assertTrue(location.isFinishing());
        // The screen clears its location callback on the application as it finishes.
        assertNull(BaseApplication.getInstance().getLocationCallback());
    }

    @Test
    public void aReceivedLocationAndImageOpenFullScreen() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.rl_center_title));
        tap(row((ListView) main.findViewById(R.id.list_fragment_order_form), 1003).findViewById(R.id.iv_item_unfinish_order_im));
        ChatActivity chat = chatFrom(main);
        customerSends(LocationMessage.obtain(39.927, 116.469, "团结湖小区", null));
        customerSends(ImageMessage.obtain(null, Uri.parse("http://staff.example/files/portrait-10001.png")));

        // Received items show the sender's id and a type label, "[位置]" for a location and "[图片]"
        // for an image.
        tap(byText(chat, CUSTOMER + "：[位置]"));
        LocationActivity location = next(chat, LocationActivity.class);
        // Opened from a received message, the screen only shows the point: send and search are
        // hidden.
        assertFalse(location.findViewById(R.id.tv_service_phone).isShown());
        assertFalse(location.findViewById(R.id.ll_activity_location_search).isShown());
        assertEquals(39.927, LocationActivity.getCurrentPoint(location).getLatitude(), 0);

        tap(byText(chat, CUSTOMER + "：[图片]"));
        final ImageActivity image = next(chat, ImageActivity.class);
        // A single image gives the indicator "1/1".
        assertEquals("1/1", ((TextView) image.findViewById(R.id.indicator)).getText().toString());
        final ImageView photo = (ImageView) image.findViewById(R.id.iv_detail_fragment);
        waitUntil(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, image.findViewById(R.id.loading).getVisibility());
        // A tap on the photo closes it.
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms lets the tap detector confirm a single tap before the test checks that the
        // screen finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(image.isFinishing());
    }
}
