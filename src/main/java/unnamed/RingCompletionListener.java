/*
 * Completion listener for the ring player that Tool keeps in static fields. It counts plays in
 * Tool.ringCount and, from that count and the event flag, either replays, or releases the player
 * and schedules the next round.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.util.Tool;

/**
 * End of one play of the rush-order ring. While the accept page is showing (it clears
 * is_display_order_event), the ring plays again up to RING_TIMES in a row, then pauses and
 * Tool.enableRinging restarts it 5000 ms later, until Tool.stopMedia. Once the page has closed,
 * the player is released and the vibration stops.
 */
public class RingCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Plays in a row before the pause.
     */
    private static final int RING_TIMES = 2;

    final Context context;

    public RingCompletionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The count goes up before the check. Starting from 0 with RING_TIMES 2, the first
        // completion makes it 1 and replays; the second makes it 2 and falls through to release.
        Tool.ringCount++;
        if (!BaseActivity.is_display_order_event && Tool.ringCount < RING_TIMES) {
            mp.start();
            return;
        }
        mp.release();
        // The field is cleared only when it still points at this player, so a newer player started
        // in the meantime is kept.
        if (Tool.mediaPlayer == mp) {
            Tool.mediaPlayer = null;
        }
        if (Tool.vibrator != null) {
            Tool.vibrator.cancel();
        }
        if (!BaseActivity.is_display_order_event) {
            // The delayed restart rings with the context set here.
            Tool.setContext(context);
            Tool.enableRinging();
        }
    }
}
