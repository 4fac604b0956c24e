/*
 * Holds string keys for home-screen refresh and update actions and for the left red-dot update. An
 * instance stores no key or data of its own, only the inherited isRun flag.
 */
package cn.fenlavex.fenlavex.worker.event;

/**
 * 通用事件
 *
 */
public class CommonEvent extends BaseEvent {

    /*************** home *****************/
    public static final String UPDATE_HOME_USERINFO = "update_home_userinfo";
    public static final String REFRESH_HOME = "refresh_home";
    public static final String REFRESH_HOME_MSG = "refresh_home_msg";
    public static final String REFRESH_DETAIL_ORDER = "refresh_detail_order";
    public static final String UPDATE_WORKER_STATUS = "update_worker_status_ban";
    public static final String REFRESH_HOME_MSG_RED = "refresh_home_msg_red";

    /** 左侧红点事件 **/
    public static final String UPDATE_LEFT_RED_DOT = "update_left_red_dot";


}
