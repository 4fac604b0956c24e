/*
 * Base type for server replies: parser reads status, message and paging counts from the JSON
 * envelope, broadcasts a logout on status 401 and returns itself. Subclasses call super.parser
 * first and then decode "result", setting the error flag on failure, which changes what getStatus
 * and getMessage report afterwards.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import android.content.Intent;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseResponse implements Serializable{
	private static final long serialVersionUID = 1600191459108639460L;// 序列化uid
	/**
	 * Stays -1 until parser runs; optInt gives 0 when the key is absent, so a parsed reply without
	 * "status" reports 0.
	 */
	private int status = -1;// 状态码
	private String message;// 消息
	private boolean error;

	/**
	 * Paging fields: parser fills only totalElements, lastPage and totalPages; sort, page, size,
	 * direction and firstPage change only through their setters.
	 */
	private int totalElements;
	private boolean lastPage;
	private int totalPages;
	private String sort;
	private int page;
	private int size;
	private String direction;
	private boolean firstPage;

	public BaseResponse() {
	}

	public BaseResponse parser(JSONObject dataJson) {
		Log.d("response json", dataJson.toString());
		status = dataJson.optInt("status");
		message = dataJson.optString("message");
		totalElements = dataJson.optInt("totalElements");
		lastPage = dataJson.optBoolean("lastPage");
		totalPages = dataJson.optInt("totalPages");
		// 发送登出广播
		if (status == 401) {
			Intent intent = new Intent();
			intent.setAction("logout_action");
			BaseApplication.getAppContext().sendBroadcast(intent);
		}
		return this;
	}

	/**
	 * With error set, this call overwrites status with 500 and message with a fixed parse-failure
	 * text, so getMessage shows that text only after getStatus has been called.
	 */
	public int getStatus() {
		if (error) {
			status = 500;
			message = "协议解析异常";
		}
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setTotalElements(int totalElements) {
		this.totalElements = totalElements;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public String getSort() {
		return sort;
	}

	public int getPage() {
		return page;
	}

	public String getDirection() {
		return direction;
	}

	public int getTotalElements() {
		return totalElements;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getSize() {
		return size;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	
}
