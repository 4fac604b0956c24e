/*
 * Decodes the "result" object into a CashDetail with Gson after the common header fields are read.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.CashDetail;

import com.google.gson.Gson;

import org.json.JSONObject;

public class CashDetailResponse extends BaseResponse {
	
	private CashDetail cashDetail ;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// Called outside the try, so an exception in the shared parsing reaches the caller instead
		// of setting the error flag.
		super.parser(dataJson);
		try {
			cashDetail = new Gson().fromJson(dataJson.optString("result"), CashDetail.class);
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}

	public CashDetail getCashDetail() {
		return cashDetail;
	}

	public void setCashDetail(CashDetail cashDetail) {
		this.cashDetail = cashDetail;
	}
	
	
}
