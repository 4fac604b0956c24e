/*
 * Decodes the "result" object into an UpLoadImage with Gson after the base class reads status,
 * message and paging.
 */
package cn.fenlavex.fenlavex.worker.model.response;

import cn.fenlavex.fenlavex.worker.model.UpLoadImage;

import com.google.gson.Gson;

import org.json.JSONObject;

public class UpLoadImageResponse extends BaseResponse {
	private UpLoadImage upLoadImage;

	public UpLoadImageResponse() {
	}

	@Override
	public BaseResponse parser(JSONObject dataJson) {
		// One try covers both steps, so any failure, even in the base parse, is reported through
		// the error flag instead of thrown.
		try {
			//获取响应
			super.parser(dataJson);
			//解析模块json数据
			this.upLoadImage = new Gson().fromJson(dataJson.optString("result"),
					UpLoadImage.class);
		} catch (Exception e) {
			setError(true);
		}
		return this;
	}

	public UpLoadImage getUpLoadImage() {
		return upLoadImage;
	}

	public void setUpLoadImage(UpLoadImage upLoadImage) {
		this.upLoadImage = upLoadImage;
	}
}
