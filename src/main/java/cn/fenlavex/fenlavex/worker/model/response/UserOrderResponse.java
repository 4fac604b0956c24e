/*
 * Decodes the "result" array into a list of UserOrder with Gson after the base header parse.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.UserOrder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class UserOrderResponse extends BaseResponse {

  private List<UserOrder> order ;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// Exceptions from either step are caught and set the error flag; an absent "result" gives
		// a null order list with no error.
		try {
			//获取响应
			super.parser(dataJson);
			//解析模块json数据
			String strjson = dataJson.optString("result");
			order= new Gson().fromJson(strjson,new TypeToken<List<UserOrder>>(){}.getType());
		} catch (Exception e) {
			setError(true);
		}

		return this;
	}

	public List<UserOrder> getOrder() {
		return order;
	}

	public void setOrder(List<UserOrder> order) {
		this.order = order;
	}
  
}
