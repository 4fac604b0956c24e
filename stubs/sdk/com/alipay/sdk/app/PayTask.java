/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask). This is billing, so it stays
 * in force: no payment can be made here. pay(orderInfo) answers in Alipay's result format
 *     resultStatus={6001};memo={用户取消支付};result={}
 * (6001: not paid) and checkAccountIfExist() answers false.
 * Only a test's own call may change that, through setResultStatusForTest / setAccountExistsForTest
 * (tests only; the app never calls them).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";
    private static boolean accountExists = false;

    /**
     * The activity is unused here; the real PayTask uses it to open the Alipay app or its web
     * checkout page.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String status = resultStatus;
        String memo;
        if ("9000".equals(status)) {
            memo = "支付成功";
        } else if ("8000".equals(status)) {
            memo = "正在处理中";
        } else if ("6001".equals(status)) {
            memo = "用户取消支付";
        } else {
            memo = "支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={"
                + ("9000".equals(status) ? orderInfo : "") + "}";
    }

    public boolean checkAccountIfExist() {
        return accountExists;
    }

    /** Tests only: the resultStatus the next pay calls answer ("9000" paid, "8000" in progress...). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /** Tests only: whether checkAccountIfExist finds an Alipay account. */
    public static void setAccountExistsForTest(boolean exists) {
        accountExists = exists;
    }
}
