/*
 * A read-only record of one income or expense line. It has getters only and implements
 * Serializable.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;

/**
 * 收支明细的一条记录，amount 单位：分（支出为负）
 */
public class Achievements implements Serializable {
    private String type;
    /**
     * amount is a whole long, so fractions of a cent cannot be held.
     */
    private long amount;
    private long orderId;
    private long recordedDate;
    private String comment;
    private String contact;

    public String getType() {
        return type;
    }

    public long getAmount() {
        return amount;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getRecordedDate() {
        return recordedDate;
    }

    public String getComment() {
        return comment;
    }

    public String getContact() {
        return contact;
    }
}
