/*
 * Map from payment method keys to Chinese display labels, filled by an instance initializer each
 * time an instance is constructed.
 */
package unnamed;

import java.util.HashMap;

public final class PaymentMethodLabels extends HashMap<String, String> {
    {
        put("weixin", "微信支付");
        put("unionpay", "银联支付");
        put("alipay", "支付宝");
        put("visa", "维萨");
        put("mastercard", "万事通");
        put("ae", "美国运通");
        put("jcb", "吉士美日财");
        put("cash", "现金");
    }
}
