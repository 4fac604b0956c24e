package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.*;
import cn.fenlavex.fenlavex.worker.receiver.MLMAPReceiver;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LossScratchTest extends AppTest {

    @Test
    public void home() throws Exception {
        login();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        MainActivity main = next(start, MainActivity.class);
        waitUntil(() -> main.findViewById(R.id.tv_loss_order) != null);
        System.out.println("CREATE vis " + main.findViewById(R.id.tv_create_order).getVisibility());
        main.findViewById(R.id.tv_loss_order).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_create_order).performClick();
        System.out.println("NEXT " + shadowOf(main).peekNextStartedActivity());
    }
}
