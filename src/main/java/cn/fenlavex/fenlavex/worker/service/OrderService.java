/*
 * Service that, on each start command, posts an OrderBroadcastRunnable built with this service to
 * run one minute later on a Handler. The static getters let outside code reach this instance's
 * handler and task. onDestroy removes every pending run of the task.
 */
package cn.fenlavex.fenlavex.worker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import unnamed.OrderBroadcastRunnable;

public class OrderService extends Service {

    public static String QIANGDAN_RECEIVER = "qiangdan_receiver";

    /**
     * The runnable receives the service instance at field initialization, before the constructor
     * body runs.
     */
    private Runnable mTask = new OrderBroadcastRunnable(OrderService.this);

    /**
     * The Handler binds to the thread that constructs the service, which is the main thread, so
     * the task runs there.
     */
    private Handler mHandler = new Handler();

    public static final int DELAY_MILLIS = 1000 * 60;

    public static Handler getHandler(OrderService service) {
        return service.mHandler;
    }

    public static Runnable getTask(OrderService service) {
        return service.mTask;
    }

    public OrderService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start posts another delayed run. Several starts within a minute therefore queue
        // several runs.
        mHandler.postDelayed(mTask, DELAY_MILLIS);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes all pending posts of mTask, however many start commands queued.
        mHandler.removeCallbacks(mTask);
    }
}
