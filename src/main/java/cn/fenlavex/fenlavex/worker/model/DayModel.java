package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

/**
 * 预约时间选择器中的一天，cityList 为当天可选的小时
 */
public class DayModel {
    private String name;
    private String code;
    private List<HourModel> cityList;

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

    public List<HourModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<HourModel> cityList) {
        this.cityList = cityList;
    }
}
