/*
 * Same shape as OrderEvent: a state key, with STATE_CHANGED the only constant, plus raw JSON text.
 * Both are stored unchecked and can be replaced through setters.
 */
package cn.fenlavex.fenlavex.worker.event;

/**
 * 工人状态的事件
 *
 */
public class WorkerStateEvent extends BaseEvent {

    public static final String STATE_CHANGED = "state_changed"; // 状态改变

    private String event;

    private String jsonData;

    public WorkerStateEvent(String event, String jsonData) {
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
