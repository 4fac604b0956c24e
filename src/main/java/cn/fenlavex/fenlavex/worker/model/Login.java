/*
 * The body of the login response, read through getters only. Besides the token, it carries the
 * same user, stat, missing, update and tags data as InitEntity.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

/**
 * 登录接口返回的数据
 */
public class Login {
    private Token token;
    private User userinfo;
    private Stat stat;
    private List<Long> missing;
    private Version update;
    private List<String> tags;

    public Token getToken() {
        return token;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public Stat getStat() {
        return stat;
    }

    public List<Long> getMissing() {
        return missing;
    }

    public Version getUpdate() {
        return update;
    }

    public List<String> getTags() {
        return tags;
    }
}
