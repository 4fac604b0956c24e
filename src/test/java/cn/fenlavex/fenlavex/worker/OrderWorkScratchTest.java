package cn.fenlavex.fenlavex.worker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderWorkScratchTest extends AppTest {

    static void png(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/ow/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
    }

    @Test
    public void detail() throws Exception {
        login();
        Intent in = new Intent().putExtra(OrderDetailActivity.INTENT_ID, 1003L);
        in.setClassName("cn.fenlavex.fenlavex.worker", OrderDetailActivity.class.getName());
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, in).setup().get();
        settle();
        png(d.getWindow().getDecorView(), "detail-1003");
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("btn=" + ((TextView) d.findViewById(R.id.btn_myorder_info_submit)).getText());
        in.putExtra(OrderDetailActivity.INTENT_ID, 1002L);
        final OrderDetailActivity d2 = Robolectric.buildActivity(OrderDetailActivity.class, in).setup().get();
        settle();
        png(d2.getWindow().getDecorView(), "detail-1002");
    }

    @Test
    public void myorders() throws Exception {
        login();
        final MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        settle();
        png(m.getWindow().getDecorView(), "myorders");
    }

    @Test
    public void home() throws Exception {
        login();
        final MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        png(m.getWindow().getDecorView(), "home");
    }
}
