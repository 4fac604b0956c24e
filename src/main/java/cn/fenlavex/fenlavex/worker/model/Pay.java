/*
 * Holds a payment request: order id and user id as strings, a long amount and a recharge code
 * string. Setters store values unchanged.
 */
package cn.fenlavex.fenlavex.worker.model;

public class Pay {
    private String orderId;//账单id
    private String userId;//用户id
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long money;//金额
    private String data;//充值码
    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public long getMoney() {
        return money;
    }

    public String getData() {
        return data;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setData(String data) {
        this.data = data;
    }
}
