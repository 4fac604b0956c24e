/*
 * Turns the "result" array into a Message list through a Gson TypeToken, once the base class has
 * read status and paging.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.model.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GetOrderBulletinResponse extends BaseResponse {
	List<Message> messageList;

	public List<Message> getMessageList() {
		return messageList;
	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		super.parser(dataJson);
		try {
			String strjson = dataJson.optString("result");
			// When optString yields an empty string the list is left untouched and stays null, so
			// callers must check for null before iterating.
			if (!TextUtils.isEmpty(strjson)) {
				messageList = new Gson().fromJson(strjson,
						new TypeToken<List<Message>>() {
						}.getType());
			}

		} catch (Exception e) {
			setError(true);
		}
		return this;
	}

}
