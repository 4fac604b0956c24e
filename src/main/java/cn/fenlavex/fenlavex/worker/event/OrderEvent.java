/*
 * Pairs an order action key with its payload as raw JSON text. Nothing here parses the JSON or
 * checks the key against the five constants, and both fields stay mutable through setters.
 */
package cn.fenlavex.fenlavex.worker.event;

/**
 * 订单事件
 */
public class OrderEvent extends BaseEvent {

    public static final String ORDER_CANCEL = "order_cancel";   // 客户取消订单
    public static final String ORDER_CHANGED = "order_changed";   // 客户订单信息发生变化

    public static final String QIANG_DAN = "qiang_dan";   //抢单
    public static final String ORDER_CANCEL_PLATFORM = "order_cancel_platform";   //退单平台
    public static final String QIANG_DAN_PLATFORM = "qiang_dan_platform"; //抢单平台

    private String event;

    /**
     * Kept as the exact string given to the constructor or setter, unparsed; it may be null.
     */
    private String jsonData;

    public OrderEvent(String event, String jsonData) {
        this.event = event;
        this.jsonData = jsonData;

    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }



}
