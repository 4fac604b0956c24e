/*
 * Maps the "result" array of an order list reply onto OrderDetail objects with Gson, after reading
 * the header.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.OrderDetail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class MyOrderResponse extends BaseResponse {

  private List<OrderDetail> orderList ;

public List<OrderDetail> getOrderList() {
	return orderList;
}

public void setOrderList(List<OrderDetail> orderList) {
	this.orderList = orderList;
}

@Override
public BaseResponse parser(JSONObject dataJson) {
	super.parser(dataJson);
	try {
		// optString turns an array value into its JSON text, which Gson then reads as
		// List<OrderDetail>; a missing key gives an empty string and a null list.
		String strjson = dataJson.optString("result");
		
		orderList = new Gson().fromJson(strjson,new TypeToken<List<OrderDetail>>(){}.getType());
	} catch (Exception e) {
		setError(true);
	}
	return this;
}

}
