package cn.fenlavex.fenlavex.worker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.*;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScratchTest extends AppTest {

    static void png(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/chat/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void dump(View v, String indent) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    MainActivity main() throws Exception {
        login();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.isFinishing());
        LoginActivity login = next(start, LoginActivity.class);
        MainActivity main = next(login, MainActivity.class);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        return main;
    }

    @Test
    public void messageCenter() throws Exception {
        MainActivity main = main();
        ListView menu = (ListView) main.findViewById(R.id.list_leftview);
        menu.performItemClick(menu, 4, 4);
        final MessageCenterActivity mc = next(main, MessageCenterActivity.class);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        dump(mc.getWindow().getDecorView(), "");
        png(mc.getWindow().getDecorView(), "mc");
    }

    @Test
    public void chatFromHome() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rl_center_title).performClick();
        dump(main.findViewById(R.id.list_fragment_order_form), "");
        // deliver a customer message for order 1003
        io.rong.message.TextMessage tm = io.rong.message.TextMessage.obtain("师傅几点到？");
        tm.setExtra("{\"data\":{\"id\":1003}}");
        io.rong.imlib.RongIMClient.deliver(io.rong.imlib.model.Message.obtain("c20003", io.rong.imlib.model.Conversation.ConversationType.PRIVATE, tm));
        for (int i = 0; i < 5; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        dump(main.findViewById(R.id.list_fragment_order_form), "");
        png(main.getWindow().getDecorView(), "home");
        View im = main.findViewById(R.id.iv_item_unfinish_order_im);
        im.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("started " + intent);
        android.content.pm.ResolveInfo ri = main.getPackageManager().resolveActivity(intent, 0);
        System.out.println("resolved " + (ri == null ? null : ri.activityInfo.name));
        intent.setClassName(main, ri.activityInfo.name);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump(chat.getWindow().getDecorView(), "");
        png(chat.getWindow().getDecorView(), "chat");
    }
}
