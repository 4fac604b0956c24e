/*
 * Describes an order shown to a worker: id, location, address, booking time, problem text, a
 * bounty with its currency, an urgent flag, and strings for order state, after-service and bill
 * state. Getters and setters store and return fields unchanged. It implements Serializable, so
 * instances can go through Java serialization.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;

public class NowOrder implements Serializable {

    /**
     * These are the known billState values. setBillState does not check its argument against them.
     */
    public static final String BILL_STATE_INIT = "init";//初始化状态
    public static final String BILL_STATE_LOST = "lost";//丢失
    public static final String BILL_STATE_MISSING = "missing";//缺失
    public static final String BILL_STATE_NOTICED = "noticed";//通知完成


    private String state;
    private String afterService;//售后
    private String billState;//账单状态

    public String getAfterService() {
        return afterService;
    }

    public void setAfterService(String afterService) {
        this.afterService = afterService;
    }

    public String getBillState() {
        return billState;
    }

    public void setBillState(String billState) {
        this.billState = billState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * These fields are declared after the accessors above. Declaration order has no effect on
     * behaviour.
     */
    private long id;
    private Location location;
    private String address;
    private long bookTime;
    private String problem;
    private String currency;
    /**
     * A long amount paired with currency. This class does no unit conversion, unlike Balance,
     * which divides its long total by 100 for display.
     */
    private long bounty;
    /**
     * Defaults to false until set, just as the long fields default to 0 and the object fields to
     * null.
     */
    private boolean urgent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBounty(long bounty) {
        this.bounty = bounty;
    }

    public String getAddress() {
        return address;
    }

    public long getBookTime() {
        return bookTime;
    }

    public String getProblem() {
        return problem;
    }

    public String getCurrency() {
        return currency;
    }

    public long getBounty() {
        return bounty;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }
}
