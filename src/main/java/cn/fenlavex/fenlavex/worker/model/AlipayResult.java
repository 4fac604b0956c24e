/*
 * Splits the Alipay result string on ';' and keeps the value of the resultStatus entry, which
 * getResultStatus returns. All other entries are ignored.
 */
package cn.fenlavex.fenlavex.worker.model;

import android.text.TextUtils;

/**
 * 支付宝返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {
    private String resultStatus;

    public AlipayResult(String rawResult) {
        // Empty or null input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    /**
     * 取出 key={value} 中的 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text after "key={" up to the last '}', so "resultStatus={9000}" gives "9000".
        // An entry with no '}' makes substring throw.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
