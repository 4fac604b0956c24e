/*
 * Decodes the "result" array into a list of LossOrder with Gson, after the base header parse.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.LossOrder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class LossOrderResponse  extends BaseResponse {
	
	private List<LossOrder> order;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// Both the base parse and the decode sit in one try; a failure in either sets the error
		// flag and skips the assignment, so order stays null on a fresh instance.
		try {
			//获取响应
			super.parser(dataJson);
			//解析模块json数据
			String strjson = dataJson.optString("result");
			order= new Gson().fromJson(strjson,new TypeToken<List<LossOrder>>(){}.getType());
		} catch (Exception e) {
			setError(true);
		}

		return this;
	}

	public List<LossOrder> getOrder() {
		return order;
	}

	public void setOrder(List<LossOrder> order) {
		this.order = order;
	}
	

}
