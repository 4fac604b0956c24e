/*
 * The body of the startup response, read only through getters. Its stat, missing, update and tags
 * fields match the ones in Login.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.List;
import java.util.Map;

/**
 * 启动初始化接口返回的数据
 */
public class InitEntity {
    /**
     * Key-value profile strings. The getter returns this map itself, so any edit is shared with
     * every reader.
     */
    private Map<String, String> profiles;
    private Stat stat;
    private User userinfo;
    private List<Long> missing;
    private Version update;
    private List<Cities> cities;
    private List<String> tags;

    public Map<String, String> getProfiles() {
        return profiles;
    }

    public Stat getStat() {
        return stat;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public List<Long> getMissing() {
        return missing;
    }

    public Version getUpdate() {
        return update;
    }

    public List<Cities> getCities() {
        return cities;
    }

    public List<String> getTags() {
        return tags;
    }
}
