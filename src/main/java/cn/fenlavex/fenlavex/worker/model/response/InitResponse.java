/*
 * Decodes the "result" object into an InitEntity with Gson after the base parser reads the header.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.InitEntity;

import com.google.gson.Gson;

import org.json.JSONObject;

public class InitResponse extends BaseResponse {
	
	private InitEntity entity;

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// The base call is inside the try, so its failures also end as the error flag rather than
		// a thrown exception.
		try {
			//获取响应
			super.parser(dataJson);
			//解析模块json数据
			entity = new Gson().fromJson(dataJson.optString("result"), InitEntity.class);
		} catch (Exception e) {
			setError(true);
		}

		return this;
	}

	public InitEntity getEntity() {
		return entity;
	}

	public void setEntity(InitEntity entity) {
		this.entity = entity;
	}

	
}
