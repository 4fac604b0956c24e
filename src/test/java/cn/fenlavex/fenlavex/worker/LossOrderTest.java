/*
 * Robolectric tests of the missed-order pool, with orders seeded and changed through
 * StandInServer's admin endpoints. home() places the worker at a fixed position and opens home;
 * pool() goes on duty from there and opens the pool once its first page is in the adapter. grab()
 * drives the confirm dialog, worker() reads back who holds an order afterwards, and ids() checks
 * the adapter for duplicates. touch() sends raw MotionEvents so the pull header's padding can be
 * observed.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.adapter.LossOrderAdapter;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/** J30: the missed-order pool near the worker, its paging, grabbing and the on-duty rule. */
public class LossOrderTest extends AppTest {

    /** Logged in worker at the 国贸 fix, started as a user does: start screen, login (skipped), home. */
    static MainActivity home() throws Exception {
        // The position is set before home opens, so going on duty in pool() has coordinates to
        // send.
        setFix(39.9088, 116.4605);
        return openHome();
    }

    /** Goes on duty from home and opens the pool with its first page loaded. */
    static LossOrderActiviy pool() throws Exception {
        final MainActivity main = home();
        tap(main.findViewById(R.id.tv_go_order));
        // The pool can only be opened on duty, so the test waits for home to report the active
        // state before tapping the entry.
        waitUntil(() -> main.homeFragment.getActiveState());
        tap(main.findViewById(R.id.tv_loss_order));
        final LossOrderActiviy pool = next(main, LossOrderActiviy.class);
        waitUntil(() -> LossOrderActiviy.getAdapter(pool).getCount() > 0);
        return pool;
    }

    static Set<Long> ids(LossOrderAdapter adapter) {
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Collecting the ids into a set makes duplicates visible: its size falls below
            // getCount() if a page repeats an order.
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    /** Taps the list row (row 0 is the pull header) and confirms the dialog. */
    static void grab(LossOrderActiviy pool, int row) {
        ListView list = pool.findViewById(R.id.loss_order);
        // A freshly built row view is passed, with the row number as both position and id; the
        // click shows a confirmation dialog instead of grabbing at once.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请确认是否接单?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    static String worker(long orderId) throws Exception {
        // optString yields an empty string when the order has no worker field.
        return new JSONObject(StandInServer.admin("/admin/order/get", "{\"orderId\":\"" + orderId + "\"}"))
                .getJSONObject("result").optString("worker");
    }

    /** A finger on the list at height y. */
    static void touch(View list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and x stays at 100, so only the
        // height differs between events.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    static void lostOrderAt(double x, double y) throws Exception {
        // The address embeds x, so every created order is distinct and recognisable by its prefix;
        // the order is then marked lost using the id from the create reply.
        JSONObject o = new JSONObject(StandInServer.admin("/admin/order/create",
                "{\"address\":\"朝阳区测试路" + x + "号\",\"problem\":\"马桶堵塞\",\"x\":\"" + x + "\",\"y\":\"" + y + "\"}"));
        StandInServer.admin("/admin/order/lose", "{\"orderId\":\"" + o.getJSONObject("result").getJSONObject("order").getLong("id") + "\"}");
    }

    @Test
    public void offDutyThePoolGivesItsToastFromHomeAndDrawer() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tv_loss_order).performClick();
        assertEquals("开始接单后才能查看漏单", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next assertion only passes if the drawer path shows the
        // toast too.
        ShadowToast.reset();
        ListView menu = main.findViewById(R.id.list_leftview);
        // A null view with position 3 runs the drawer's handler for its fourth row, the pool
        // entry.
        menu.performItemClick(null, 3, 3);
        assertEquals("开始接单后才能查看漏单", ShadowToast.getTextOfLatestToast());
        // Neither path started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void poolListsNearestFirstWithDistanceAndLoadMoreFetchesTheNextPage() throws Exception {
        for (int i = 1; i <= 27; i++) {
            // Creates 27 orders east of the worker's position. Together with the pool's four
            // seeded orders that makes 31, so a first page of 30 leaves exactly one for the next
            // page.
            lostOrderAt(116.50 + i * 0.01, 39.95);
        }
        final LossOrderActiviy pool = pool();
        final LossOrderAdapter adapter = LossOrderActiviy.getAdapter(pool);
        assertEquals(30, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("距离:0.4公里", ((TextView) first.findViewById(R.id.tv_item_unfinish_order_state)).getText().toString());
        assertEquals("朝阳区东三环中路39号建外SOHO 3号楼1701",
                ((TextView) first.findViewById(R.id.tv_item_unfinish_order_address)).getText().toString());

        // the user scrolls to the end of the list: the next page is appended
        UpdateFreshListView list = pool.findViewById(R.id.loss_order);
        // Selecting the last row and then reporting SCROLL_STATE_IDLE reproduces a user scrolling
        // to the end; the list loads more on that idle event.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> adapter.getCount() > 30);
        assertEquals(31, adapter.getCount());
        // 31 distinct ids show that the appended page repeated no order from the first.
        assertEquals(31, ids(adapter).size());
        assertEquals(1104L, adapter.getItem(30).getId());
    }

    @Test
    public void onDutyAfterALogoutThePoolShowsTheNoPositionDistance() throws Exception {
        // The logout cleared the stored position; the platform keeps the worker on duty.
        Tool.clearLocalPoi();
        // The worker starts on duty from the server state, so the pool opens without the
        // go-on-duty tap that sends a position.
        final MainActivity main = openHome("standby");
        waitUntil(() -> main.homeFragment.getActiveState());
        tap(main.findViewById(R.id.tv_loss_order));
        final LossOrderActiviy pool = next(main, LossOrderActiviy.class);
        waitUntil(() -> LossOrderActiviy.getAdapter(pool).getCount() > 0);
        // With no stored position the first row shows 0.1 km, where the other tests see 0.4 km.
        assertEquals("距离:0.1公里", text(LossOrderActiviy.getAdapter(pool).getView(0, null, null), R.id.tv_item_unfinish_order_state));
    }

    @Test
    public void grabAfterConfirmTakesTheOrderOrTellsItIsGone() throws Exception {
        final LossOrderActiviy pool = pool();
        final LossOrderAdapter adapter = LossOrderActiviy.getAdapter(pool);
        // Another worker takes order 1102 on the server before this grab, so the grab must fail.
        StandInServer.admin("/admin/order/assign", "{\"orderId\":\"1102\",\"phone\":\"13900139000\"}");
        // Row 1 is the first order because row 0 is the pull header; even the failed grab drops
        // it, taking the pool from four orders to three.
        grab(pool, 1);
        waitUntil(() -> adapter.getCount() == 3);
        assertEquals("手慢了，订单已被其他师傅抢走", ShadowToast.getTextOfLatestToast());
        assertEquals("13900139000", worker(1102));

        // Row 1 now shows adapter item 0, so its id is the order the second grab takes.
        long next = adapter.getItem(0).getId();
        grab(pool, 1);
        // A successful grab also removes the order, from three to two, and the server then lists
        // the test worker on it.
        waitUntil(() -> adapter.getCount() == 2);
        assertEquals("抢单成功,请去首页查看", ShadowToast.getTextOfLatestToast());
        assertEquals(WORKER_PHONE, worker(next));
        assertFalse(ids(adapter).contains(next));
    }

    @Test
    public void anOrderChangeReloadsThePool() throws Exception {
        final LossOrderActiviy pool = pool();
        // A pull that a parent takes over (cancel) folds the header away; the next drag starts afresh.
        UpdateFreshListView list = pool.findViewById(R.id.loss_order);
        View header = list.getAdapter().getView(0, null, list);
        // This is the header's top padding while no pull is in progress.
        int folded = header.getPaddingTop();
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        // A cancel after a 90 px drag must fold the header back rather than leave it half open.
        touch(list, MotionEvent.ACTION_CANCEL, 100);
        assertEquals(folded, header.getPaddingTop());
        // A fresh down at 400 starts a new drag; the 30 px move to 430 opens the header by 10 px,
        // a third of the drag, which shows the cancelled pull left no offset behind.
        touch(list, MotionEvent.ACTION_DOWN, 400);
        touch(list, MotionEvent.ACTION_MOVE, 430);
        assertEquals(folded + 10, header.getPaddingTop());
        touch(list, MotionEvent.ACTION_UP, 430);

        // A new lost order a few metres from the worker, nearer than any seeded one, so after the
        // reload it sorts first.
        lostOrderAt(116.4610, 39.9090);
        // "refresh_home" on the default EventBus is the change signal the pool reloads on, taking
        // the count from four to five.
        EventBus.getDefault().post("refresh_home");
        waitUntil(() -> LossOrderActiviy.getAdapter(pool).getCount() == 5);
        assertTrue(LossOrderActiviy.getAdapter(pool).getItem(0).getAddress().startsWith("朝阳区测试路"));
    }
}
