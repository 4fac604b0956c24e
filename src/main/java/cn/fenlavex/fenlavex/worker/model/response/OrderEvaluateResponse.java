/*
 * Decodes the "result" object into an OrderEvaluate with Gson after the base header parse.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.OrderEvaluate;

import com.google.gson.Gson;

import org.json.JSONObject;

public class OrderEvaluateResponse  extends BaseResponse{
    OrderEvaluate orderEvaluate;

	public OrderEvaluate getOrderEvaluate() {
		return orderEvaluate;
	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try{
			// A missing "result" yields an empty string, which Gson decodes to null, so
			// orderEvaluate can be null without the error flag.
			String strjson = dataJson.optString("result");
			if (dataJson!=null){
				orderEvaluate = new Gson().fromJson(strjson, OrderEvaluate.class);
			}
		}catch (Exception e){
			setError(true);
		}
		return this;
	}
}
