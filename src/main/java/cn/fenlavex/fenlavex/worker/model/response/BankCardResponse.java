/*
 * Parses a reply whose "result" holds one object into a BankCard with Gson, after the shared
 * header fields are read.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.BankCard;

import com.google.gson.Gson;

import org.json.JSONObject;

public class BankCardResponse extends BaseResponse {
	
	private BankCard bankCard;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// The base call sits inside the try, so its exceptions, such as one from a null dataJson,
		// also set the error flag.
		try {
			//获取响应
			super.parser(dataJson);
			//解析模块json数据
			bankCard = new Gson().fromJson(dataJson.optString("result"), BankCard.class);
		} catch (Exception e) {
			setError(true);
		}

		return this;
	}

	public BankCard getBankCard() {
		return bankCard;
	}

	public void setBankCard(BankCard bankCard) {
		this.bankCard = bankCard;
	}

	
	

}
