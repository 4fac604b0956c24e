/*
 * Cleans up the shared ring player and vibration in Tool when playback fails, logging the what and
 * extra codes.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.util.Tool;

/**
 * A failed ring is released and its vibration stopped; the error is reported as handled, so no
 * completion call follows.
 */
public class RingErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("RingErrorListener", "what=" + what + " extra=" + extra);
        mp.release();
        // The field is cleared only if Tool still holds this player, so a replacement is left
        // alone.
        if (Tool.mediaPlayer == mp) {
            Tool.mediaPlayer = null;
        }
        if (Tool.vibrator != null) {
            Tool.vibrator.cancel();
        }
        return true;
    }
}
