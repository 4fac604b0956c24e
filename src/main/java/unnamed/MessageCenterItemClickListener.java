/*
 * Handles taps in the message center list. An unread message is marked read in the adapter, the
 * app-wide unread count drops, the server is told through Tool.readMessage and a home refresh
 * event is posted. The message's URL, if any, then opens in the common web view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.MessageCenterActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.util.Tool;

import de.greenrobot.event.EventBus;

public class MessageCenterItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenterActivity activity;

    public MessageCenterItemClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one against the adapter: position 0 is never looked up, and
        // position 3 reads adapter item 2.
        if (position >= 1) {
            Message message = MessageCenterActivity.getAdapter(activity)
                .getItem(position - 1);
            if (message == null) return;
            // Only an unread message changes state, so tapping it again does not lower the count
            // twice.
            if (!message.isRead()) {
                MessageCenterActivity.getAdapter(activity).setMsgRead(position - 1);
                BaseApplication.minusUnReadMsgCount();
                Tool.readMessage(message.getId());
                EventBus.getDefault().post(CommonEvent.REFRESH_HOME_MSG);
            }
            if (!TextUtils.isEmpty(message.getUrl())) {
                CommonWebViewActivity.startCommonWebViewActivity(activity, message.getUrl(), "");
            }
        }
    }
}
