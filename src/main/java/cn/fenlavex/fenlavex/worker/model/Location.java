/*
 * A serializable, settable coordinate pair. InitDataCache.getLocation fills x from the saved lng
 * and y from the saved lat.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;

/**
 * 坐标：x 为经度，y 为纬度
 */
public class Location implements Serializable {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
