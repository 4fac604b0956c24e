/*
 * Read button listener for a message row that marks the message read through Tool and lowers the
 * app-wide unread count. It then removes the row at the position captured when the listener was
 * made and redraws the list.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.adapter.NoticAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class NoticeReadClickListener implements View.OnClickListener {
    final NoticAdapter adapter;
    final Message message;
    final int position;

    public NoticeReadClickListener(NoticAdapter adapter, Message message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Tool.readMessage(message.getId());
        BaseApplication.minusUnReadMsgCount();
        NoticAdapter.getMessageList(adapter).remove(position);
        adapter.notifyDataSetChanged();
    }
}
