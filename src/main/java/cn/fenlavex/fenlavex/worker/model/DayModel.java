/*
 * The top tier of a day, hour and minute picker tree. Each tier holds a name, a code and, above
 * the leaf level, a list of children, all settable.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

/**
 * 预约时间选择器中的一天，hourList 为当天可选的小时
 */
public class DayModel {
    private String name;
    private String code;
    /**
     * Stays null until setHourList is called.
     */
    private List<HourModel> hourList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<HourModel> getHourList() {
        return hourList;
    }

    public void setHourList(List<HourModel> hourList) {
        this.hourList = hourList;
    }
}
