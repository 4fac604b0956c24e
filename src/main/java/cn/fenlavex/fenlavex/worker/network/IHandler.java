/*
 * Callbacks a request handler exposes: start and finish, success with parsed JSON, failure with
 * the error and an optional JSON body, upload progress, and a cancellation query.
 */
package cn.fenlavex.fenlavex.worker.network;

import org.json.JSONObject;

public interface IHandler {

	public abstract void onSuccess(JSONObject jsonObject);

	public abstract void onFailure(Throwable error, JSONObject response);

	public abstract void onFinish();

	public abstract void onStart();

	/**
	 * 通知外部status 监控
	 * */
	public abstract void onProgress(final int bytesWritten, final int totalSize);
	
	/**
	 *  对于正在进行的操作，是否取消
	 */
	public abstract boolean isCancelled();


}
