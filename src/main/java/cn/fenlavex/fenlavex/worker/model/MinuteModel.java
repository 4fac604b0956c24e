/*
 * The leaf of the picker tree: a settable name and code with no children.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 预约时间选择器中的一个分钟项
 */
public class MinuteModel {
    private String name;
    private String code;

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
}
