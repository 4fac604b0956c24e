/*
 * Parses a NearWorker list reply: the base parser reads the header, then the "result" array is
 * decoded into NearWorker objects with Gson.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.NearWorker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class NearWorkerResponse extends BaseResponse {
	private List<NearWorker> nearWorkers;

	public NearWorkerResponse() {

	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// A failure in either the base parse or the Gson decode is caught here and reported
		// through the error flag, which getStatus turns into 500.
		try {
			//获取响应
			super.parser(dataJson);
			//解析模块json数据
			String strjson = dataJson.optString("result");
			nearWorkers = new Gson().fromJson(strjson,
					new TypeToken<List<NearWorker>>() {
					}.getType());
		} catch (Exception e) {
			setError(true);
		}

		return this;
	}

	public List<NearWorker> getNearWorkers() {
		return nearWorkers;
	}

	public void setNearWorkers(List<NearWorker> nearWorkers) {
		this.nearWorkers = nearWorkers;
	}
}
