/*
 * A singleton that sends HTTP calls through Volley and reports each result to a BaseJsonHandler.
 * Every public request method calls handler.onStart, checks connectivity, and when offline calls
 * onFailure without queuing anything; otherwise it builds one of the inner Request subclasses,
 * tags it with its URI and adds it to the shared async queue. The request classes attach the
 * common X-MQ headers through addHeaders, and the form-style ones add the stored token as a
 * parameter, moving parameters into the query string for GET. The string, JSON and multipart
 * requests read X-MQ-TIMESTAMP into the application's server time before the listener classes turn
 * the body into a JSONObject for onSuccess or onFailure. A second queue serves the blocking
 * requestSync path.
 */
package cn.fenlavex.fenlavex.worker.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.Tool;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AllRequestFilter;

public class NetWorkService {

    /**
     * Created eagerly when the class loads, so the constructor's work (queues, WebView) runs on
     * whichever thread first touches NetWorkService.
     */
    private static final NetWorkService INSTANCE = new NetWorkService();
    private static final String SCHEME_HTTPS = "https";
    /**
     * Used whenever a handler reports -1 from getTimeOut.
     */
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private RequestQueue requestQueue;
    private Context context;
    /**
     * Only requestSync adds to this queue; cancelAllRequest does not reach it.
     */
    private RequestQueue syncRequestQueue;
    /**
     * Read once in the constructor and sent as User-Agent on every request.
     */
    private String userAgent;
    /**
     * Sent unchanged as the X-MQ-Identitier header.
     */
    private String identifier = "APPQ.VENDOR.EXAMPLE-1.0@2015/Leviticus";

    public static NetWorkService getInstance() {
        return INSTANCE;
    }



    /**
     * Needs BaseApplication.getInstance() to exist already, and because it builds a WebView it
     * must run on the main thread.
     */
    private NetWorkService() {
        /**
         * Volley debug
         */
        VolleyLog.DEBUG = true;
        // The application context outlives any Activity, so the singleton holds no screen alive.
        this.context = BaseApplication.getInstance().getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);
        syncRequestQueue = Volley.newRequestQueue(context);
        // The WebView exists only to read the platform's default user agent string and is
        // destroyed straight after.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();

    }

    /**
     * Adds the token only when one is stored, replacing any "token" key already present; the map
     * passed in is changed in place, so a caller's own map gains the key.
     */
    private void addToken(Map<String, String> params) {
        if (!TextUtils.isEmpty(PreferenceWrapper.get("token", ""))) {
            params.put("token", PreferenceWrapper.get("token", ""));
        }
    }

    /**
     * Form-style request: params go into the URL for GET or the body otherwise, the reply text
     * must be JSON, and the handler's content type is used as the Content-Type header.
     */
    public <T> void remoteApiRequest(int method,
                                     String methodUri,
                                     final Map<String, String> params,
                                     final BaseJsonHandler handler) {
        handler.onStart();

        // Offline calls still see onStart followed by onFailure with the localized message; the
        // toast appears only if the handler asks for error display.
        if (!Tool.hasInternet(context)) {
            String error = context.getString(R.string.service_conect_erro);
            if (handler.isShowErrorInfo())
                Tool.showImageToast(context, error, R.drawable.ico_prompt_pop_mark);

            handler.onFailure(new VolleyError(error), error);
            return;
        }
        ParamStringRequest<T> stringRequest = new ParamStringRequest<T>(method, methodUri, params,
                handler);
        // Tagging with the URI lets the queue cancel requests by endpoint.
        stringRequest.setTag(methodUri);
        // The handler's timeout is in milliseconds; with Volley's default single retry and backoff
        // multiplier 1, a 15000 ms timeout becomes 30000 ms on the retry.
        if (handler.getTimeOut() != -1) {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(handler.getTimeOut(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            stringRequest.setRetryPolicy(
                    new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        requestQueue.add(stringRequest);

        return;
    }

    /**
     * The JSONObject is sent as the request body; the reply is parsed by Volley into a JSONObject
     * before it reaches the handler.
     */
    public <T> void remoteApiRequestJson(int method,
                                     String methodUri,
                                     final JSONObject params,
                                     final BaseJsonHandler handler) {
        handler.onStart();

        if (!Tool.hasInternet(context)) {
            String error = context.getString(R.string.service_conect_erro);
            if (handler.isShowErrorInfo())
                Tool.showImageToast(context, error, R.drawable.ico_prompt_pop_mark);

            handler.onFailure(new VolleyError(error), error);
            return;
        }
        JsonObjectParamRequest jsonRequest = new JsonObjectParamRequest(method, methodUri, params, handler);
        jsonRequest.setTag(methodUri);
        if (handler.getTimeOut() != -1) {
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(handler.getTimeOut(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            jsonRequest.setRetryPolicy(
                    new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        requestQueue.add(jsonRequest);

        return;
    }

    /**
     * Sends raw bytes as the body; the handler's content type, if non-empty, labels them.
     */
    public <T> void remoteApiRequestForByte(int method,
                                     String methodUri,
                                     final byte[] body,
                                     final BaseJsonHandler handler) {
        handler.onStart();

        if (!Tool.hasInternet(context)) {
            String error = context.getString(R.string.service_conect_erro);
            if (handler.isShowErrorInfo())
                Tool.showImageToast(context, error, R.drawable.ico_prompt_pop_mark);

            handler.onFailure(new VolleyError(error), error);
            return;
        }
        ByteArrayRequest req = new ByteArrayRequest(method, methodUri, body, handler);
        req.setTag(methodUri);
        if (handler.getTimeOut() != -1) {
            req.setRetryPolicy(new DefaultRetryPolicy(handler.getTimeOut(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            req.setRetryPolicy(
                    new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        requestQueue.add(req);

        return;
    }

    /**
     * Blocks the calling thread for up to 10 seconds and then parses the reply into
     * responseEntity; without connectivity it returns null at once.
     */
    private <T extends BaseResponse> T requestSync(int requestMethod,
                                                   String methodUri,
                                                   Map<String, String> sendParams, T responseEntity,
                                                   String contenttype) throws JSONException {

        if (!Tool.hasInternet(context)) {
            return null;
        }
        RequestFuture<String> future = RequestFuture.newFuture();
        HtmlStringRequest request = new HtmlStringRequest(requestMethod, methodUri, future, future, sendParams, contenttype);
        // The future must know its request so that cancelling the future also cancels the queued
        // request.
        future.setRequest(syncRequestQueue.add(request));
        String response = "";
        // On a timeout or failure the trace is printed and response stays empty, so the JSONObject
        // constructor below throws JSONException to the caller.
        try {
            response = future.get(10L * 1000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject(response);
        return (T) responseEntity.parser(json);
    }

    /**
     * Builds a multipart body from text fields and files; no retry policy is set here, so Volley's
     * own default timeout applies.
     */
    public <T> void remoteFileUploadRequest(int method,
                                            String methodUri,
                                            final Map<String, String> params,
                                            final Map<String, File> files,
                                            final BaseJsonHandler handler) {
        handler.onStart();

        if (!Tool.hasInternet(context)) {
            String error = context.getString(R.string.service_conect_erro);
            // Unlike the other methods, the toast shows here whatever isShowErrorInfo returns.
            Tool.showImageToast(context, error, R.drawable.ico_prompt_pop_mark);
            handler.onFailure(new VolleyError(error), error);
            return;
        }

        MultipartRequestParams multipartRequestParams = new MultipartRequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartRequestParams.put(entry.getKey(), entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // A missing file ends the whole upload with onFailure before anything is queued,
                // even if earlier parts were added.
                try {
                    multipartRequestParams.put(entry.getKey(), entry.getValue());
                } catch (FileNotFoundException e) {
                    handler.onFailure(e, e.getMessage());
                    return;
                }
            }
        }
        MultipartUploadRequest<T> multipartUploadRequest = new MultipartUploadRequest<>(method,
                methodUri, multipartRequestParams, handler);
        multipartUploadRequest.setTag(methodUri);
        requestQueue.add(multipartUploadRequest);
    }

    /**
     * Volley calls this on the main thread with the body it has already parsed as JSON.
     */
    class JsonSuccessListener implements Response.Listener<JSONObject> {

        private BaseJsonHandler handler;

        public JsonSuccessListener(final BaseJsonHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onResponse(JSONObject response) {
            handler.onSuccess(response);
        }
    }


    class StringSuccessListener implements Response.Listener<String> {

        private BaseJsonHandler handler;

        public StringSuccessListener(BaseJsonHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onResponse(String response) {
            // Any non-JSON reply, including an empty body, turns into onFailure carrying the
            // JSONException.
            try {
                JSONObject jsonObject = new JSONObject(response);
                handler.onSuccess(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.onFailure(e, e.getMessage());
            }
        }
    }

    class ErrorHandlerListener implements Response.ErrorListener {

        private BaseJsonHandler handler;

        public ErrorHandlerListener(BaseJsonHandler handler) {
            this.handler = handler;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onErrorResponse(VolleyError error) {
            // Neither branch does anything, so every error type reaches onFailure the same way.
            if (error instanceof TimeoutError && handler.isShowErrorInfo()) {
            } else if (error instanceof AuthFailureError) {
            }

            // getMessage can be null for Volley errors that carry no text, so handlers must accept
            // a null message.
            handler.onFailure(error, error.getMessage());
        }
    }

    /**
     * String request used by requestSync; the future serves as both its listener and error
     * listener.
     */
    class HtmlStringRequest extends StringRequest {

        private Map<String, String> params;
        private String contentType = "text/html";

        public HtmlStringRequest(int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener, Map<String, String> params, String contentType) {
            super(method, url, listener, errorListener);
            this.params = params;
            if (params == null) {
                this.params = new HashMap<String, String>();
            }
            // The token has to be added before the URL rewrite, otherwise a GET would go out
            // without it in the query string.
            addToken(this.params);
            updateUrlForGetMethod();
        }

        /**
         * GET 请求的参数拼在 url 上
         */
        private void updateUrlForGetMethod() {
            // setRedirectUrl replaces what getUrl reports while getOriginUrl still returns the
            // address given to the constructor.
            setRedirectUrl(urlForGetMethod(getMethod(), getOriginUrl(), params));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Content-Type is set before addHeaders, which never writes that key, so it survives.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", contentType);
            addHeaders(headers);
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return this.params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // A present timestamp must be numeric, since Long.parseLong throws on anything else.
            String timestamp = response.headers.get("X-MQ-TIMESTAMP");
            if (!TextUtils.isEmpty(timestamp)) {
                BaseApplication.setServerTime(Long.parseLong(timestamp));
            }
            return super.parseNetworkResponse(response);
        }
    }

    /**
     * Its body comes from the JSONObject, so JsonRequest supplies its JSON content type; only the
     * shared headers are added here.
     */
    class JsonObjectParamRequest extends JsonObjectRequest {

        private Map<String, String> params = new HashMap<String, String>();

        public JsonObjectParamRequest(int method, String url, JSONObject jsonRequest,
                                      BaseJsonHandler handler) {
            super(method, url, jsonRequest, new JsonSuccessListener(handler),
                    new ErrorHandlerListener(handler));
            addToken(params);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            addHeaders(headers);
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return this.params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            String timestamp = response.headers.get("X-MQ-TIMESTAMP");
            if (!TextUtils.isEmpty(timestamp)) {
                BaseApplication.setServerTime(Long.parseLong(timestamp));
            }
            return super.parseNetworkResponse(response);
        }
    }

    /**
     * The upload's Content-Type comes from the handler, unlike the multipart body it describes.
     */
    class MultipartUploadRequest<T> extends MultipartRequest {

        private BaseJsonHandler handler;

        public MultipartUploadRequest(int method, String url, MultipartRequestParams params,
                                      BaseJsonHandler handler) {
            super(method, url, new StringSuccessListener(handler), new ErrorHandlerListener(handler),
                    params);
            this.handler = handler;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", handler.getContentType());
            addHeaders(headers);
            return headers;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String timestamp = response.headers.get("X-MQ-TIMESTAMP");
            if (!TextUtils.isEmpty(timestamp)) {
                BaseApplication.setServerTime(Long.parseLong(timestamp));
            }
            return super.parseNetworkResponse(response);
        }
    }

    /**
     * The request behind remoteApiRequest; params may be null and are then replaced with an empty
     * map.
     */
    class ParamStringRequest<T> extends StringRequest {

        private Map<String, String> params;
        private BaseJsonHandler handler;

        public ParamStringRequest(int method, String url, Map<String, String> params,
                                  BaseJsonHandler handler) {
            super(method, url, new StringSuccessListener(handler), new ErrorHandlerListener(handler));
            this.handler = handler;
            this.params = params;
            if (params == null) {
                this.params = new HashMap<String, String>();
            }
            // Order matters: token first, then the GET URL rewrite, then logging, so the log shows
            // the final parameter set.
            addToken(this.params);
            updateUrlForGetMethod();
            printParams(url, this.params);
        }

        /**
         * GET 请求的参数拼在 url 上
         */
        private void updateUrlForGetMethod() {
            setRedirectUrl(urlForGetMethod(getMethod(), getOriginUrl(), params));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", handler.getContentType());
            addHeaders(headers);
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return this.params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String timestamp = response.headers.get("X-MQ-TIMESTAMP");
            if (!TextUtils.isEmpty(timestamp)) {
                BaseApplication.setServerTime(Long.parseLong(timestamp));
            }
            return super.parseNetworkResponse(response);
        }
    }

    /**
     * Works on the raw response bytes; unlike the other request classes it ignores X-MQ-TIMESTAMP.
     */
    class ByteArrayRequest extends Request<byte[]> {
        private byte[] body;
        private BaseJsonHandler handler;

        /**
         * The bytes are decoded with the platform default charset. If they are not JSON, the
         * handler gets onFailure with the JSONException.
         */
        protected void handleBytes(byte[] body) {
            // A null handler makes the response silently dropped.
            if(handler != null) {
                try {
                    JSONObject jo = new JSONObject(new String(body));
                    handler.onSuccess(jo);
                } catch(JSONException e) {
                    e.printStackTrace();
                    handler.onFailure(e, e.getMessage());
                }
            }
        }

        @Override
        protected void deliverResponse(byte[] o) {
            handleBytes(o);
        }

        public ByteArrayRequest(int method, String url, byte[] body, final BaseJsonHandler handler) {
            super(method, url, new ErrorHandlerListener(handler));
            this.handler = handler;
            this.body = body;
        }

        @Override
        public String getBodyContentType() {
            // Falls back to Volley's default form content type when the handler gives none.
            return !TextUtils.isEmpty(handler.getContentType())?handler.getContentType():super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return this.body;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // A 200 reply is passed on with a null cache entry, so Volley stores nothing in its
            // cache.
            return (response == null || response.statusCode != 200) ? null : Response.success(response.data, null);
        }

        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            addHeaders(headers);
            return headers;
        }
    }


    /**
     * X-MQ-Token is always sent, as an empty string when no token is stored, while X-MQ-Channel is
     * left out entirely when the channel is empty.
     */
    private Map<String, String> addHeaders(Map<String, String> headers) {
        headers.put("Charset", "UTF-8");
        headers.put("X-MQ-Token", PreferenceWrapper.get("token", ""));
        headers.put("X-MQ-Version", BaseApplication.getInstance().getSystemInfo().getVersion());
        headers.put("X-MQ-OSVersion", BaseApplication.getInstance().getSystemInfo().getOs());
        headers.put("X-MQ-IMEI", BaseApplication.getInstance().getSystemInfo().getUniqid());
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSystemInfo().getChannel())) {
            headers.put("X-MQ-Channel", BaseApplication.getInstance().getSystemInfo().getChannel());
        }
        headers.put("X-MQ-OS", "Android");
        headers.put("User-Agent", userAgent);
        headers.put("X-MQ-Identitier", identifier);
        return headers;
    }




    /**
     * 接口参数生成
     */
    public static Map<String, String> generalParams(String... keyvalues) {
        // Expects alternating key and value arguments, e.g. ("page", "1", "uid", "null") gives
        // {page=1} because the literal string "null" is dropped; a repeated key keeps its last
        // value, and an odd count throws ArrayIndexOutOfBoundsException on the missing value.
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyvalues.length; i += 2) {
            String key = keyvalues[i];
            String value = keyvalues[i + 1];
            if (!"null".equals(value)) {
                params.put(key, value);
            }
        }
        return params;
    }



    /**
     * GET 请求把参数编码后拼在 url 后面, 其他请求的参数放在请求体里, url 不变
     */
    static String urlForGetMethod(int method, String url, Map<String, String> params) {
        // Non-GET requests and empty parameter maps keep the URL untouched.
        if (method != Request.Method.GET || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this path is not expected to run.
            throw new RuntimeException(e);
        }
        // Strips the trailing "&" left by the last pair.
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Builds a readable URL for the debug log only; it does not encode values and does not affect
     * the request.
     */
    public static void printParams(String url, Map params) {
        StringBuffer strBuffer = new StringBuffer(url);
        if (!params.isEmpty()) {
            strBuffer.append("?");
            for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                // the session token is masked so it does not end up in the log
                Object value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
                strBuffer.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        DebugLog.logd("URL Request:------------>" + strBuffer.toString());
    }

    /**
     * Only the async queue is cancelled, with AllRequestFilter deciding which requests match.
     */
    public void cancelAllRequest() {
        requestQueue.cancelAll(new AllRequestFilter(this));
    }
}
