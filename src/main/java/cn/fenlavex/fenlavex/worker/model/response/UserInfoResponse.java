/*
 * Decodes the "result" object into a UserInfo with Gson after the header parse; base-parse
 * exceptions propagate, while decode failures set the error flag.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.UserInfo;

import com.google.gson.Gson;

import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse {
   UserInfo userInfo;

public UserInfo getUserInfo() {
	return userInfo;
}

@Override
public BaseResponse parser(JSONObject dataJson) {
	super.parser(dataJson);
	try{
		String strjson = dataJson.optString("result");
		if (dataJson!=null){
			userInfo = new Gson().fromJson(strjson, UserInfo.class);
		}
	}catch (Exception e){
		setError(true);
	}
	return this;
}
	
}
