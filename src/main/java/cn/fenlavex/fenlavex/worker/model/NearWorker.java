package cn.fenlavex.fenlavex.worker.model;

/**
 * 附近的师傅（附近师傅接口的一项）；应用未读取其中任何字段
 */
public class NearWorker {
}
