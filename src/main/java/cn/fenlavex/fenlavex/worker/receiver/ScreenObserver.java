/*
 * Wraps a private BroadcastReceiver for screen on and off events. requestScreenStateUpdate stores
 * the listener, registers the receiver and reports PowerManager.isScreenOn right away, so a caller
 * gets the current state without waiting for a change. stopScreenStateUpdate unregisters the
 * receiver. The registration call and the receiver share the listener field, and a new request
 * replaces it.
 */
package cn.fenlavex.fenlavex.worker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 监听屏幕亮/灭：注册时先报告一次当前状态，之后每次亮屏、灭屏都回调
 */
public class ScreenObserver {
    private Context context;
    private ScreenBroadcastReceiver screenReceiver;
    private ScreenStateListener screenStateListener;

    public ScreenObserver(Context context) {
        this.context = context;
        screenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * 开始监听，并立即报告当前屏幕状态
     */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        // The listener is stored before registering, so the receiver never sees it as null.
        screenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, filter);

        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        screenStateListener.onScreenStateChange(manager.isScreenOn());
    }

    /**
     * 停止监听，与 requestScreenStateUpdate 成对调用
     */
    public void stopScreenStateUpdate() {
        // Calling this without an earlier registration makes unregisterReceiver throw
        // IllegalArgumentException.
        context.unregisterReceiver(screenReceiver);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, though the filter only lets these two through.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenStateListener.onScreenStateChange(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenStateListener.onScreenStateChange(false);
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenStateChange(boolean isScreenOn);
    }
}
