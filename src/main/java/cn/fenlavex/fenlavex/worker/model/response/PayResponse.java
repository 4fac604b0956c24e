/*
 * Decodes the "result" object into a Pay with Gson; an exception in either the header parse or the
 * decode sets the error flag.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.Pay;

import com.google.gson.Gson;

import org.json.JSONObject;

public class PayResponse extends BaseResponse {

	private Pay pay;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		try {
			// 获取响应
			super.parser(dataJson);
			// 解析模块json数据
			pay = new Gson().fromJson(dataJson.optString("result"), Pay.class);
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}

	public Pay getPay() {
		return pay;
	}
}
