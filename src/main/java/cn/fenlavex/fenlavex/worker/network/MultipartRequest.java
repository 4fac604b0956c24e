/*
 * Adapts MultipartRequestParams to a Volley request. The body is the params' HttpEntity written
 * out to bytes. The response is delivered as a string decoded with the charset named in the
 * response headers. The entity is built on the first getBody call and then cached. Until that
 * call, getBodyContentType falls back to Volley's default, so the body must be read before the
 * content type if the two are to match.
 */
package cn.fenlavex.fenlavex.worker.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class MultipartRequest extends Request<String>{
	private Response.ErrorListener errorListener = null;
	private Response.Listener<String> responseListener = null;
	private MultipartRequestParams requestParams = null;
	private HttpEntity httpEntity = null;
	
	public MultipartRequest(int method, String url,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener,
			MultipartRequestParams multiparams) {
		super(method, url, errorListener);
		this.requestParams = multiparams;
		this.errorListener = errorListener;
		this.responseListener = responseListener;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Returns an empty byte array when there are no params or getEntity returns null. An
		// IOException while writing is printed, and whatever was written up to that point is
		// returned.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (requestParams != null) {
			if (httpEntity == null) httpEntity = requestParams.getEntity();
			try {
				if (httpEntity != null) httpEntity.writeTo(bos);
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
		return bos.toByteArray();
	}
	

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
        try {
            // Falls back to the platform default charset if the named one is unsupported.
            // parseCacheHeaders adds the cache metadata.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}


	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		
		// Volley's default headers are an immutable empty map, so a fresh HashMap is returned to
		// give callers a writable map.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		return headers;
	}

	@Override
	public String getBodyContentType() {
		// Reports the entity's own content type only after getBody has built it.
		return httpEntity != null ? httpEntity.getContentType().getValue() : super.getBodyContentType();
	}
	
	@Override
	protected void deliverResponse(String response) {
		// The response listener must be non-null. The error listener may be null, and errors are
		// then dropped.
		responseListener.onResponse(response);
	}
	
	@Override
	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}

}
