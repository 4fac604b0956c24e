/*
 * Drives a stepwise upward scroll of VerticalAutoScrollTextView's stacked texts by posting message
 * 0 to itself. Each handled message moves scrollOffset and posts the next one, so one initial
 * message keeps it running. It reads and writes the view's fields directly and asks the view to
 * redraw.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.fenlavex.fenlavex.worker.view.VerticalAutoScrollTextView;

/**
 * Scrolls the text view up by speed pixels per step, every delayTime ms. When a whole item has
 * gone by, it stops on the next item for stopTime ms. Only message 0 is used, so stop() halts it.
 */
public class AutoScrollHandler extends Handler {

    final VerticalAutoScrollTextView view;

    public AutoScrollHandler(VerticalAutoScrollTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // With no texts or no measured content, no further message is posted, so scrolling
                // stays stopped until message 0 is sent again.
                if (view.texts == null || view.texts.isEmpty() || view.contentHeight <= 0) {
                    return;
                }
                if (VerticalAutoScrollTextView.itemHeightOf(view) <= 0) {
                    // The item height is derived once, when first needed, as content height
                    // divided by the number of texts; for example, 300 px over 5 texts gives 60.
                    VerticalAutoScrollTextView.setItemHeight(view, view.contentHeight / view.texts.size());
                }
                float itemHeight = VerticalAutoScrollTextView.itemHeightOf(view);
                // Counts whole items passed before and after the step. For example, with an item
                // height of 60, an offset of -118 minus speed 3 gives -121, so the count goes from
                // 1 to 2 and the pause begins.
                int before = (int) (-view.scrollOffset / itemHeight);
                view.scrollOffset -= view.speed;
                int after = (int) (-view.scrollOffset / itemHeight);
                if (after != before) {
                    // Lands exactly on the next item, wrapping after the last one.
                    view.scrollOffset = -after * itemHeight;
                    // The 0.5 px margin absorbs float error, so landing just after the last item
                    // wraps back to 0.
                    if (-view.scrollOffset >= view.contentHeight - 0.5f) {
                        view.scrollOffset = 0;
                    }
                    view.invalidate();
                    sendEmptyMessageDelayed(0, view.getStopTime());
                } else {
                    view.invalidate();
                    sendEmptyMessageDelayed(0, view.getDelayTime());
                }
                break;
            default:
                break;
        }
    }
}
