/*
 * Holds a payment record's pay method, currency and amount, all as strings, so any conversion of
 * the money value is left to callers.
 */
package cn.fenlavex.fenlavex.worker.model;

public class BillType {
    private String payway;
    private String currency;
    private String money;

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayway() {
        return payway;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMoney() {
        return money;
    }
}
