/*
 * A read-only order record with coordinates, address, problem text, booking time, urgency flag and
 * state code, exposed through getters only.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 附近无人响应的订单，坐标 x 为经度，y 为纬度
 */
public class LossOrder {
    private long id;
    private double x;
    private double y;
    private String address;
    private String problem;
    private long bookTime;
    private boolean urgent;
    private String state;

    public long getId() {
        return id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getAddress() {
        return address;
    }

    public String getProblem() {
        return problem;
    }

    public long getBookTime() {
        return bookTime;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public String getState() {
        return state;
    }
}
