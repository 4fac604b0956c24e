/*
 * A read-only bundle of an order, a customer, charges and a bill type.
 * BaseApplication.initOrderProgress reads only the order and skips details where it is null.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 订单详情：订单、客户、费用与支付方式
 */
public class OrderDetail {
    private Order order;
    private User userinfo;
    private Account account;
    private BillType billType;

    public Order getOrder() {
        return order;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public Account getAccount() {
        return account;
    }

    public BillType getBillType() {
        return billType;
    }
}
