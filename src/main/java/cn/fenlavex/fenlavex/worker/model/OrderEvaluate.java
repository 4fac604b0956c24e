package cn.fenlavex.fenlavex.worker.model;

/**
 * 报价接口返回的数据；应用只传递它，不读取其中任何字段
 */
public class OrderEvaluate {
}
