/*
 * Decodes the "result" object into a User with Gson; the base parse runs outside the try, so only
 * decode failures become the error flag.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.User;

import com.google.gson.Gson;

import org.json.JSONObject;

public class UserResponse extends BaseResponse {
	private User user;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try {
			this.user = new Gson().fromJson(dataJson.optString("result"),
					User.class);
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
