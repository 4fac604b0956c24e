/*
 * A receiver that acts only on the OrderService.QIANGDAN_RECEIVER action, and only while
 * BaseActivity.is_display_order_event is true. When both hold, it calls Tool.getOrderNew with the
 * given context.
 */
package cn.fenlavex.fenlavex.worker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.service.OrderService;
import cn.fenlavex.fenlavex.worker.util.Tool;

/**
 * 抢单receiver：OrderService 开工期间每分钟发一次广播，收到后拉取新订单
 */
public class QiangDanReveiver extends BroadcastReceiver {
    public final static String TAG = "QiangDanReveiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 接单页正在显示等不接收订单事件时不拉取，与推送的 qiang_dan 一样
        if (OrderService.QIANGDAN_RECEIVER.equals(intent.getAction()) && BaseActivity.is_display_order_event) {
            // Both conditions must hold. Any other action, or a false flag, turns the broadcast
            // into a no-op.
            Log.w(TAG, "QiangDanReveiver");
            Tool.getOrderNew(context);
        }
    }
}
