/*
 * A mutable adjust entry made of type, currency and amount. Account.getAdjustPrice matches entries
 * by type and sums their amounts.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 订单的调整金额（配件费 stuff、服务项目合计 service_item_total 等），amount 单位：分
 */
public class AdjustPrice {
    private String type;
    private String currency;
    /**
     * A float holds every whole cent value exactly only up to 16777216.
     */
    private float amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
