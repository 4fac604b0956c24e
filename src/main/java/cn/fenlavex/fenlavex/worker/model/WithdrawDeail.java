/*
 * A read-only withdrawal record with the amount, a description, payee bank details and the
 * creation time.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 提现详情，amount 单位：分
 */
public class WithdrawDeail {
    /**
     * Whole cents in a long, so 12345 is 123.45 yuan.
     */
    private long amount;
    private String desc;
    private String customerNm;               //收款人姓名
    private String num;                      //银行卡号
    private String collectionBank;           //开户支行
    private long createTime;

    public long getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getCustomerNm() {
        return customerNm;
    }

    public String getNum() {
        return num;
    }

    public String getCollectionBank() {
        return collectionBank;
    }

    public long getCreateTime() {
        return createTime;
    }
}
