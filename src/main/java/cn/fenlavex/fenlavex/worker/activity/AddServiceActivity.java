/*
 * Lets the worker pick services for a city from a two-level price list and returns the choice to
 * the caller. onCreate reads the city and asks the server for the list through
 * AddServicePriceCallback, guarded by the requesting flag. Static accessors such as
 * setParentItems, refreshList and setRequesting let outside code store the response and redraw the
 * lists. refreshList first copies selections and quantities over from the list passed in, then
 * fills the left parent adapter and the right child adapter. A tap on a child button toggles that
 * child under currentParentPosition, and save marks each parent selected when any of its children
 * is, returning the list and a changed flag with RESULT_OK.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.AddServiceChildAdapter;
import cn.fenlavex.fenlavex.worker.adapter.AddServiceParentAdapter;
import cn.fenlavex.fenlavex.worker.model.ServiceItemChild;
import cn.fenlavex.fenlavex.worker.model.ServiceItemPrice;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddServicePriceCallback;
import unnamed.ServiceItemClickListener;

/**
 * 添加服务界面
 */
public class AddServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult by startAddServiceActivity, so the caller can
     * match the result.
     */
    public static final int GO_TO_ADDSERVICE_CODE = 30;

    private Button saveButton;

    private ListView leftList;
    private ListView rightList;

    private AddServiceParentAdapter parentAdapter;
    private AddServiceChildAdapter childAdapter;

    // Services from server
    private List<ServiceItemPrice> parentItems;
    // Input services
    private List<ServiceItemPrice> originalItems;

    private Map<String, Integer> itemCounts = new HashMap<>();

    //当前选中的一级服务项位置
    private int currentParentPosition = 0;

    /**
     * Set on any child toggle and returned as the changeFlag extra; it is never cleared, so
     * toggling one child twice still reports a change.
     */
    private boolean changed = false;

    /**
     * Replaced in onCreate by the city extra, which is null when that extra is absent.
     */
    private String city = "";
    /**
     * Blocks a second list request while one is pending; only setRequesting clears it.
     */
    private boolean requesting = false;

    //刷新左右两个列表的数据源
    private void refreshList() {
        // Runs before the adapters are filled so they receive the restored selection state;
        // parentItems must already be set.
        restoreSelections();
        if (parentItems != null && parentItems.size() > 0) {
            // Highlights the first parent and shows its children on the right.
            parentAdapter.setCurrentPosition(0);
            parentAdapter.refreshAndNotify(parentItems);//刷新左边一级服务项
            if (parentItems.get(0).getChildren() != null
                    && parentItems.get(0).getChildren().size() > 0) {
                //刷新右边二级服务项
                childAdapter.refreshAndNotify(parentItems.get(0).getChildren(), currentParentPosition);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        initView();
        if (getIntent() != null)
            city = getIntent().getStringExtra("city");
        fetchServicePrices();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getString(R.string.add_service_price));

        leftList = (ListView) findViewById(R.id.list_activity_addservice_left);
        rightList = (ListView) findViewById(R.id.list_activity_addservice_right);
        saveButton = (Button) findViewById(R.id.btn_activity_addservice_save);
        childAdapter = new AddServiceChildAdapter(this);
        childAdapter.setOnclick(this);
        rightList.setAdapter(childAdapter);
        parentAdapter = new AddServiceParentAdapter(this);
        leftList.setAdapter(parentAdapter);

        saveButton.setOnClickListener(this);
        // Unchecked cast; null when no list was passed, and restoreSelections then does nothing.
        originalItems = (List<ServiceItemPrice>) getIntent().getSerializableExtra("ServiceItemPrice");

        setLeftListClickListener();
    }

    private void setLeftListClickListener() {
        // Set the onclick method of the left list
        leftList.setOnItemClickListener(new ServiceItemClickListener(this));
    }

    private void restoreSelections() {
        if (originalItems != null) {
            //保存传入页面的已选服务项。
            ArrayList<Long> ids = new ArrayList<>(5);
            // ids and nums are parallel lists: index x holds the id and quantity of the x-th
            // selected child found, scanning parents and then children in order.
            ArrayList<Float> nums = new ArrayList<>(5);
            for (int y = 0; y < originalItems.size(); y++) {
                for (int z = 0; z < originalItems.get(y).getChildren().size(); z++) {
                    if (originalItems.get(y).getChildren().get(z).getIsChildSelect()) {
                        ids.add(originalItems.get(y).getChildren().get(z).getId());
                        nums.add(originalItems.get(y).getChildren().get(z).getNum());
                    }
                }
            }

            //在新获取的服务项中恢复已选中的状态和数量。
            for (int x = 0; x < ids.size(); x++) {
                // Each id is matched against every parent, and break leaves only the child loop,
                // so an id present under several parents is restored in each. Example: a selected
                // child with id 7 and num 2.0 in the input makes every child with id 7 in the new
                // list selected with num 2.0. Every parent in both lists needs a non-null children
                // list.
                for (int y = 0; y < parentItems.size(); y++) {
                    for (int z = 0; z < parentItems.get(y).getChildren().size(); z++) {
                        if (parentItems.get(y).getChildren().get(z).getId() ==
                                ids.get(x)) {
                            parentItems.get(y).getChildren().get(z).setIsChildSelect(true);
                            parentItems.get(y).getChildren().get(z).setNum(nums.get(x));
                            break;
                        }
                    }
                }
            }
        }
    }

    private void fetchServicePrices() {
        if (!requesting) {
            requesting = true;
            // The flag stays true until setRequesting resets it.
            KxHttpRequest.getServicePriceList(city, new AddServicePriceCallback(this, this, true));
        }
    }

    @Override
    public void onClick(View v) {
        //如果快速双击不会响应
        if (!Tool.isFastDoubleClick()) {
            // The double-click guard covers both the child toggle and save.
            switch (v.getId()) {
                case R.id.btn_item_addservice_child_add:
                    // The button's tag must hold the child's index as an Integer; any other tag
                    // throws on the cast.
                    int tag = (int) v.getTag();
                    changed = true;
                    toggleChildAt(tag);

                    break;
                case R.id.btn_activity_addservice_save:
                    // Runs first so the returned parents match the final child selections.
                    syncParentSelection();
                    //传回给上一页面的保存项
                    Intent data = getIntent();
                    // Reuses the launching intent, so the result still carries the city extra, and
                    // its ServiceItemPrice extra is replaced by the edited list.
                    data.putExtra("ServiceItemPrice", (Serializable) parentItems);
                    data.putExtra("changeFlag", changed);
                    logSelection();
                    setResult(RESULT_OK, data);
                    finish();

                    break;
                default:
                    break;
            }
        }
    }

    private void syncParentSelection() {
        //处理左边一级服务项是否被选中：有二级服务项被选中时即为选中。
        for (int y = 0; parentItems != null && y < parentItems.size(); y++) {
            // A parent counts as selected exactly when at least one child is: children [false,
            // true, false] set it true, all false set it false. A null parentItems skips the loop.
            boolean anySelected = false;
            for (int z = 0; z < parentItems.get(y).getChildren().size(); z++) {
                if (parentItems.get(y).getChildren().get(z).getIsChildSelect()) {
                    anySelected = true;
                    break;
                }
            }
            if (!anySelected)
                parentItems.get(y).setIsParentSelect(false);
            else
                parentItems.get(y).setIsParentSelect(true);
        }
    }

    private void toggleChildAt(int childIndex) {
        // Toggles within the parent currently shown on the left, then redraws the right list.
        toggleChildSelect(currentParentPosition, childIndex);
        childAdapter.notifyDataSetChanged();
    }

    private void setParentSelected(boolean selected) {
        parentItems.get(currentParentPosition).setIsParentSelect(selected);
    }

    private void toggleChildSelect(int parentPosition, int childPosition) {
        // Both indexes must be in range of parentItems and that parent's children.
        parentItems.get(parentPosition).getChildren().get(childPosition).changeSelect();
    }

    public static void startAddServiceActivity(Activity act, List<ServiceItemPrice> list, String city) {
        Intent intent = new Intent(act, AddServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The list must be Serializable at runtime or the cast throws; the result returns to act's
        // onActivityResult with GO_TO_ADDSERVICE_CODE.
        intent.putExtra("ServiceItemPrice", (Serializable) list);
        intent.putExtra("city", city);
        act.startActivityForResult(intent, GO_TO_ADDSERVICE_CODE);
    }

    private void logSelection() {
        //Log:测试使用
        for (int y = 0; parentItems != null && y < parentItems.size(); y++) {
            // Debug output only; the lists are not changed.
            DebugLog.logd("ServiceItem", "Parent: " + y);
            for (int z = 0; z < parentItems.get(y).getChildren().size(); z++) {
                ServiceItemChild child = parentItems.get(y).getChildren().get(z);
                DebugLog.logd("ServiceItem", "Child: " + z + "、" + child.getName() + "、" + child.getIsChildSelect() + "、" + child.getNum());
            }
        }
    }

    /**
     * Static accessors give code outside the class access to private state and methods of a given
     * instance; the setters return the assigned value.
     */
    public static void refreshList(AddServiceActivity instance) {
        instance.refreshList();
    }

    public static void fetchServicePrices(AddServiceActivity instance) {
        instance.fetchServicePrices();
    }

    public static int getCurrentParentPosition(AddServiceActivity instance) {
        return instance.currentParentPosition;
    }

    public static AddServiceParentAdapter getParentAdapter(AddServiceActivity instance) {
        return instance.parentAdapter;
    }

    public static AddServiceChildAdapter getChildAdapter(AddServiceActivity instance) {
        return instance.childAdapter;
    }

    public static List<ServiceItemPrice> getParentItems(AddServiceActivity instance) {
        return instance.parentItems;
    }

    public static int setCurrentParentPosition(AddServiceActivity instance, int position) {
        return instance.currentParentPosition = position;

    }

    /**
     * Raw List: the items are stored without a type check.
     */
    public static List setParentItems(AddServiceActivity instance, List items) {
        return instance.parentItems = items;

    }

    public static boolean setRequesting(AddServiceActivity instance, boolean requesting) {

        return instance.requesting = requesting;
    }
}
