/*
 * Robolectric tests of order creation by a promoter: the booking-time wheel, the problem picker,
 * the address search with its city picker, submitting the order, and the list of promoted orders.
 * The helpers open each child screen with next, drive it, and hand its result back to the parent
 * with back, which requires the child to have finished already. createOrder returns only once the
 * address taken from the worker's fix is shown. After submitting, the test reads the stored order
 * back through the admin "/admin/order/get" call.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.CreateOrder;
import cn.fenlavex.fenlavex.worker.activity.FixListActivity;
import cn.fenlavex.fenlavex.worker.activity.FixOrderListActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.activity.SelectAddressActivity;
import cn.fenlavex.fenlavex.worker.activity.SelectOrderCityActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.Problem;
import cn.fenlavex.fenlavex.worker.view.FlowLayoutFix;
import cn.fenlavex.fenlavex.worker.view.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/** J31-J34: a promoter creates an order for a customer (time, problem, address pickers) and sees it listed. */
public class CreateOrderTest extends AppTest {

    /** Hands the finished child's result back to the activity that started it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The request is matched by an intent naming the child's class. The result code and data
        // come from what the child set before finishing.
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** From home: the create-order screen with the map settled on the worker's fix. */
    static CreateOrder createOrder() throws Exception {
        MainActivity main = LossOrderTest.home();
        // The create button is visible only for a promoter, so creating an order needs one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_create_order).getVisibility());
        main.findViewById(R.id.tv_create_order).performClick();
        final CreateOrder screen = next(main, CreateOrder.class);
        // The address is filled in only after the map settles on the fix, which the test must wait
        // for.
        waitUntil(() -> text(screen, R.id.tv_fragment_fix_address).length() > 0);
        return screen;
    }

    /** Opens the address search, searches in the shown (or given) city and picks the first place. */
    static void pickAddress(CreateOrder screen, String city, String keyword) throws Exception {
        screen.findViewById(R.id.rl_fragment_fix_address).performClick();
        SelectAddressActivity search = next(screen, SelectAddressActivity.class);
        if (city != null) {
            search.findViewById(R.id.tv_activity_select_city_city).performClick();
            SelectOrderCityActivity cities = next(search, SelectOrderCityActivity.class);
            ListView list = cities.findViewById(R.id.list_activity_select_city_citylist);
            // The city is chosen by the index of its name in the picker's list. A city that is not
            // listed gives index -1.
            list.performItemClick(null, SelectOrderCityActivity.getCityNames(cities).indexOf(city), 0);
            back(search, cities);
            assertEquals(city, text(search, R.id.tv_activity_select_city_city));
        }
        ((EditText) search.findViewById(R.id.et_activity_select_city_etCity)).setText(keyword);
        final ListView places = search.findViewById(R.id.list_activity_select_city_addresslist);
        waitUntil(() -> places.getAdapter().getCount() > 0);
        // The first place in the results is always the one picked.
        places.performItemClick(null, 0, 0);
        back(screen, search);
        waitUntil(() -> true);
    }

    /** The problem tags as shown now (they are rebuilt after every tap). */
    static TextView tag(FixListActivity picker, String problem) {
        FlowLayoutFix flow = picker.findViewById(R.id.fl_activity_fixlist_tag);
        // Tags are looked up again on each call because the picker rebuilds them after every tap.
        // A missing tag gives an AssertionError.
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (problem.equals(((TextView) flow.getChildAt(i)).getText().toString())) {
                return (TextView) flow.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + problem);
    }

    @Test
    public void promoterCreatesAnOrderForACustomer() throws Exception {
        CreateOrder screen = createOrder();
        // Before any choice, the address is the one derived from the worker's fix.
        assertEquals("北京市朝阳区建国门外大街1号靠近国贸大厦", text(screen, R.id.tv_fragment_fix_address));
        View submit = screen.findViewById(R.id.btn_fragment_create_order);
        // Submit stays hidden until time, problem and address are all set.
        assertEquals(View.GONE, submit.getVisibility());

        screen.findViewById(R.id.rl_fragment_fix_booktime).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((WheelView) times.findViewById(R.id.id_province)).setCurrentItem(1);
        times.findViewById(R.id.btn_confirm).performClick();
        assertEquals("明天8:00", text(screen, R.id.tv_fragment_fix_booktime));

        screen.findViewById(R.id.rl_fragment_fix_what).performClick();
        final FixListActivity picker = next(screen, FixListActivity.class);
        waitUntil(() -> ((FlowLayoutFix) picker.findViewById(R.id.fl_activity_fixlist_tag)).getChildCount() > 0);
        tag(picker, "水龙头漏水").performClick();
        picker.findViewById(R.id.tv_done).performClick();
        back(screen, picker);
        assertEquals("水龙头漏水", text(screen, R.id.tv_fragment_fix_what));

        pickAddress(screen, null, "SOHO");
        assertEquals("建外SOHO", text(screen, R.id.tv_fragment_fix_address));
        // Picking the address completes the form and shows the submit button.
        assertEquals(View.VISIBLE, submit.getVisibility());

        ((EditText) screen.findViewById(R.id.et_fragment_fix_phone)).setText("1361111222");
        submit.performClick();
        // A 10-digit number is refused with a toast, and the screen stays open.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_fragment_fix_phone)).setText("13611112222");
        submit.performClick();
        waitUntil(() -> screen.isFinishing());
        assertEquals("创建订单成功,请到左栏推广列表查看订单！", ShadowToast.getTextOfLatestToast());
        // The new order is the server's order 2001.
        JSONObject order = new JSONObject(StandInServer.admin("/admin/order/get", "{\"orderId\":\"2001\"}")).getJSONObject("result");
        assertEquals(WORKER_PHONE, order.getString("creator"));
        assertEquals("13611112222", order.getJSONObject("userinfo").getString("phone"));
        assertEquals("建外SOHO", order.getJSONObject("order").getString("address"));
        assertEquals("水龙头漏水", order.getJSONObject("order").getString("problem"));
        // x is the longitude of the picked place, 建外SOHO.
        assertEquals(116.459, order.getJSONObject("order").getJSONObject("location").getDouble("x"), 1e-4);
        Calendar tomorrow8 = Calendar.getInstance();
        tomorrow8.add(Calendar.DATE, 1);
        // bookTime is in milliseconds. Formatted in the local zone it must be tomorrow's date at
        // 08:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow8.getTime()) + " 08:00",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.getJSONObject("order").getLong("bookTime")));
    }

    @Test
    public void anAddressPickedInAnotherCityIsNotServed() throws Exception {
        CreateOrder screen = createOrder();
        screen.findViewById(R.id.rl_fragment_fix_address).performClick();
        SelectAddressActivity search = next(screen, SelectAddressActivity.class);
        EditText keyword = search.findViewById(R.id.et_activity_select_city_etCity);
        keyword.setText("金");
        keyword.setText("");
        // Clearing a typed keyword asks for one with a toast.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // The search screen is closed without a result, so the next pickAddress starts clean.
        search.finish();

        pickAddress(screen, "上海市", "金茂");
        // A place in 上海市 is refused: the address shows the no-service notice and submit stays
        // hidden.
        assertEquals("该区域暂未开通服务", text(screen, R.id.tv_fragment_fix_address));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_fragment_create_order).getVisibility());
    }

    @Test
    public void aFixInACityWithoutServiceShowsTheNotice() throws Exception {
        MainActivity main = LossOrderTest.home();
        // The platform serves no more in 上海, where the worker now is (金茂大厦).
        BaseApplication.getInstance().getInitDataCache().getCities().removeIf(c -> "上海市".equals(c.getName()));
        setFix(31.2353, 121.5055);
        main.findViewById(R.id.tv_create_order).performClick();
        final CreateOrder screen = next(main, CreateOrder.class);
        waitUntil(() -> text(screen, R.id.tv_fragment_fix_address).length() > 0);
        assertEquals("该区域暂未开通服务", text(screen, R.id.tv_fragment_fix_address));
    }

    @Test
    public void problemPickerKeepsOneChoiceAndNeedsOne() throws Exception {
        final FixListActivity picker = Robolectric.buildActivity(FixListActivity.class).setup().get();
        // The picker offers 7 problem tags.
        waitUntil(() -> ((FlowLayoutFix) picker.findViewById(R.id.fl_activity_fixlist_tag)).getChildCount() == 7);
        picker.findViewById(R.id.tv_done).performClick();
        // Done without a choice is refused with a toast.
        assertEquals("请选择维修项目", ShadowToast.getTextOfLatestToast());

        tag(picker, "其它").performClick();
        // Choosing "其它" shows a hint to confirm the problem with the customer.
        assertEquals("选择“其它”时，请与用户确认具体问题", ShadowToast.getTextOfLatestToast());
        tag(picker, "马桶堵塞").performClick();
        picker.findViewById(R.id.tv_done).performClick();
        assertEquals(FixListActivity.START_FIXLIST_CODE, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        List<Problem> problems = (List<Problem>) shadowOf(picker).getResultIntent().getSerializableExtra(FixListActivity.INTENT_PROBLEM_MODEL);
        int selected = 0;
        for (Problem p : problems) {
            selected += p.getSelectFlag() ? 1 : 0;
            // Tapping a second tag replaces the first. In the result only "马桶堵塞" is flagged, and
            // the count below confirms there is one flag.
            assertEquals("马桶堵塞".equals(p.getProblem()), p.getSelectFlag());
        }
        assertEquals(1, selected);
    }

    @Test
    public void onlyPromotersSeeTheCreateButton() throws Exception {
        // Empty tags make the worker an ordinary worker, who does not get the create button.
        StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"tags\":[]}");
        MainActivity main = LossOrderTest.home();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_create_order).getVisibility());
    }

    @Test
    public void promotedOrdersOpenTheDetailOnlyWhenPaid() throws Exception {
        MainActivity main = LossOrderTest.home();
        ((ListView) main.findViewById(R.id.list_leftview)).performItemClick(null, 2, 2);
        final FixOrderListActivity list = next(main, FixOrderListActivity.class);
        waitUntil(() -> FixOrderListActivity.getAdapter(list).getCount() == 2);
        ListView rows = list.findViewById(R.id.list_activity_fix_order);
        // Adapter item 1 is the paid order, priced at 30.00元.
        View paid = FixOrderListActivity.getAdapter(list).getView(1, null, rows);
        assertEquals("30.00元", ((TextView) paid.findViewById(R.id.tv_tv_item_my_fix_price)).getText().toString());

        // List position 1 is adapter item 0, the unpaid order, because the list has a header at
        // position 0. It is refused with a toast and nothing opens.
        rows.performItemClick(null, 1, 1);
        assertEquals("支付完订单才能查看详情！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());

        // List position 2 is adapter item 1, the paid order, so its detail opens.
        rows.performItemClick(null, 2, 2);
        final OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_myorder_info_activity_user_address).contains("望京SOHO"));
    }
}
