/*
 * Holds a token string with a long expiry time. Nothing here checks expiry, so that is left to
 * callers.
 */
package cn.fenlavex.fenlavex.worker.model;

public class Token {
    private String value;
    private long   expiredTime;

    public void setValue(String value) {
        this.value = value;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getValue() {
        return value;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
