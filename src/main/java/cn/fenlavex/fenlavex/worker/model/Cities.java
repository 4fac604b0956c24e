/*
 * A service city, as a display name and a code, with getters only.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 开通服务的城市
 */
public class Cities {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
