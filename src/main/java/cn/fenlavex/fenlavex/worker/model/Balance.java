/*
 * Holds an account's currency and three long amounts. getTotalByYuan turns total into display text
 * by dividing it by 100 and passing the result to NumberUtil.doubleToString with a null second
 * argument.
 */
package cn.fenlavex.fenlavex.worker.model;

import cn.fenlavex.fenlavex.worker.util.NumberUtil;

/**
 * Account totals. total is in hundredths of the display unit, as getTotalByYuan divides it by 100.
 */
public class Balance {
    private String currency;

    private long total;

    private long sales;
    private long withdraw;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getTotal() {
        return total;
    }

    public String getTotalByYuan(){
        // The division is done in floating point, so total 12345 gives 123.45 and not the integer
        // 123.
        double amount = Double.valueOf(total) /100;
        return NumberUtil.doubleToString(amount,null);
    }


    public void setTotal(long total) {
        this.total = total;
    }


    public long getSales() {
        return sales;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }


    public long getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(long withdraw) {
        this.withdraw = withdraw;
    }
}
