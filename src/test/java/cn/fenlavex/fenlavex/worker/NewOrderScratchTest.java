package cn.fenlavex.fenlavex.worker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.*;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.view.MissOrderDialog;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import staff.StandInServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewOrderScratchTest extends AppTest {

    static void shot(View v, String name) throws Exception {
        int w = 720, h = 1280;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF808080);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/neworder-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("android.resource://cn.fenlavex.fenlavex.worker/" + R.raw.rushorder), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        StandInServer.admin("/admin/order/create", "{\"address\":\"北京市朝阳区建国路88号华贸中心3号楼1201\",\"problem\":\"水管漏水\",\"x\":116.471,\"y\":39.9088,\"bounty\":500}");
        login();
        StandInServer.admin("/admin/worker/set", "{\"phone\":\"" + WORKER_PHONE + "\",\"state\":\"standby\"}");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        final MainActivity main = next(next(start, LoginActivity.class), MainActivity.class);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        AcceptOrderActivity accept = next(main, AcceptOrderActivity.class);
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shot(accept.getWindow().getDecorView(), "accept");
        MissOrderDialog d = new MissOrderDialog(main, "手慢了，订单已被其他师傅抢走");
        d.show();
        shot(d.getWindow().getDecorView(), "miss");
        d.dismiss();
        BaseApplication.getInstance().showPlatformDialog(2001);
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "platform");
        ShadowDialog.getLatestDialog().dismiss();
        accept.findViewById(R.id.iv_accept_order_close).performClick();
        BecauseActivity because = next(accept, BecauseActivity.class);
        android.widget.ListView reasons = (android.widget.ListView) because.findViewById(R.id.list_beacuse);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shot(because.getWindow().getDecorView(), "because");
        AcceptOrderActivity.getTimer(accept).cancel();
    }
}
