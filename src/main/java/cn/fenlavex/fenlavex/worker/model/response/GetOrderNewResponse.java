/*
 * Reads the common header, then maps the "result" array onto a list of NowOrder with Gson.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.NowOrder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GetOrderNewResponse extends BaseResponse {
	private List<NowOrder> nowOrders;

	public List<NowOrder> getNowOrders() {
		return nowOrders;
	}

	public void setNowOrders(List<NowOrder> nowOrders) {
		this.nowOrders = nowOrders;
	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try {
			// No emptiness check here: a missing "result" becomes an empty string, which Gson
			// turns into null, so nowOrders is null with no error flag.
			String strjson = dataJson.optString("result");
			nowOrders = new Gson().fromJson(strjson,
					new TypeToken<List<NowOrder>>() {
					}.getType());
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}
}
