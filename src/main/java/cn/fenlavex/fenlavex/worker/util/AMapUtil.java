/*
 * Reads an autocomplete field's text with leading and trailing whitespace removed; a null field or
 * null text gives an empty string rather than null.
 */
package cn.fenlavex.fenlavex.worker.util;

import android.widget.AutoCompleteTextView;

/**
 * 地图搜索相关工具
 */
public class AMapUtil {
    /**
     * 取输入框中去掉首尾空白的文字，没有内容时为 ""
     */
    public static String checkEditText(AutoCompleteTextView editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }
}
