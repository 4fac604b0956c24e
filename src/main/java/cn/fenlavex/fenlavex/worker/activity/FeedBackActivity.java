/*
 * Feedback screen: the user types a suggestion, and submit sends it through KxHttpRequest.feedBack
 * with a FeedBackHandler, while empty text only raises a toast. Clicks are ignored while
 * Tool.isFastDoubleClick() reports true, and startSuggestActivity opens the screen with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import unnamed.FeedBackHandler;

/*
* 意见反馈
* */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView submitButton;
    private EditText suggestEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.feedback));

        // Unlike the edit screen, the base class's service phone view is shown here.
        tv_service_phone.setVisibility(View.VISIBLE);


        submitButton = (TextView) findViewById(R.id.btn_activity_suggest_submit);
        suggestEdit = (EditText) findViewById(R.id.et_activity_suggest_edit);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Tool.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_activity_suggest_submit:
                //提交建议
                String content = suggestEdit.getText().toString();

                // Only non-empty text is sent, checked with TextUtils.isEmpty; whitespace-only
                // text still counts as content.
                if (!TextUtils.isEmpty(content)) {
                    submitFeedBack(content);
                } else {
                    ToastUtil.toast(FeedBackActivity.this, getString(R.string.feedback_no_data));
                }
                break;

        }
    }

    public static void startSuggestActivity(Activity activity) {

        Intent intent = new Intent(activity, FeedBackActivity.class);

        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);

    }

    /**
     * 提交反馈
     */
    private void submitFeedBack(String content) {

        // The handler is given the activity twice and a true flag; the outcome is handled there.
        KxHttpRequest.feedBack(content, new FeedBackHandler(this, this, true));
    }
}
