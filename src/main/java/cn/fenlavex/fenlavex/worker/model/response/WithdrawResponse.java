/*
 * Decodes the "result" object into a WithdrawDeail with Gson after the header parse, leaving the
 * field unset and setting the error flag if decoding throws.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.WithdrawDeail;

import com.google.gson.Gson;

import org.json.JSONObject;

public class WithdrawResponse  extends BaseResponse{
    

    
   private  WithdrawDeail withdrawDeail;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try {
			withdrawDeail = new Gson().fromJson(dataJson.optString("result"), WithdrawDeail.class);
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}

	public WithdrawDeail getWithdrawDeail() {
		return withdrawDeail;
	}
	   
}
