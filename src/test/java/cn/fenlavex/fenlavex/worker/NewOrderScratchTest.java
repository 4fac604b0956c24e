package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.*;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

public class NewOrderScratchTest extends AppTest {

    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(String.valueOf(R.raw.rushorder)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        login();
        System.out.println(StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"standby\"}"));
        System.out.println(StandInServer.admin("/admin/order/create", "{\"address\":\"北京市朝阳区建国路88号\",\"problem\":\"水管漏水\",\"x\":116.462,\"y\":39.909,\"bounty\":500}"));
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        LoginActivity login = next(start, LoginActivity.class);
        MainActivity main = next(login, MainActivity.class);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = shadowOf(main).peekNextStartedActivity();
        System.out.println("NEXT " + i);
        AcceptOrderActivity accept = next(main, AcceptOrderActivity.class);
        for (int id : new int[]{R.id.tv_accept_activity_title, R.id.tv_accept_activity_info, R.id.tv_accept_activity_time, R.id.tv_accept_activity_address, R.id.tv_accept_activity_reward_money, R.id.tv_accept_activity_timing})
            System.out.println("TEXT " + ((TextView) accept.findViewById(id)).getText());
        accept.findViewById(R.id.ll_accept_activity_accept).performClick();
        waitUntil(() -> accept.isFinishing());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println(StandInServer.admin("/admin/order/get", "{\"orderId\":2001}"));
        System.out.println("NEXT2 " + shadowOf(accept).peekNextStartedActivity());
        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) if (li.tag.equals("code")) System.out.println("LOG " + li.msg);
    }
}
