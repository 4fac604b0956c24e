package cn.fenlavex.fenlavex.worker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.*;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyScratchTest extends AppTest {

    static void png(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/money/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("week0=" + TimeUtil.longToStringData() + " now=" + System.currentTimeMillis() + " cal=" + Calendar.getInstance().getTime());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 86400000L * 3);
        System.out.println("week1=" + TimeUtil.longToStringData() + " now=" + System.currentTimeMillis() + " cal=" + Calendar.getInstance().getTime());
        login();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.list_leftview);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        final MySalaryActivity salary = next(main, MySalaryActivity.class);
        final ListView list = (ListView) salary.findViewById(R.id.list_mysalary);
        waitUntil(() -> list.getAdapter().getCount() > 2);
        System.out.println("count=" + list.getAdapter().getCount() + " money=" + ((TextView) salary.findViewById(R.id.tv_residue_money)).getText());
        png(salary.getWindow().getDecorView(), "salary");
        salary.findViewById(R.id.tv_activity_withdraw_withdraw).performClick();
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        try (org.mockito.MockedStatic<Calendar> clock = org.mockito.Mockito.mockStatic(Calendar.class, org.mockito.Mockito.CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenAnswer(i -> new java.util.GregorianCalendar(2026, Calendar.DECEMBER, 15, 10, 0));
            System.out.println("weekT=" + TimeUtil.longToStringData());
            salary.findViewById(R.id.tv_activity_withdraw_withdraw).performClick();
        }
        System.out.println("weekAfter=" + TimeUtil.longToStringData());
        final ApplyWithDrawActivity apply = next(salary, ApplyWithDrawActivity.class);
        waitUntil(() -> apply.findViewById(R.id.ll_activity_withdraw_card).getVisibility() == View.VISIBLE);
        png(apply.getWindow().getDecorView(), "apply");
        android.widget.EditText money = (android.widget.EditText) apply.findViewById(R.id.et_activity_apply_etmoney);
        money.setText(".");
        System.out.println("dot=" + money.getText());
        money.setText("5");
        apply.findViewById(R.id.tv_activity_apply_withdraw).performClick();
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        money.setText("300");
        apply.findViewById(R.id.tv_activity_apply_withdraw).performClick();
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        money.setText("50.5");
        apply.findViewById(R.id.tv_activity_apply_withdraw).performClick();
        waitUntil(() -> apply.isFinishing());
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowActivity.IntentForResult ifr = shadowOf(salary).getNextStartedActivityForResult();
        shadowOf(salary).receiveResult(ifr.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        waitUntil(() -> !((TextView) salary.findViewById(R.id.tv_residue_money)).getText().toString().equals("220元"));
        System.out.println("money=" + ((TextView) salary.findViewById(R.id.tv_residue_money)).getText() + " count=" + list.getAdapter().getCount());
        png(salary.getWindow().getDecorView(), "salary2");
        list.performItemClick(null, 1, 0);
        System.out.println("next=" + shadowOf(salary).peekNextStartedActivity());
        final SalaryDetailActivity det = next(salary, SalaryDetailActivity.class);
        waitUntil(() -> ((TextView) det.findViewById(R.id.tv_fix_address)).getText().length() > 0);
        png(det.getWindow().getDecorView(), "detail");
        list.performItemClick(null, 5, 0);
        final WithDrawDetailActivity wd = next(salary, WithDrawDetailActivity.class);
        waitUntil(() -> ((TextView) wd.findViewById(R.id.tv_activity_withdraw_state)).getText().length() > 0);
        png(wd.getWindow().getDecorView(), "withdraw");
    }
}
