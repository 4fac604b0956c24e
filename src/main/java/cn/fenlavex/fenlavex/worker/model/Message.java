/*
 * A notice record. Only the read flag can change after creation, through setRead.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 公告/通知，type 作为标题显示
 */
public class Message {
    private String id;
    private String type;
    private String content;
    private String url;
    /**
     * createTime is kept as text, unlike the long timestamps in the other models.
     */
    private String createTime;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
