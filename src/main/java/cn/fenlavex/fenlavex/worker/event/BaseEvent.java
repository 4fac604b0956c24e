/*
 * Base for the event classes; its public isRun flag starts true.
 */
package cn.fenlavex.fenlavex.worker.event;

/**
 * 事件基类
 *
 */
public class BaseEvent {
    public boolean isRun = true;

}
