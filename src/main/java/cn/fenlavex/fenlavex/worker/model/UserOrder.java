/*
 * A read-only record of a promoted order, exposed through getters only.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 推广的订单（我代客户下的单），totalAmount 单位：分
 */
public class UserOrder {
    private long id;
    private String address;
    private String problem;
    private String state;
    private long bookTime;
    private boolean urgent;
    private boolean done;
    /**
     * Kept as text even though it counts cents, so it must be parsed before any arithmetic. "150"
     * means 1.50 yuan.
     */
    private String totalAmount;

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getProblem() {
        return problem;
    }

    public String getState() {
        return state;
    }

    public long getBookTime() {
        return bookTime;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean getDone() {
        return done;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
