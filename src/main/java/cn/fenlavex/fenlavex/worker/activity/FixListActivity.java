/*
 * Fault picker: fetches the problem list over the network, shows each problem as a tag in a flow
 * layout, and returns the list, selection flags included, to the caller once at least one is
 * selected. requestProblems starts the request behind the requesting guard, and the static helpers
 * let outside code store the problems, add their tags, clear flags, reset the guard and reach the
 * flow layout. Each tag carries its list index as a tag value and gets a FixListItemClickListener
 * holding the whole list; styleTag draws the orange or grey look from a problem's flag.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.Problem;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.FlowLayoutFix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FixListItemClickListener;
import unnamed.ProblemListHandler;

/*
 * 故障列表
 *
 * */
public class FixListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves both as the request code in startFixListActivity and as the result code in
     * finishWithProblems.
     */
    public static final int START_FIXLIST_CODE = 110;
    public static final String INTENT_PROBLEM_MODEL = "INTENT_PROBLEM_MODEL";
    protected TextView tv_title;
    protected TextView tv_done;

    private FlowLayoutFix flowLayout;

    /**
     * Holds only the most recently created tag; addProblemTags attaches the listener to it right
     * after setItemText replaces it.
     */
    private TextView tagView;

    /**
     * Starts empty, so done shows the "choose" toast until setProblems stores a list with a
     * selected entry.
     */
    private List<Problem> problems = new ArrayList<>();

    private ImageView backButton;

    /**
     * Set when a request starts; only setRequesting turns it false again, so a second request is
     * blocked until then.
     */
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_list);

        initView();

        //联网获取数据设置给描述用的
        requestProblems();

    }

    @Override
    protected void initView() {
        // Views are looked up here without calling super.initView, unlike the other screens.
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_done = (TextView) findViewById(R.id.tv_done);

        flowLayout = (FlowLayoutFix) findViewById(R.id.fl_activity_fixlist_tag);
        //标题是维修列表
        tv_title.setText(getString(R.string.fix_list));
        //右上角显示完成
        tv_done.setVisibility(View.VISIBLE);
        //进行点击监听
        tv_done.setOnClickListener(this);
    }

    //间接点击
    private void addProblemTags(List<Problem> problems) {

        //进行赋值
        if (problems != null && problems.size() > 0) {
            //遍历循环出每个对象
            for (int i = 0; i < problems.size(); i++) {
                //获取到item
                setItemText(problems, i);
                //进行点击监听
                tagView.setOnClickListener(new FixListItemClickListener(this, problems));
            }
        }
    }


    /**
     * 设置item值
     *
     * @param problems
     * @param i
     */
    public void setItemText(List<Problem> problems, int i) {
        // A new TextView per problem; its list index goes into the tag below so a click can be
        // mapped back to the problem.
        tagView = new TextView(this);
        // 设置一行
        tagView.setSingleLine();
        //设置特殊效果
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        //设置文字
        tagView.setText(problems.get(i).getProblem());
        //text大小
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        //获取其getSelectFlag状态
        styleTag(tagView, problems.get(i).getSelectFlag());
        //设置居中
        tagView.setGravity(Gravity.CENTER);
        //Tage赋予标记
        tagView.setTag(i);

        //Margin(10,6,10)
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The same margins are set again for every tag added.
        flowLayout.setMargin(Tool.dipToPx(this, 10), Tool.dipToPx(this, 6), Tool.dipToPx(this, 10));

        //进行增加(层)
        flowLayout.addView(tagView, margin);
    }


    /**
     * 清除所有故障的选中状态
     */
    private void clearSelectFlags() {
        for (int i = 0; i < problems.size(); i++) {

            // Only flags are cleared; the tags' colours change only when styleTag is run on them.
            problems.get(i).setSelectFlag(false);
        }
    }

    /**
     * 点击效果进行切换
     *
     * @param tv   对应控件
     * @param selected 确定标记
     */
    private void styleTag(TextView tv, boolean selected) {
        //如果为真的话背景颜色变成橘色
        if (selected) {
            // Selected tags use the orange background with white text.
            tv.setBackgroundResource(R.drawable.circular_fix_list_orange);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {//对应取消状态
            // Unselected tags use the grey background and the fix_list_text colour.
            tv.setBackgroundResource(R.drawable.circular_fix_list_grey);
            tv.setTextColor(getResources().getColor(R.color.fix_list_text));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回创建订单
                finish();
                break;
            case R.id.tv_done:
                //进行遍历
                boolean anySelected = false;
                // Stops at the first selected problem; the full list, unselected entries included,
                // is what gets returned.
                for (int i = 0; i < problems.size(); i++) {

                    //如果有一个被选中了则退出跳转
                    if (problems.get(i).getSelectFlag()) {
                        anySelected = true;
                        break;
                    }

                }
                //判断是否执行关闭当前页面跳转上一个页面
                if (anySelected) {
                    finishWithProblems();
                } else {
                    //没有选择故障
                    ToastUtil.toast(this, getString(R.string.choose_fix_item));
                }
                break;
        }
    }

    public static void startFixListActivity(Activity activity) {

        Intent intent = new Intent(activity, FixListActivity.class);
        // The same constant serves as the request code here and as the result code in finishWithProblems.
        activity.startActivityForResult(intent, START_FIXLIST_CODE);
    }

    /**
     * 选择完毕关闭回去
     */
    private void finishWithProblems() {
        // The target class is not used by setResult; the intent only carries the list back as
        // result data.
        Intent intent = new Intent(this, CreateOrder.class);
        intent.putExtra(INTENT_PROBLEM_MODEL, (Serializable) problems);
        setResult(START_FIXLIST_CODE, intent);
        finish();
    }

    /**
     * 请求故障列表
     */
    private void requestProblems() {

        //正在请求时不重复请求
        if (!requesting) {

            // Guard set before the call so a repeat call cannot start a second request.
            requesting  =true;

            //请求网络,故障列表
            KxHttpRequest.getProblem(new ProblemListHandler(this,this,true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Sets the base class's isExecuteEventBase flag each time the screen resumes.
       isExecuteEventBase=true;
    }

    public static void clearSelectFlags(FixListActivity activity) {

        activity.clearSelectFlags();
    }

    public static void addProblems(FixListActivity activity, List problems) {

        activity.addProblemTags(problems);
    }

    public static boolean setRequesting(FixListActivity activity, boolean requesting) {

        activity.requesting = requesting;

        return requesting;
    }

    public static FlowLayoutFix getFlowLayout(FixListActivity activity) {

        return activity.flowLayout;
    }

    /**
     * Replaces the list reference; tags already in the flow layout are not rebuilt by this.
     */
    public static List setProblems(FixListActivity activity, List problems) {

        activity.problems = problems;

        return problems;
    }

    public static List getProblems(FixListActivity activity) {

        return activity.problems;
    }
}
