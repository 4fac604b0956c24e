/*
 * Carries a dialog action key and the text to show. The constructor stores both exactly as given,
 * without checking that the key is SHOW_FAIL_DIALOG or DISMISS_FAIL_DIALOG. Either field can be
 * replaced later through its setter.
 */
package cn.fenlavex.fenlavex.worker.event;

/**
 * 显示或取消失败对话框
 */
public class FailDialogEvent extends BaseEvent {
    public static String SHOW_FAIL_DIALOG = "show_fail_dialog";
    public static String DISMISS_FAIL_DIALOG = "dismiss_fail_dialog";

    private String event;
    private String content;

    public FailDialogEvent(String event, String content) {
        this.event = event;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
