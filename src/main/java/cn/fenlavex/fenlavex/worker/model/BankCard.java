/*
 * Carries a payee's bank details, keyed by a numeric people id, with plain getters and setters
 * that check nothing.
 */
package cn.fenlavex.fenlavex.worker.model;

public class BankCard {
    private long peopleId;                  //师傅id
    private String customerNm;               //收款人姓名
    /**
     * Kept as a String, so leading zeros and long digit runs are not lost as they would be in a
     * numeric type.
     */
    private String num;                      //银行卡号
    private String collectionBank;           //开户支行

    public void setPeopleId(long peopleId) {
        this.peopleId = peopleId;
    }

    public void setCustomerNm(String customerNm) {
        this.customerNm = customerNm;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCollectionBank(String collectionBank) {
        this.collectionBank = collectionBank;
    }

    public long getPeopleId() {
        return peopleId;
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
}
