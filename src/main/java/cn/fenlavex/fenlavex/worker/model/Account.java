/*
 * Order charges split into service items and adjust entries, with a method that totals the adjust
 * entries of one type.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

/**
 * 订单费用：服务项目 items 与调整金额 adjust
 */
public class Account {
    private List<ServiceItem> items;
    private List<AdjustPrice> adjust;

    public List<ServiceItem> getItems() {
        return items;
    }

    public List<AdjustPrice> getAdjust() {
        return adjust;
    }

    /**
     * 根据类型获取调整金额（分），同类型多项时相加，没有该类型时为 0
     */
    public double getAdjustPrice(String type) {
        double money = 0;
        if (adjust == null || type == null) {
            return money;
        }
        // Adds every entry whose type matches. With entries stuff 300, stuff 200 and other 50,
        // asking for stuff gives 500.0. An entry with a null type never matches.
        for (AdjustPrice price : adjust) {
            if (type.equals(price.getType())) {
                money += price.getAmount();
            }
        }
        return money;
    }
}
