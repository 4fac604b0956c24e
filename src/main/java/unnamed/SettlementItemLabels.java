/*
 * Map from settlement item keys to Chinese display labels, built in an instance initializer.
 */
package unnamed;

import java.util.HashMap;

public final class SettlementItemLabels extends HashMap<String, String> {
    {
        put("stuff", "配件费");
        put("sales", "流水销售");
        put("performance", "业绩分成");
        // This second put for stuff replaces the first value, so the map holds eight entries.
        put("stuff", "配件费共计");
        put("bounty", "奖金");
        put("tax", "税金");
        put("earned", "总收益");
        put("service_item_total", "维修服务费共计");
        put("tradingStamp", "优惠劵");
    }
}
