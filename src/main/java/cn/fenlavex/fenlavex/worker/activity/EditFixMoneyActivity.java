/*
 * Shows the service items picked for an order, grouped under their parent items, and keeps a
 * running total of item prices plus a typed extra amount, then hands the edited list back to the
 * caller. The list arrives either from the launching intent (getIntentData) or from
 * AddServiceActivity (onActivityResult), and each path replaces serviceItems and rebuilds the
 * views through rebuildItemViews. serviceItems, money and changeFlag are shared state read by
 * refreshTotal and by the submit branch of onClick. The public static helpers at the end give
 * outside classes access to that state and to private methods; the listener objects created in
 * initView and bindChildView are handed the activity instance.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.ServiceItemChild;
import cn.fenlavex.fenlavex.worker.model.ServiceItemPrice;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.io.Serializable;
import java.util.List;

import unnamed.EditFixMoneyTextWatcher;
import unnamed.EditFixMoneyTouchListener;
import unnamed.RepairCountDecreaseListener;
import unnamed.RepairCountIncreaseListener;

/**
 * 1.用于展示本次订单选择的物品
 */

public class EditFixMoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private LinearLayout itemContainer;
    private EditText moneyEdit;
    private TextView moneyText;
    private TextView emptyText;
    private Button submitButton;
    /**
     * Working list of parent items, each with its children; replaced as a whole on each result,
     * and parentIndex values bound into child rows index into it.
     */
    private List<ServiceItemPrice> serviceItems;
    public static final String RESULT_MODEL = "ServiceItemPrice";
    /**
     * Used as the result code on submit, in place of RESULT_OK.
     */
    public static final int GO_TO_EDITFIXACTIVITY = 210;
    public static final String INTENT_ET_MONEY = "INTENT_ET_MONEY";
    public static final String INTENT_STUFFS = "stuffs";
    public static final String INTENT_TOTAL = "total";
    public static final String INTENT_TOTAL_ITEM = "total_item";
    public static final String INTENT_CHANGE_FLAG = "changeFlag";
    /**
     * Reset to false for each parent in addItemViews, then set when that parent shows at least one
     * child.
     */
    private boolean childSelected = false;
    /**
     * Read from the launching intent only when the list is non-empty; a result from
     * AddServiceActivity can turn it true but never back to false; sent back on submit.
     */
    private boolean changeFlag = false;
    /**
     * Item total plus the typed amount, in the same units as totalItemPrice.
     */
    private float total;
    /**
     * Sum of unitPrice times num over selected children, divided by 100.
     */
    private float totalItemPrice;
    private ScrollView scrollView;
    /**
     * Text of the extra amount; refreshTotal parses it with Float.parseFloat, but submit uses
     * Long.parseLong, so at submit time it has to hold a whole number.
     */
    private String money = "0";
    private String city = "";
    private ImageView editIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fix_money);
        // Views must exist before getIntentData runs, since it writes into moneyEdit and
        // moneyText.
        initView();
        getIntentData();
        is_display_cancel_base = true;
    }

    public void getIntentData() {
        //订单所在城市
        city = getIntent().getStringExtra("city");
        //获取物品列表
        serviceItems = (List<ServiceItemPrice>) getIntent().getSerializableExtra(RESULT_MODEL);

        //获取其他物品价格
        money = getIntent().getLongExtra(INTENT_ET_MONEY, 0) + "";

        // A non-zero amount goes into the edit box; zero leaves the box empty and writes a zero
        // total straight into moneyText instead.
        if (getIntent().getLongExtra(INTENT_ET_MONEY, 0) != 0) {
            moneyEdit.setText(getIntent().getLongExtra(INTENT_ET_MONEY, 0) + "");
        } else {
            this.moneyText.setText(getString(R.string.edit_fix_total, NumberUtil.doubleToString(0, null)));

        }
        // With a missing or empty list no item views are built and changeFlag keeps its default of
        // false.
        if (serviceItems != null && serviceItems.size() > 0) {
            //修改价格标记
            changeFlag = getIntent().getBooleanExtra(INTENT_CHANGE_FLAG, false);

            rebuildItemViews();
            refreshTotal();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.set_service_price));
        tv_service_phone.setVisibility(View.GONE);

        itemContainer = (LinearLayout) findViewById(R.id.rl_edit_fixmoney_activity_addview);
        emptyText = (TextView) findViewById(R.id.tv_edit_fixmoney_activity_gonetext);
        editIcon = (ImageView) findViewById(R.id.iv_edit_fixmoney_activity_edit);
        moneyText = (TextView) findViewById(R.id.tv_edit_fixmoney_activity_money);
        submitButton = (Button) findViewById(R.id.btn_edit_fixmoney_activity_submit);
        moneyEdit = (EditText) findViewById(R.id.et_edit_fixmoney_activity_etmoney);
        submitButton.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sv_activity_edit_fix);
        // The scroll view's touch listener is given the activity instance.
        scrollView.setOnTouchListener(new EditFixMoneyTouchListener( EditFixMoneyActivity.this));

        // The text watcher on the amount box is also given the activity instance.
        moneyEdit.addTextChangedListener(new EditFixMoneyTextWatcher(this));
    }

    /**
     * 创建大项目
     */
    private View createParentView(ServiceItemPrice itemPrice) {
        // Goes through inflateView, so building a parent header also hides emptyText.
        View parentView = inflateView(R.layout.item_select_fix_title);
        TextView parentText = (TextView) parentView.findViewById(R.id.tv_item_selectnum_parentname);
        parentText.setText(itemPrice.getName());
        return parentView;
    }

    /**
     * 解析itemPriceList,并显示控件
     */
    private void addItemViews() {

        //针对有选择空字段进行隐藏itemContainer，和展示emptyText
        boolean anyChildShown = false;

        //获取物品集合size
        for (int i = 0; i < serviceItems.size(); i++) {

            // One vertical block per service item, added to the container even when the parent is
            // unselected and stays empty.
            LinearLayout parentLayout = new LinearLayout(this);

            parentLayout.setOrientation(LinearLayout.VERTICAL);

            //大项是否被选中
            if (serviceItems.get(i).getIsParentSelect()) {
                //显示大项目
                parentLayout.addView(createParentView(serviceItems.get(i)));

                //查找子项是否有被选中
                // 子项都未被选中的标记，默认为未被选中
                childSelected = false;
                // Tracks the first child actually shown, not child index 0: if child 0 is
                // unselected and child 1 is selected, child 1 gets no top separator.
                boolean firstChild = true;
                //当前大项中有多少个小项
                for (int j = 0; j < serviceItems.get(i).getChildren().size(); j++) {

                    //子项是否被选中
                    ServiceItemChild itemChild = serviceItems.get(i).getChildren().get(j);

                    if (itemChild.getIsChildSelect()) {

                        //存在被选中的子项
                        childSelected = true;

                        //显示子项
                        parentLayout.addView(createChildView(serviceItems.get(i).getChildren().get(j), j, i, parentLayout, firstChild));

                        firstChild = false;

                        anyChildShown = true;
                    }
                }

                // The bottom line is added only under a parent that showed at least one child.
                if (childSelected) {

                    //显示大项底部横线
                    parentLayout.addView(createParentBottomLine());
                }
            }

            //添加到容器
            itemContainer.addView(parentLayout);
        }

        // Stays false when no selected parent has a selected child; the hint is then appended
        // after the per-parent blocks.
        if (!anyChildShown) {
            // A view can have only one parent. This relies on the removeAllViews in rebuildItemViews
            // having detached emptyText from itemContainer first.
            itemContainer.addView(emptyText);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void rebuildItemViews() {
        // Clearing first keeps repeated rebuilds from stacking duplicate blocks.
        itemContainer.removeAllViews();
        addItemViews();
        refreshTotal();
    }

    /***
     * 创建大项底部横线
     */
    private View createParentBottomLine() {
        return inflateView(R.layout.item_select_fix_bottom_line);
    }

    /***
     * 创建子项目
     * @param childIndex 是当前循环到第几个子项了
     * @param child 子项目中对应的内容
     * @param firstChild 是否为第一个子项的标记
     */
    private View createChildView(ServiceItemChild child, int childIndex, int parentIndex, LinearLayout layout, boolean firstChild) {

        View childView = inflateView(R.layout.item_select_fix_num);

        bindChildView(child, childView, childIndex, parentIndex, layout, firstChild);

        return childView;
    }

    private View inflateView(int layoutId) {

        // Every inflation hides the empty hint, so any built row or header removes it.
        emptyText.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // With a null root the XML root's layout params are not applied, which is why full-width,
        // wrap-height params are set explicitly below.
        View childView = LayoutInflater.from(this).inflate(layoutId, null);

        childView.setLayoutParams(lp);
        return childView;
    }

    private void bindChildView(ServiceItemChild child, View childView, final int childIndex, final int parentIndex, final LinearLayout parentLayout, boolean firstChild) {
        //子项名称
        TextView childName = (TextView) childView.findViewById(R.id.tv_item_selectnum_childname);
        //子项金额
        TextView childMoney = (TextView) childView.findViewById(R.id.tv_item_selectnum_money);
        //子项加号
        TextView addImage = (TextView) childView.findViewById(R.id.iv_item_selectnum_add);
        //子项减号
        TextView minusImage = (TextView) childView.findViewById(R.id.iv_item_selectnum_minus);
        //子项数量
        final TextView childNum = (TextView) childView.findViewById(R.id.et_item_selectnum_edittext);

        //对于非第一个子项设置横线
        View view = childView.findViewById(R.id.line_item_select_fix);


        // The separator line is hidden only on the first shown child of a parent.
        if (firstChild) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        childName.setText(child.getName());

        // The unit price is divided by 100 before formatting and shown together with the child's
        // unit.
        childMoney.setText(getString(R.string.activity_edit_fix_unit,
                NumberUtil.doubleToString(child.getUnitPrice() / 100, null), child.getUnit()));

        // A child with num 0 is shown as "1.0" and its model is set to 1, so refreshTotal counts
        // it once.
        if (child.getNum() != 0) {
            childNum.setText(child.getNum() + "");
        } else {
            childNum.setText("1.0");
            child.setNum(1);
        }

        //id传参
        addImage.setTag(child.getId());
        // The child id is stored as the tag; decreaseNumber reads it back through view.getTag() to
        // find the model entry.
        minusImage.setTag(child.getId());

        //赋予按钮监听事件
        addImage.setOnClickListener(new RepairCountIncreaseListener(this, childNum));

        // The decrease listener receives the parent index, the row and the parent block, which
        // decreaseNumber needs to hide the row or clear the block.
        minusImage.setOnClickListener(new RepairCountDecreaseListener(this, childNum, parentIndex, childView, parentLayout));

        //必选项隐藏数量控件
        if (child.isRequired()) {
            // Required children hide all quantity controls, so their quantity stays whatever
            // bindChildView set.
            minusImage.setVisibility(View.GONE);
            addImage.setVisibility(View.GONE);
            childNum.setVisibility(View.GONE);
        }

    }

    /***
     * 按ID更新对应子项的数量
     *
     * @param childId{long} 对应ID
     * @param num{float}  对应NUM
     */
    private void applyChildNumber(long childId, float num) {
        //数据不为空进行赋值
        if (serviceItems != null && serviceItems.size() > 0) {
            // Only selected parents are searched, and the first child whose id matches is updated;
            // an id with no match changes nothing.
            for (int parentIndex = 0; parentIndex < serviceItems.size(); parentIndex++) {
                //父类如果选择了
                if (serviceItems.get(parentIndex).getIsParentSelect()) {
                    //子类进行遍历，取出对应子项匹配ID
                    for (int childIndex = 0; childIndex < serviceItems.get(parentIndex).getChildren().size(); childIndex++) {
                        //子ID相同Num赋值
                        if (childId == serviceItems.get(parentIndex).getChildren().get(childIndex).getId()) {
                            serviceItems.get(parentIndex).getChildren().get(childIndex).setNum(num);
                            //重新刷新
                            refreshTotal();
                            // Deselecting after refreshTotal does not change the total, since a
                            // zero quantity adds nothing.
                            if (num == 0) {
                                serviceItems.get(parentIndex).getChildren().get(childIndex).setIsChildSelect(false);
                            }
                            // Returning here stops at the first match even if another child has
                            // the same id.
                            return;
                        }
                    }
                }
            }
        }
    }

    /***
     * 子项数量减少0.5
     *
     * @param numText{TextView} 对应点击对象
     */

    private void decreaseNumber(TextView numText, View view, int parentIndex, View childView, LinearLayout parentLayout) {
        //父类判断依据
        boolean parentFlag = false;

        //获取numText转成float之后-0.5
        float num = Float.parseFloat(numText.getText().toString());
        //float减去0.5为0隐藏
        if (num - 0.5 == 0) {
            //item选项隐藏掉
            childView.setVisibility(View.GONE);
            // The row is hidden only when the shown value is exactly 0.5; for example "0.5"
            // becomes 0 and the row disappears.
            numText.setText("0");
            num = 0;
        } else {
            //如果不为0，减去0.5进行显示
            num = (float) (Float.parseFloat(numText.getText().toString()) - 0.5);
            // Otherwise the value drops by 0.5, for example "2.0" becomes 1.5; the new value is
            // then written to the model by child id.
            numText.setText(String.valueOf(num));
        }

        //获取到num给子项赋值
        applyChildNumber((long) view.getTag(), num);
        //size不为零查找所有子项If Num == 0,小项为空,隐藏子项,大项隐藏
        parentFlag = serviceItems != null & serviceItems.size() > 0;
        //子项有选中则父项选中
        if (parentFlag) {
            //子
            parentFlag = false;
            // Only the parent the row belongs to is rechecked for any still-selected child.
            for (int j = 0; j < serviceItems.get(parentIndex).getChildren().size(); j++) {
                if (serviceItems.get(parentIndex).getChildren().get(j).getIsChildSelect()) {
                    parentFlag = true;
                }
            }
        }

        //为false的话则移除此父类,移除子项目布局
        if (!parentFlag) {
            // A parent left with no selected child is deselected and its block emptied; the empty
            // block stays in the container.
            serviceItems.get(parentIndex).setIsParentSelect(false);
            parentLayout.removeAllViews();
        }
        // After the per-parent check, the whole list is checked so the hint appears once nothing
        // at all remains.
        showEmptyHintIfNoneSelected();
    }

    /**
     * 进行父项判断,ITEM是被选好还是没被选择
     */
    private void showEmptyHintIfNoneSelected() {
        //父类判断依据
        boolean parentFlag = false;
        // Checks children without looking at the parent flag, unlike addItemViews and
        // refreshTotal.
        if (serviceItems != null && serviceItems.size() > 0) {
            for (int i = 0; i < serviceItems.size(); i++) {
                //子
                for (int j = 0; j < serviceItems.get(i).getChildren().size(); j++) {
                    if (serviceItems.get(i).getChildren().get(j).getIsChildSelect()) {
                        parentFlag = true;
                    }
                }
            }
        }
        if (!parentFlag) {
            // removeAllViews detaches emptyText if it is already in the container, so adding it
            // again does not clash with its old parent.
            itemContainer.removeAllViews();
            emptyText.setVisibility(View.VISIBLE);
            itemContainer.addView(emptyText);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early while Tool.isFastDoubleClick() reports true.
        if (Tool.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            // Falls through, so the edit icon and the empty hint both open AddServiceActivity with
            // the current list and city.
            case R.id.iv_edit_fixmoney_activity_edit:
                //进行编辑
            case R.id.tv_edit_fixmoney_activity_gonetext:
                //编辑问题进行带入STUFF
                AddServiceActivity.startAddServiceActivity(this, serviceItems, city);
                break;
            case R.id.btn_edit_fixmoney_activity_submit:

                // The log is written before the selection check, whether or not submission goes
                // ahead.
                logSelectedItems();
                // Submission needs at least one selected child anywhere in the list.
                if (hasSelectedChild()) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    //将编辑后的信息传递过去
                    intent.putExtra(RESULT_MODEL, (Serializable) serviceItems);
                    //其他物品价格
                    intent.putExtra(INTENT_STUFFS, (Long.parseLong(money)) * 100);
                    //修改价格标记
                    intent.putExtra(INTENT_CHANGE_FLAG, changeFlag);
                    //总价
                    intent.putExtra(INTENT_TOTAL, total);
                    //物品总钱数
                    intent.putExtra(INTENT_TOTAL_ITEM, totalItemPrice);
                    // The intent is only delivered back to the caller as result data; naming
                    // OrderDetailActivity in it does not start that screen.
                    setResult(GO_TO_EDITFIXACTIVITY, intent);
                    finish();
                } else {
                    ToastUtil.toast(EditFixMoneyActivity.this, getString(R.string.editfix_money_not_select_toast));
                }
                break;
        }
    }

    /**
     * Same scan as showEmptyHintIfNoneSelected: true once any child is selected, whatever its
     * parent's flag.
     */
    private boolean hasSelectedChild() {
        boolean parentFlag = false;
        if (serviceItems != null && serviceItems.size() > 0) {
            for (int i = 0; i < serviceItems.size(); i++) {
                //子
                for (int j = 0; j < serviceItems.get(i).getChildren().size(); j++) {
                    if (serviceItems.get(i).getChildren().get(j).getIsChildSelect()) {
                        parentFlag = true;
                    }
                }
            }
        }
        return parentFlag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty-data results leave the list, views and total unchanged.
        if(resultCode==RESULT_OK&&data!=null){
            serviceItems = (List<ServiceItemPrice>) data.getSerializableExtra(RESULT_MODEL);
            if (serviceItems!=null&&serviceItems.size()>0) {
                // Once true, changeFlag is kept; a result can only raise it.
                if(!changeFlag){
                    changeFlag = data.getBooleanExtra(INTENT_CHANGE_FLAG, false);
                }
                rebuildItemViews();
                refreshTotal();
            } else {
                // 空列表时清掉旧的子项, 显示空提示
                showEmptyHintIfNoneSelected();
            }
        }
    }

    /**
     * 打印已选物品日志
     */
    private void logSelectedItems() {
        // Logs each parent index and, for every child, its name, selection and quantity.
        if (serviceItems != null && serviceItems.size() > 0) {
            for (int i = 0; i < serviceItems.size(); i++) {
                DebugLog.logd("ServiceItem", "Parent: " + i);
                for (int j = 0; j < serviceItems.get(i).getChildren().size(); j++) {
                    ServiceItemChild itemChild = serviceItems.get(i).getChildren().get(j);
                    String debugLog = "Child: " + j +
                            "、" + itemChild.getName() +
                            "、" + itemChild.getIsChildSelect() +
                            "、" + itemChild.getNum();
                    DebugLog.logd("ServiceItem", debugLog);
                }
            }
        }
    }

    /**
     * 计算全部价格(物品价格+用户填写的价格)
     */
    private void refreshTotal() {

        //子项总价
        float totalPrice = 0;
        // Expects serviceItems to be non-null.
        for (int i = 0; i < serviceItems.size(); i++) {

            if (serviceItems.get(i).getIsParentSelect()) {


                //子
                for (int j = 0; j < serviceItems.get(i).getChildren().size(); j++) {
                    if (serviceItems.get(i).getChildren().get(j).getIsChildSelect()) {

                        ServiceItemChild itemChild = serviceItems.get(i).getChildren().get(j);

                        // For example unitPrice 2500 with num 1.5 adds 3750; divided by 100 below
                        // gives an item total of 37.5.
                        totalPrice += itemChild.getUnitPrice() * itemChild.getNum();
                    }
                }

            }
        }
        this.totalItemPrice = totalPrice / 100;
        total = totalItemPrice;
        // An empty amount adds nothing; with money "20" and the example above the total is 57.5.
        if (!TextUtils.isEmpty(money)) {
            total += Float.parseFloat(money);
        }

        moneyText.setText(getString(R.string.edit_fix_total, NumberUtil.doubleToString(total, null)));
    }



    /**
     * 给金额赋值
     *
     * @param money
     */
    public static String setMoney(EditFixMoneyActivity activity, String money) {

        // Stores the amount without recomputing; refreshTotalFromActivity has to be called to
        // update the shown total.
        activity.money = money;

        return activity.money;
    }

    public static boolean setChangeFlag(EditFixMoneyActivity activity, boolean changeFlag) {

        activity.changeFlag = changeFlag;

        return activity.changeFlag;
    }

    /**
     * 获取金额输入框
     *
     * @param activity
     * @return 金额输入框
     */
    public static EditText getMoneyEdit(EditFixMoneyActivity activity) {

        return activity.moneyEdit;
    }

    /**
     * 修改时更新值
     *
     * @param childId
     * @param num
     */
    public static void updateChildNumber(EditFixMoneyActivity activity, long childId, float num) {

        // Routes to the private applyChildNumber, which also refreshes the total.
        activity.applyChildNumber(childId, num);
    }

    /**
     * 减少
     *
     * @param numText
     */
    public static void decreaseChildNumber(EditFixMoneyActivity activity, TextView numText, View view, int parentIndex, View childView, LinearLayout parentLayout) {

        // Routes to the private decreaseNumber, which may hide the row, clear its parent block and
        // show the empty hint.
        activity.decreaseNumber(numText, view, parentIndex, childView, parentLayout);
    }

    public static String getMoney(EditFixMoneyActivity activity) {

        return activity.money;
    }


    /**
     * Returns the live list itself, as a raw List.
     */
    public static List getServiceItems(EditFixMoneyActivity activity) {

        return activity.serviceItems;
    }

    public static void refreshTotalFromActivity(EditFixMoneyActivity activity) {

        activity.refreshTotal();
    }

    public static TextView getMoneyText(EditFixMoneyActivity activity) {

        return activity.moneyText;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
