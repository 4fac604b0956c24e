/*
 * Handles a tap on a home screen message row by marking the message read through Tool and lowering
 * the app-wide unread count. It then flags the row as read in the adapter and opens the message
 * URL in a web view when one is set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class HomeMessageItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    public HomeMessageItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indexes, so position 0 is skipped and position 3
        // reads adapter item 2.
        if (position >= 1 ) {
            Message message = HomeFragment.getNoticAdapter(fragment).getItem(position - 1);
            if (message != null) {
                Tool.readMessage(message.getId());
                BaseApplication.minusUnReadMsgCount();
                HomeFragment.getNoticAdapter(fragment).setMsgRead(position - 1);
                if (!TextUtils.isEmpty(message.getUrl())) {
                    CommonWebViewActivity.startCommonWebViewActivity(HomeFragment.getMainActivity(fragment), message.getUrl(), "");
                }
            }
        }
    }
}
