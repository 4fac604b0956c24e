/*
 * A serializable, fully mutable request for creating an order, filled one field at a time through
 * setters.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单的请求数据，bookTime 为 0 表示立即上门
 */
public class ReqCreateOrderModel implements Serializable {
    private String city;
    private String address;
    private String phone;
    private String problem;
    /**
     * Boxed integers. The list stays null if it is never set.
     */
    private List<Integer> problemIds;
    /**
     * 0 is also the default in a new object, so a request on which setBookTime is never called
     * asks for an immediate visit.
     */
    private long bookTime;
    /**
     * As in Location, x is the longitude and y is the latitude.
     */
    private Location location;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public List<Integer> getProblemIds() {
        return problemIds;
    }

    public void setProblemIds(List<Integer> problemIds) {
        this.problemIds = problemIds;
    }

    public long getBookTime() {
        return bookTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
