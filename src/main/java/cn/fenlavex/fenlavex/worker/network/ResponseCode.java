/*
 * Response code values kept as strings for comparison with server replies.
 */
package cn.fenlavex.fenlavex.worker.network;

public class ResponseCode {
	public static final String SUCCESS = "0";
	public static final String START_INDEX = "2";
}
