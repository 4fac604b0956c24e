package cn.fenlavex.fenlavex.worker;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import staff.StandInServer;

public class NewOrderScratchTest extends AppTest {

    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("android.resource://cn.fenlavex.fenlavex.worker/" + R.raw.rushorder), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        StandInServer.admin("/admin/order/create", "{\"address\":\"北京市朝阳区建国路88号\",\"problem\":\"水管漏水\",\"x\":116.471,\"y\":39.9088,\"bounty\":500}");
        login();
        StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"standby\"}");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        final MainActivity main = next(next(start, LoginActivity.class), MainActivity.class);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        AcceptOrderActivity accept = next(main, AcceptOrderActivity.class);
        accept.findViewById(R.id.ll_accept_activity_accept).performClick();
        waitUntil(accept::isFinishing);
        MainActivity main2 = next(accept, MainActivity.class);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
        ListView list = (ListView) main2.findViewById(R.id.list_fragment_order_form);
        System.out.println("LIST vis=" + list.getVisibility() + " adapter=" + list.getAdapter() + " count=" + (list.getAdapter() == null ? -1 : list.getAdapter().getCount()));
        if (list.getAdapter() != null) for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("ITEM " + list.getAdapter().getItem(i));
        System.out.println("NOTDONE " + ((TextView) main2.findViewById(R.id.tv_fragment_order_notdone)).getText());
    }
}
