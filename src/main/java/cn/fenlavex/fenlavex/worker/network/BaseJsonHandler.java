/*
 * Base for JSON response callbacks. It shows an optional loading dialog when a request starts and
 * dismisses it when the request ends either way. On success it builds an instance of the
 * subclass's response type from the JSON and routes it to onStatusOk or onStatusFail according to
 * the status. On failure it shows a toast chosen from the HTTP status. The response type is taken
 * from the direct subclass's generic argument, for example new BaseJsonHandler<FooResponse>()
 * {...}; without it, onSuccess does nothing. The content type and the timeout (-1 when unset) are
 * stored here alongside the callbacks.
 */
package cn.fenlavex.fenlavex.worker.network;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

import unnamed.HandlerCancelListener;

public abstract class BaseJsonHandler<T extends BaseResponse> extends IJsonHandler {
	public String TAG = getClass().getSimpleName();

	/**
	 * Set by cancel and returned by isCancelled. Nothing here clears it, so a cancelled handler
	 * stays cancelled.
	 */
	boolean cancelled = false;
	private int timeOut = -1;
	/**
	 * Held weakly so the handler does not keep the Activity alive. Once the Activity is collected,
	 * getDialogActivity returns null and onStart shows no dialog.
	 */
	private WeakReference<Activity> dialogActivityRef;
	private boolean dialogCancelable;
	/**
	 * Created on the first onStart and reused after that. Its message, cancelability and listener
	 * therefore come from the settings in force at that first start.
	 */
	private LoadingDialog loadingDialog;
	private boolean showErrorInfo = false;
	/**
	 * -1 means the default waiting tip is shown.
	 */
	private int progressTipStringId = -1;
	private String contentType = "application/json;charset=utf-8";

    private Class<T> responseClass;

	public BaseJsonHandler() {
        initResponseType();
	}

	public BaseJsonHandler(Activity activity, boolean cancelable) {
		this.dialogActivityRef = new WeakReference<Activity>(activity);
		this.dialogCancelable = cancelable;
        initResponseType();
	}

	public BaseJsonHandler(Fragment fragment, boolean dialogCancelable) {
		if (fragment != null && fragment.getActivity() != null) {
			this.dialogActivityRef = new WeakReference<Activity>(fragment.getActivity());
		}
		this.dialogCancelable = dialogCancelable;
        initResponseType();
	}

	/**
	 * get the content type
	 * 
	 * @return the content type
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * set the content type
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * get the time_out
	 * 
	 * @return the time_out
	 */
	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * set the time_out
	 */
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * get the isShowErrorInfo
	 * 
	 * @return the isShowErrorInfo
	 */
	public boolean isShowErrorInfo() {
		return showErrorInfo;
	}

	/**
	 * set the showErrorInfo
	 */
	public void setIsShowErrorInfo(boolean isShowErrorInfo) {
		this.showErrorInfo = isShowErrorInfo;
	}

	
	public void setProgressTipStringId(int stringId){
		this.progressTipStringId = stringId;
	}
	
	// resolves the response class from the subclass's generic type argument
	private void initResponseType() {
        try {
            // Works only when the direct superclass of getClass() is BaseJsonHandler with a
            // concrete class argument. With a raw subclass, a deeper subclass or a type variable,
            // the cast throws. The exception is printed, responseClass stays null and onSuccess
            // skips parsing.
            responseClass = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
        } catch (Exception e) {
            responseClass = null;
            e.printStackTrace();
        }
    }

	public void cancel() {
		// The flag is set before the onCancel hook runs, so the hook already sees isCancelled() as
		// true.
		cancelled = true;
		onCancel();
	}
	
    @Override
	public boolean isCancelled() {
		return cancelled;
	}

	public void onCancel() {
	}
	
	@Override
	public void onStart() {
		Activity activity = getDialogActivity();
		if(activity != null){
			// The dialog is built once. Later starts only show it again with Tool.showDialog.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity);
				if(progressTipStringId != -1){
					loadingDialog.setMessage(progressTipStringId);
				}else{
					loadingDialog.setMessage(R.string.tip_waiting);
				}
				loadingDialog.setCancelable(dialogCancelable);
				// The dialog's cancel listener is given this handler.
				loadingDialog.setOnCancelListener(new HandlerCancelListener(this));
			}
            Tool.showDialog(activity, loadingDialog);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// The dialog is dismissed before the toast is chosen, so it closes on every failure path.
		onFinish();
		DebugLog.logd("BaseJsonHandler", "onFailure() called");
		if(error instanceof HttpResponseException){
			HttpResponseException httpResponseException = (HttpResponseException)error;
			int statusCode = httpResponseException.getStatusCode();
			// A status of 413 gets the file-too-large tip. Any other status of 100 or more gets
			// the request-failed tip, so 500 shows request failed. Errors that are not HTTP
			// errors, or carry a status below 100, fall through to the connection-error tip.
			if(statusCode == 413){
				String tip = BaseApplication.getAppContext().getString(R.string.tip_file_tolarger);
				ToastUtil.toast(BaseApplication.getAppContext(), tip, Toast.LENGTH_SHORT);
				return;
			}else if(statusCode >= 100){
				String tip = BaseApplication.getAppContext().getString(R.string.tip_request_failed);
				ToastUtil.toast(BaseApplication.getAppContext(), tip, Toast.LENGTH_SHORT);
				return;
			}
		}
		
		String tip = BaseApplication.getAppContext().getString(R.string.service_conect_erro);
		ToastUtil.toast(BaseApplication.getAppContext(), tip, Toast.LENGTH_SHORT);
	}
	
    @Override
	public void onSuccess(JSONObject jsonObject) {
        onFinish();

        try {
            if (responseClass != null) {
                // newInstance needs an accessible no-argument constructor. If that fails, the
                // stack trace is printed and neither status callback runs.
                T response = responseClass.newInstance();
                response.parser(jsonObject);
                // The parsed status decides the branch: onStatusOk when isSuccess accepts it,
                // otherwise the optional onStatusFail hook.
                if (isSuccess(response)) {
                    DebugLog.logd("BaseJsonHandler", "onStatusOk() called");
                    onStatusOk(response);
                }else{
                    DebugLog.logd("BaseJsonHandler", "onStatusFail() called");
                    onStatusFail(response);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

	}


    public abstract void onStatusOk(T response);

    public void onStatusFail(T response){}


		
	//final callback
	@Override
	public final void onFailure(Throwable error, JSONObject response) {
		// Subclasses receive failure content as a string. A null JSON body becomes the empty
		// string.
		String result = response == null ? "" : response.toString();
		onFailure(error, result);
	}
	
	@Override
	public void onFinish() {
		DebugLog.logd("BaseJsonHandler", "onFinish() called");
		// Does nothing if onStart never created a dialog. Any exception thrown by dismiss is
		// printed and ignored.
		if(loadingDialog != null){
			try {
				loadingDialog.dismiss();
				DebugLog.logd("mRequestDialog dismiss() called");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Activity getDialogActivity() {
		return dialogActivityRef != null ? dialogActivityRef.get() : null;
	}

	public static boolean isSuccess(BaseResponse response) {
		// A null response counts as failure. Otherwise the status is turned into its decimal text
		// and must begin with ResponseCode.START_INDEX.
		return response != null && String.valueOf(response.getStatus()).startsWith(ResponseCode.START_INDEX);
	}

}
