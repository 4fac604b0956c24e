/*
 * Formats money amounts as text with at most two decimals.
 */
package cn.fenlavex.fenlavex.worker.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class NumberUtil {
    /**
     * 最多两位小数，去掉末尾的 0，如 12.5、123.45、30
     *
     * @param number  金额（元）
     * @param pattern 不用，调用处都传 null
     */
    public static String doubleToString(double number, String pattern) {
        // For example, 0.125 gives 0.13 and 30.0 gives 30; the pattern argument never reaches the
        // formatter.
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }
}
