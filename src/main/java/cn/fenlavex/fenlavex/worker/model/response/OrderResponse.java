/*
 * Decodes the "result" object of a single-order reply into an OrderDetail with Gson after the
 * header parse.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.OrderDetail;

import com.google.gson.Gson;

import org.json.JSONObject;

public class OrderResponse extends BaseResponse {

  private OrderDetail orderDetails ;

public OrderDetail getOrderDetails() {
	return orderDetails;
}

public void setOrderDetails(OrderDetail orderDetails) {
	this.orderDetails = orderDetails;
}

@Override
public BaseResponse parser(JSONObject dataJson) {
	// Runs before the try, so exceptions from the shared parsing, such as a null dataJson, reach
	// the caller instead of setting the error flag.
	super.parser(dataJson);
	try {
		String strjson = dataJson.optString("result");
		if(dataJson!=null)
		orderDetails = new Gson().fromJson(strjson,OrderDetail.class);
	} catch (Exception e) {
		setError(true);
	}
	return this;
}

}
