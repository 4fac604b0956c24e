/*
 * Network callback that fills WithDrawDetailActivity with one withdrawal's details: amount, state
 * description, account name, bank, account number and creation time. A failed status shows a
 * get-data-failed toast and closes the screen. A request failure lets the base handler react, then
 * closes the screen.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.WithDrawDetailActivity;
import cn.fenlavex.fenlavex.worker.model.WithdrawDeail;
import cn.fenlavex.fenlavex.worker.model.response.WithdrawResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * Handles data loading for withdraw detail
 */
public class WithdrawDetailHandler extends BaseJsonHandler<WithdrawResponse> {
    final WithDrawDetailActivity activity;

    public WithdrawDetailHandler(WithDrawDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(WithdrawResponse response) {
        // A status-OK response is expected to carry a detail; every line below reads from it.
        WithdrawDeail detail = response.getWithdrawDeail();
        // The amount is divided by 100 in double arithmetic, so 12345 shows as 123.45 inside the
        // withdraw_detail_yuan string.
        WithDrawDetailActivity.getMoneyView(activity).setText(activity.getString(R.string.withdraw_detail_yuan, NumberUtil.doubleToString((double) detail.getAmount() / 100, null)));
        WithDrawDetailActivity.getStateView(activity).setText(detail.getDesc());
        WithDrawDetailActivity.getNameView(activity).setText(detail.getCustomerNm());
        WithDrawDetailActivity.getBankView(activity).setText(detail.getCollectionBank());
        WithDrawDetailActivity.getBankNumView(activity).setText(detail.getNum());
        WithDrawDetailActivity.getPeriodView(activity).setText(TimeUtil.parseTime(TimeUtil.dateFormatDate2, detail.getCreateTime()));

    }

    @Override
    public void onStatusFail(WithdrawResponse response) {
        // The base handler's failure step runs before the toast and finish.
        super.onStatusFail(response);
        ToastUtil.toast(activity, activity.getString(R.string.get_data_fail_hint));
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        activity.finish();
    }

}
