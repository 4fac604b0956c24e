/*
 * Parses the login reply: the base parser reads the header, then "result" becomes a Login and the
 * top-level "nbCode" is kept as a string.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.Login;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * @ClassName: LoginResponse
 * @Description: 登录请求后服务器返回的
 * 
 */
public class LoginResponse extends BaseResponse {

	private Login loginInfo;
	private String nbCode;

	public Login getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(Login loginInfo) {
		this.loginInfo = loginInfo;
	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try {
			Gson gson = new Gson();

			// Login is decoded only when "result" is a JSON object; a string, array or absent
			// value leaves loginInfo null without an error.
			if (dataJson.optJSONObject("result") != null) {
				loginInfo = gson.fromJson(dataJson.optString("result"),
						Login.class);
			}

			// optString gives an empty string, not null, when "nbCode" is missing.
			nbCode = dataJson.optString("nbCode");

		} catch (Exception e) {
			e.printStackTrace();
			setError(true);
		}

		return this;
	}

	public String getNbCode() {
		return nbCode;
	}

	public void setNbCode(String nbCode) {
		this.nbCode = nbCode;
	}
}
