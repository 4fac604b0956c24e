/*
 * Applies the booking time picked in the time dialog to an order being created. It shows the time
 * label with an orange clock icon. It then writes the chosen time to the activity's order model
 * and to the application-wide localCreateOrderModel, which is created on first use. The "now"
 * choice stores 0 instead of a timestamp. Finally it sets the hasWorkers flag and refreshes the
 * submit button.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.CreateOrder;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.LocalReqCreateOrderModel;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.view.TimePickerView;

/**
 * Description：创建订单选择时间对话框确定按钮点击事件
 */
public class CreateOrderTimeConfirmListener implements TimePickerView.TimeDialogClickListener {

    final CreateOrder activity;

    public CreateOrderTimeConfirmListener(CreateOrder activity) {
        this.activity = activity;
    }

    @Override
    public void confirm(String day, String hour, String minute) {
        CreateOrder.getBookTimeText(activity).setVisibility(View.VISIBLE);
        activity.iv_booktime.setBackgroundResource(R.drawable.time_orange);
        if (BaseApplication.getInstance().localCreateOrderModel == null) {
            BaseApplication.getInstance().localCreateOrderModel = new LocalReqCreateOrderModel();
        }
        // For "now", the label shows the "faster" text and both models get book time 0. The day,
        // hour and minute texts are not stored on the shared model.
        if (activity.getString(R.string.now).equals(hour)) {
            CreateOrder.getBookTimeText(activity).setText(activity.getString(R.string.faster));
            CreateOrder.getOrderModel(activity).setBookTime(0L);
            BaseApplication.getInstance().localCreateOrderModel.setBookTime(0L);
        } else {
            // "点" becomes ":" and "分" is dropped. An hour of "14点" and a minute of "30分" display
            // as "14:30" after the day text.
            CreateOrder.getBookTimeText(activity).setText(day + hour.replace("点", ":") + minute.replace("分", ""));
            CreateOrder.setBookTimeMillis(activity, Long.parseLong(TimeUtil.timeToLong(activity.getBookTime(day, hour.replace("点", ":"), minute.replace("分", "")))));
            // Appending "000" to the decimal text multiplies the value by 1000, so 1700000000
            // becomes 1700000000000. The same value goes to both models.
            String bookTime = CreateOrder.getBookTimeMillis(activity) + "000";
            CreateOrder.getOrderModel(activity).setBookTime(Long.parseLong(bookTime));
            // The raw day, hour and minute texts, with their suffixes, are kept on the shared
            // model next to the numeric book time.
            BaseApplication.getInstance().localCreateOrderModel.day = day;
            BaseApplication.getInstance().localCreateOrderModel.hour = hour;
            BaseApplication.getInstance().localCreateOrderModel.minute = minute;
            BaseApplication.getInstance().localCreateOrderModel.setBookTime(Long.parseLong(bookTime));
        }
        // Both branches end here, so the button is refreshed after the models change.
        CreateOrder.setHasWorkers(activity, true);
        CreateOrder.refreshSubmitButton(activity);
    }
}
