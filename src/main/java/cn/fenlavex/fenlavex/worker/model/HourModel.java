/*
 * The middle tier of the picker tree, holding a name, a code and the minute entries under this
 * hour. Every field has a setter.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

/**
 * 预约时间选择器中的一个小时项，minuteList 为该小时下可选的分钟
 */
public class HourModel {
    private String name;
    private String code;
    /**
     * Stays null until setMinuteList is called.
     */
    private List<MinuteModel> minuteList;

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

    public List<MinuteModel> getMinuteList() {
        return minuteList;
    }

    public void setMinuteList(List<MinuteModel> minuteList) {
        this.minuteList = minuteList;
    }
}
