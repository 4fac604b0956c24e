/*
 * Holds app-wide constants and label maps that turn server codes for pay modes, order states and
 * settlement items into display text. It also offers two lookups, one for adjust types and one
 * that checks worker states.
 */
package cn.fenlavex.fenlavex.worker;

import cn.fenlavex.fenlavex.worker.model.User;

import java.util.Map;

import unnamed.OrderStatusLabels;
import unnamed.PaymentMethodLabels;
import unnamed.SettlementItemLabels;

/**
 * 系统常量
 */
public class SysConstants {

    /** 配件费（材料费）最多可填的金额，单位：元 */
    public static final int MAX_EDIT_FIX_MONEY = 10000;

    /** 支付方式 -> 显示名称 */
    public static final Map<String, String> payModeMap = new PaymentMethodLabels();

    /** 推广订单列表中订单状态 -> 显示名称 */
    public static final Map<String, String> orderListState = new OrderStatusLabels();

    /** 结算项（调整金额类型） -> 显示名称 */
    private static final Map<String, String> adjustMap = new SettlementItemLabels();

    /**
     * 调整金额类型的显示名称，未知类型原样显示
     */
    public static String getAdjustValue(String type) {
        String value = adjustMap.get(type);
        // An unmapped type falls back to its raw code, so an unknown type still shows as text
        // rather than as blank.
        if (null == value) {
            return type;
        }
        return value;
    }

    /**
     * 师傅状态：已知状态（见 User.workerState）原样返回，未知状态返回 null
     */
    public static String getWorkerState(String state) {
        // The null check comes first, so the map is never asked about null; a known state comes
        // back unchanged.
        if (state != null && User.workerState.containsKey(state)) {
            return state;
        }
        return null;
    }
}
