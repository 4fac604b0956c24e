package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

/**
 * 预约时间选择器中的一个小时项，districtList 为该小时下可选的分钟
 */
public class HourModel {
    private String name;
    private String code;
    private List<MinuteModel> districtList;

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

    public List<MinuteModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<MinuteModel> districtList) {
        this.districtList = districtList;
    }
}
