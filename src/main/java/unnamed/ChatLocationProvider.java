/*
 * Supplies location picking to the IM kit. When the kit asks for a location, it marks the chat
 * screen as not in the foreground, keeps the kit's callback on the application singleton, and
 * opens LocationActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.fenlavex.fenlavex.worker.activity.ChatActivity;
import cn.fenlavex.fenlavex.worker.activity.LocationActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import io.rong.imkit.RongIM;

/**
 * Description：聊天发送位置
 */
public class ChatLocationProvider implements RongIM.LocationProvider {

    /**
     * This is the chat screen whose foreground flag is cleared before LocationActivity opens.
     */
    final ChatActivity activity;

    public ChatLocationProvider(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        ChatActivity.setForeground(activity, false);
        // The callback is kept on the application singleton rather than put in the Intent, so it
        // outlives this call.
        BaseApplication.getInstance().setLocationCallback(locationCallback);
        Intent intent = new Intent(context, LocationActivity.class);
        // NEW_TASK lets the start work from a non-activity context. CLEAR_TOP brings back an
        // existing LocationActivity in the task instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
