/*
 * Adds day, hour and minute strings, as public fields, to the create-order request.
 */
package cn.fenlavex.fenlavex.worker.model;

public class LocalReqCreateOrderModel extends ReqCreateOrderModel{
    public String day;
    public String hour;
    public String minute;
}
