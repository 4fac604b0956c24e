package cn.fenlavex.fenlavex.worker.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class NumberUtil {
    /** 默认格式：最多两位小数，去掉末尾的 0，如 12.5、123.45、30 */
    private static final String DEFAULT_PATTERN = "0.##";

    /**
     * @param number  金额（元）
     * @param pattern DecimalFormat 格式，为 null 时用默认格式
     */
    public static String doubleToString(double number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern == null ? DEFAULT_PATTERN : pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }
}
