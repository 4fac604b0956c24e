/*
 * Reads the header, then decodes the "result" array into a list of ServiceItemPrice with a Gson
 * TypeToken, since a plain class literal cannot carry the generic element type.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.ServiceItemPrice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class ServicePriceResponse extends BaseResponse {
	private List<ServiceItemPrice> serviceItemPrices;

	public List<ServiceItemPrice> getServiceItemPrices() {
		return serviceItemPrices;
	}

	public void setServiceItemPrices(List<ServiceItemPrice> serviceItemPrices) {
		this.serviceItemPrices = serviceItemPrices;
	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try {
			// Malformed JSON sets the error flag; an absent "result" gives a null list without
			// one.
			String strjson = dataJson.optString("result");
			serviceItemPrices = new Gson().fromJson(strjson,
					new TypeToken<List<ServiceItemPrice>>() {
					}.getType());
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}
}
