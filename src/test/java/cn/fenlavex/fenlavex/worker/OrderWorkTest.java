/*
 * Exercises the worker's handling of an accepted order against StandInServer. Orders are created
 * and accepted over HTTP with the worker's token, and optionally given a server-side quote. They
 * are then opened in the detail, list, price-editing and service-picking screens. Each step taps
 * views and waits for the detail's submit button text, which marks the order state the screen has
 * loaded. Server state is changed through admin calls and read back after pull-to-refresh, and
 * results between screens pass through returnResult(), which copies them through a Parcel before
 * delivering them to the screen that asked.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.AddServiceActivity;
import cn.fenlavex.fenlavex.worker.activity.EditFixMoneyActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import com.alipay.sdk.app.PayTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/** Working an order: the order lists, the detail, price and items, quote, pay on the customer's behalf, finish. */
public class OrderWorkTest extends AppTest {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list row at an adapter position (the header rows come first). */
    private static View row(ListView list, int index) {
        // getChildAt counts only views on screen, so the adapter index is shifted by the header
        // rows and by the first visible position; the result is null when that row is not laid
        // out, which the tests use as a wait condition.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /** A customer's order offered to the worker (admin entry), which the worker accepts. */
    private static long acceptedOrder(String token) throws Exception {
        // Creates the order through the admin entry and reads result.order.id from the reply; the
        // worker then accepts the order with the given token.
        long id = new JSONObject(StandInServer.admin("/admin/order/create",
                "{\"address\":\"朝阳区光华路1号\",\"problem\":\"水龙头漏水\",\"x\":116.46,\"y\":39.91}"))
                .getJSONObject("result").getJSONObject("order").getLong("id");
        call("/worker-app/order/accept.do?orderId=" + id + "&token=" + token);
        return id;
    }

    /** A quote already on the server: one tap (30 元) and 15 元 of material. */
    private static long quotedOrder(String token) throws Exception {
        long id = acceptedOrder(token);
        // Posts the quote as JSON: item 101 once plus a stuff adjustment of 1500 hundredths, that
        // is 15 yuan; with the item's 30 yuan this gives the 45 yuan the detail later shows.
        HttpURLConnection c = (HttpURLConnection) new URL("http://staff.example/worker-app/order/evaluate.do?token=" + token).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"orderId\":" + id + ",\"items\":[{\"itemId\":101,\"number\":1}],"
                    + "\"adjust\":[{\"type\":\"stuff\",\"currency\":\"CNY\",\"amount\":1500}]}").getBytes("UTF-8"));
        }
        // Opening the input stream sends the request and reads the response; the status must be
        // 200 before the order id is returned.
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
        }
        return id;
    }

    private static OrderDetailActivity openDetail(long id, final String button) throws Exception {
        Intent intent = new Intent().setClassName("cn.fenlavex.fenlavex.worker", OrderDetailActivity.class.getName())
                .putExtra(OrderDetailActivity.INTENT_ID, id);
        // setup() takes the activity through create, start and resume; the wait that follows
        // returns once the submit button shows the expected state text.
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(detail, button);
        return detail;
    }

    private static void waitFor(final OrderDetailActivity detail, final String button) throws Exception {
        // The submit button's label follows the loaded order state, so it serves as the sign that
        // a load or reload has finished.
        waitUntil(() -> button.equals(text(detail, R.id.btn_myorder_info_submit)));
    }

    /** Pulls the detail down past the header, as a finger does, and waits for the reloaded state. */
    private static void pull(OrderDetailActivity detail, String button) throws Exception {
        // Pulls the detail's list by 300, then waits for the submit button to show the state
        // expected after the reload.
        pull(detail.findViewById(R.id.rv_activity_order_detail), 300);
        waitFor(detail, button);
    }

    /** Hands an activity's result back to the screen that started it, copied through a Parcel as Android does. */
    private static void returnResult(Activity from, Activity to) {
        Parcel parcel = Parcel.obtain();
        // Writing the result intent into a Parcel and reading it back gives the receiving screen
        // its own copy, as a real result delivery would, so extras that do not survive parcelling
        // fail here.
        shadowOf(from).getResultIntent().writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        // Takes the pending for-result request from the receiving screen and delivers to it the
        // result code and copied intent that the sending screen set.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void homeOrderRowDialsChatsAndOpensDetail() throws Exception {
        login();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_center_title));
        final ListView list = main.findViewById(R.id.list_fragment_order_form);
        waitUntil(() -> row(list, 0) != null);
        View row = row(list, 0);
        assertEquals("待上门报价", ((TextView) row.findViewById(R.id.tv_item_unfinish_order_state)).getText().toString());
        assertEquals("插座没电", ((TextView) row.findViewById(R.id.tv_item_unfinish_order_info)).getText().toString());

        tap(row.findViewById(R.id.iv_item_unfinish_order_phone));
        // The phone icon asks for confirmation first; only the dialog's right button starts the
        // dial intent with the customer's number.
        tapDialog(R.id.tv_dialog_confirm_right_text);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13533334444", dial.getData().toString());

        // Stores 3 under the order's key before tapping chat; opening the conversation must reset
        // that value to 0.
        PreferenceWrapper.put("ORDER-ID-1003", 3);
        PreferenceWrapper.commit();
        tap(row.findViewById(R.id.iv_item_unfinish_order_im));
        assertEquals("c20003", shadowOf(main).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertEquals(0, PreferenceWrapper.get("ORDER-ID-1003", -1));

        // Clicking the row itself opens the order detail.
        list.performItemClick(row, list.getPositionForView(row), 0);
        next(main, OrderDetailActivity.class);
    }

    @Test
    public void myOrdersGreyFinishedPageOnAndShowEmptyView() throws Exception {
        String token = login();
        // Accepts twelve orders here and keeps the first one for the position check below.
        long first = acceptedOrder(token);
        for (int i = 1; i < 12; i++) {
            acceptedOrder(token);
        }
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final ListView list = orders.findViewById(R.id.list_my_order);
        // The first page holds 15 order rows plus the footer row; row 0 must be laid out before
        // its views are read.
        waitUntil(() -> list.getCount() == list.getHeaderViewsCount() + 15 + 1 && row(list, 0) != null);
        // Row 0's phone button is disabled, the greyed state of a finished order, while the list
        // is non-empty so the no-data view stays gone.
        assertFalse(row(list, 0).findViewById(R.id.iv_item_unfinish_order_phone).isEnabled());
        assertEquals(View.GONE, orders.findViewById(R.id.no_data_view).getVisibility());
        // Scrolls until row 3 is laid out; that position holds the first order accepted here, and
        // clicking it starts the detail for a result with that id.
        list.setSelection(list.getHeaderViewsCount() + 3);
        waitUntil(() -> row(list, 3) != null);
        assertTrue(row(list, 3).findViewById(R.id.iv_item_unfinish_order_im).isEnabled());
        list.performItemClick(row(list, 3), list.getHeaderViewsCount() + 3, 0);
        assertEquals(first, shadowOf(orders).getNextStartedActivityForResult().intent.getLongExtra(OrderDetailActivity.INTENT_ID, 0));

        // 滑到底点“加载更多”：第二页只剩 1 单，之后不再显示加载更多
        list.setSelection(list.getCount() - 1);
        // Scrolling to the end brings the footer into the list; tapping it loads the second page,
        // which adds one row for 16 in total and then hides the footer.
        waitUntil(() -> list.findViewById(R.id.list_footer_noloading) != null);
        tap(list.findViewById(R.id.list_footer_noloading));
        waitUntil(() -> list.getCount() == list.getHeaderViewsCount() + 16 + 1);
        assertEquals(View.GONE, list.findViewById(R.id.list_footer_noloading).getVisibility());

        // 一单也没有的师傅
        String code = call("/worker-app/worker/login.fn?type=phone&identity=13900139000").getString("nbCode");
        PreferenceWrapper.put("token", call("/worker-app/worker/identfy.fn?identity=13900139000&acknowledge=" + code)
                .getJSONObject("result").getJSONObject("token").getString("value"));
        PreferenceWrapper.commit();
        final MyOrderActivity none = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitUntil(() -> none.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderTakenFromOfferToPaid() throws Exception {
        long id = acceptedOrder(login());
        // The detail loads the accepted order in the 待报价 state with the customer's name and
        // address.
        OrderDetailActivity detail = openDetail(id, "待报价");
        assertEquals("张女士", text(detail, R.id.tv_myorder_activity_info_user_name));
        assertEquals("朝阳区光华路1号", text(detail, R.id.tv_myorder_info_activity_user_address));
        // Submitting before any price is set only shows the evaluating hint.
        tap(detail.findViewById(R.id.btn_myorder_info_submit));
        assertEquals(detail.getString(R.string.order_btn_hint_evaluating), toast());

        // 设置服务价格 -> 添加服务项目：从价目表选“更换水龙头”
        tap(detail.findViewById(R.id.rl_myorder_activity_fix_edit));
        EditFixMoneyActivity edit = next(detail, EditFixMoneyActivity.class);
        tap(edit.findViewById(R.id.tv_edit_fixmoney_activity_gonetext));
        AddServiceActivity add = next(edit, AddServiceActivity.class);
        final ListView children = add.findViewById(R.id.list_activity_addservice_right);
        waitUntil(() -> children.getChildCount() == 3);
        assertEquals("更换水龙头", ((TextView) children.getChildAt(0).findViewById(R.id.tv_item_addservice_child_name)).getText().toString());
        tap(children.getChildAt(0).findViewById(R.id.btn_item_addservice_child_add));
        tap(add.findViewById(R.id.btn_activity_addservice_save));
        returnResult(add, edit);
        ((EditText) edit.findViewById(R.id.et_edit_fixmoney_activity_etmoney)).setText("20");
        // The picked service returns to the price screen; a 30 yuan item plus a fee of 20 gives
        // the total of 50.
        assertEquals("合计：50元", text(edit, R.id.tv_edit_fixmoney_activity_money));
        tap(edit.findViewById(R.id.btn_edit_fixmoney_activity_submit));
        returnResult(edit, detail);
        assertEquals("50", text(detail, R.id.tv_activity_order_detail_total));

        // 发送报价
        tap(detail.findViewById(R.id.btn_myorder_info_submit));
        tapDialog(R.id.positiveButton);
        // After the quote dialog is confirmed, the button shows the wait-for-confirmation state
        // and the server's order state is evaluated.
        waitFor(detail, detail.getString(R.string.order_detail_wait_confirm_price));
        assertEquals("evaluated", new JSONObject(StandInServer.admin("/admin/order/get", "{\"orderId\":" + id + "}"))
                .getJSONObject("result").getJSONObject("order").getString("state"));

        // 用户确认价格后下拉刷新，完工
        admin("order/confirm", "{\"orderId\":" + id + "}");
        // The customer's confirmation is made on the server, so only a pull-to-refresh brings the
        // finish button.
        pull(detail, detail.getString(R.string.order_detail_fix_finish));
        tap(detail.findViewById(R.id.btn_myorder_info_submit));
        tapDialog(R.id.positiveButton);
        waitFor(detail, detail.getString(R.string.order_detail_wait_pay));

        // 用户付款
        admin("order/pay", "{\"orderId\":" + id + "}");
        // After payment the detail shows the pay mode and disables the customer phone button.
        pull(detail, detail.getString(R.string.order_detail_finish));
        assertEquals("微信支付", text(detail, R.id.tv_myorder_info_activity_user_paymode));
        assertFalse(detail.findViewById(R.id.iv_activity_orderactivity_phone).isEnabled());
    }

    @Test
    public void editPriceStartsFromEarlierFeeClampsItAndNeedsAnItem() throws Exception {
        OrderDetailActivity detail = openDetail(quotedOrder(login()), "等待用户确认价格");
        // The server quote shows as 45: the 30 yuan item plus 15 of material.
        assertEquals("45", text(detail, R.id.tv_activity_order_detail_total));
        tap(detail.findViewById(R.id.rl_myorder_activity_fix_edit));
        EditFixMoneyActivity edit = next(detail, EditFixMoneyActivity.class);
        EditText fee = edit.findViewById(R.id.et_edit_fixmoney_activity_etmoney);
        // The fee field starts from the material already quoted, 15.
        assertEquals("15", fee.getText().toString());
        assertEquals("合计：45元", text(edit, R.id.tv_edit_fixmoney_activity_money));

        // One tap on add raises the item count from 1 to 1.5, so the step is 0.5 and the total
        // becomes 1.5 × 30 + 15 = 60.
        tap(edit.findViewById(R.id.iv_item_selectnum_add));
        assertEquals("1.5", text(edit, R.id.et_item_selectnum_edittext));
        assertEquals("合计：60元", text(edit, R.id.tv_edit_fixmoney_activity_money));
        // A fee above SysConstants.MAX_EDIT_FIX_MONEY is replaced by that maximum, and a toast
        // names it.
        fee.setText("20000");
        assertEquals(String.valueOf(SysConstants.MAX_EDIT_FIX_MONEY), fee.getText().toString());
        assertEquals(edit.getString(R.string.max_edit_fix_money_hint, SysConstants.MAX_EDIT_FIX_MONEY), toast());

        // Three taps on minus take the count from 1.5 to 1, 0.5 and 0, which removes the only item
        // and shows the empty-items text; submitting then shows a toast and keeps the screen open.
        for (int i = 0; i < 3; i++) {
            tap(edit.findViewById(R.id.iv_item_selectnum_minus));
        }
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_edit_fixmoney_activity_gonetext).getVisibility());
        tap(edit.findViewById(R.id.btn_edit_fixmoney_activity_submit));
        assertEquals(edit.getString(R.string.editfix_money_not_select_toast), toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void savingServicesBeforeTheirListCameClearsTheOldRows() throws Exception {
        OrderDetailActivity detail = openDetail(quotedOrder(login()), "等待用户确认价格");
        tap(detail.findViewById(R.id.rl_myorder_activity_fix_edit));
        EditFixMoneyActivity edit = next(detail, EditFixMoneyActivity.class);
        // The worker saves before the price list has come (here it never comes).
        server.stop();
        // Opens the service picker from the edit icon while the server is down, so its list never
        // loads; saving returns an empty selection, which must replace the earlier item row rather
        // than keep it.
        tap(edit.findViewById(R.id.iv_edit_fixmoney_activity_edit));
        AddServiceActivity add = next(edit, AddServiceActivity.class);
        tap(add.findViewById(R.id.btn_activity_addservice_save));
        returnResult(add, edit);
        assertNull(edit.findViewById(R.id.iv_item_selectnum_minus));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_edit_fixmoney_activity_gonetext).getVisibility());
    }

    @Test
    public void quoteOnAChangedOrderReloadsIt() throws Exception {
        long id = quotedOrder(login());
        OrderDetailActivity detail = openDetail(id, "等待用户确认价格");
        tap(detail.findViewById(R.id.btn_myorder_info_submit));
        // A quote already sent shows the evaluated hint instead of sending again.
        assertEquals(detail.getString(R.string.order_btn_hint_evaluated), toast());
        tap(detail.findViewById(R.id.rl_myorder_activity_fix_edit));
        EditFixMoneyActivity edit = next(detail, EditFixMoneyActivity.class);
        tap(edit.findViewById(R.id.iv_item_selectnum_add));
        tap(edit.findViewById(R.id.btn_edit_fixmoney_activity_submit));
        returnResult(edit, detail);
        // After an edit, the button offers to send the new price.
        assertEquals(detail.getString(R.string.order_detail_send_price), text(detail, R.id.btn_myorder_info_submit));

        // The order is cancelled on the server before sending; the send makes the detail reload
        // and show the cancelled state.
        admin("order/cancel", "{\"orderId\":" + id + "}");
        tap(detail.findViewById(R.id.btn_myorder_info_submit));
        tapDialog(R.id.positiveButton);
        waitFor(detail, detail.getString(R.string.order_detail_cancel));
    }

    @Test
    public void addServiceOffersRetryWhenTheListFails() throws Exception {
        // Keeps the port so the server can be started again at the same address the app calls.
        int port = server.port();
        server.stop();
        Intent intent = new Intent().setClassName("cn.fenlavex.fenlavex.worker", AddServiceActivity.class.getName());
        final AddServiceActivity add = Robolectric.buildActivity(AddServiceActivity.class, intent.putExtra("city", "北京市")).setup().get();
        // The request's progress dialog shows first; the failure dialog is the one with a title.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        assertEquals(add.getString(R.string.add_service_fail_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        server = StandInServer.start(port);
        // Retrying from the failure dialog reloads the list from the restarted server.
        tapDialog(R.id.positiveButton);
        final ListView parents = add.findViewById(R.id.list_activity_addservice_left);
        // Four categories load; the one at position 2 lists 马桶疏通 first.
        waitUntil(() -> parents.getChildCount() == 4);
        parents.performItemClick(parents.getChildAt(2), 2, 2);
        ListView children = add.findViewById(R.id.list_activity_addservice_right);
        assertEquals("马桶疏通", ((TextView) children.getAdapter().getView(0, null, children)
                .findViewById(R.id.tv_item_addservice_child_name)).getText().toString());
    }

    @Test
    public void payOnCustomersBehalfThenByAlipay() throws Exception {
        long id = quotedOrder(login());
        OrderDetailActivity detail = openDetail(id, "等待用户确认价格");
        // Paying on the customer's behalf, once confirmed, moves the detail to the wait-for-payat
        // state.
        tap(detail.findViewById(R.id.bt_payat));
        tapDialog(R.id.positiveButton);
        waitFor(detail, detail.getString(R.string.order_detail_wait_payat));

        tap(detail.findViewById(R.id.btn_myorder_info_submit));
        // With no Alipay account available, submitting shows the alipay_erro toast.
        waitUntil(() -> detail.getString(R.string.alipay_erro).equals(toast()));
        // PayTask's test switches make an account available and then choose the returned status;
        // the finally block puts both back so later tests are not affected.
        PayTask.setAccountExistsForTest(true);
        try {
            tap(detail.findViewById(R.id.btn_myorder_info_submit));
            waitUntil(() -> detail.getString(R.string.pay_fail).equals(toast()));
            // 付款成功：提示成功，详情重新加载
            PayTask.setResultStatusForTest("9000");
            // Keeps the current OrderDetail so the reload after a successful payment can be
            // detected by a new instance.
            final OrderDetail shown = OrderDetailActivity.getOrderDetail(detail);
            tap(detail.findViewById(R.id.btn_myorder_info_submit));
            waitUntil(() -> detail.getString(R.string.pay_success).equals(toast()));
            waitUntil(() -> OrderDetailActivity.getOrderDetail(detail) != shown);
        } finally {
            PayTask.setAccountExistsForTest(false);
            PayTask.setResultStatusForTest("6001");
        }

        // 支付宝到账通知
        admin("order/pay", "{\"orderId\":" + id + "}");
        pull(detail, detail.getString(R.string.order_detail_finish));
        assertEquals("支付宝", text(detail, R.id.tv_myorder_info_activity_user_paymode));
    }
}
