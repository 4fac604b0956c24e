/*
 * Base activity that lets subclasses get a picture through Picture and receive it in
 * onGetPictureEnd. startGetPic keeps options[0] as the caller's code, puts the target File or Uri
 * into intent extras and starts Picture under the fixed request code 2222. onActivityResult turns
 * the reply back into a File, a Uri or a Bitmap and passes it on with the stored code. That code
 * is saved and restored so it survives recreation while Picture is in front. getUriToFilePath maps
 * a file or media-store Uri to a path.
 */
package cn.fenlavex.fenlavex.worker.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.io.File;

/**
 * 对基本activity适当的扩展，包括获取图片并回调函数接口等
 */
public abstract class PictureActivity extends BaseActivity implements OnGetPictureListener{
	//单次操作响应码，使单次操作顺序执行
	private int requestCode;
	private static final String KEY_REQUEST_CODE="save_mRequestCode";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores options[0] of the pending request, so a reply that arrives after recreation
		// still reports the caller's code.
		if (savedInstanceState != null) {
			requestCode=savedInstanceState.getInt(KEY_REQUEST_CODE);
		}
	}
	/**
	 * Same as the overload below, and also passes autoRotate to Picture.
	 */
	protected  void startGetPic(Object dataOut,boolean autoRotate,int...options){
		DebugLog.logd("Picture","PictureActivity startGetPic....autoRotate");
		// An options array that is too short is dropped without a callback.
		if (options.length < 2) {
			return;
		}
		// When Tool.canActionHandlable reports false for ACTION_IMAGE_CAPTURE, the user sees a
		// toast and onGetPictureEnd is not called.
		if (options[1] == PictureGetMode.PICTURE_CAMERA
				&& !Tool.canActionHandlable(getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
			Toast.makeText(getApplicationContext(), R.string.no_camera, Toast.LENGTH_LONG).show();
		} else {
			// Only one request is tracked. Starting another before the reply arrives replaces the
			// code that the reply will carry.
			requestCode = options[0];
			Intent it = new Intent(this, Picture.class);
			// A dataOut that is neither File nor Uri puts a null DATA_OUT with no type.
			if (dataOut != null) {// 源文件保存地址
				Uri outUri = null;
				if (dataOut instanceof File) {
					outUri = Uri.fromFile((File) dataOut);
					it.putExtra(PictureInterface.DATA_OUT_TYPE,
							PictureInterface.DATA_OUT_FILE);
				} else if (dataOut instanceof Uri) {
					outUri = (Uri) dataOut;
					it.putExtra(PictureInterface.DATA_OUT_TYPE,
							PictureInterface.DATA_OUT_URI);
					
				}
				it.putExtra(PictureInterface.DATA_OUT, outUri);
			}
			it.putExtra(PictureInterface.PARAM_AUTO_ROTATE,autoRotate);//旋转图片
			it.putExtra(PictureInterface.DATA_OPTIONS, options);
			startActivityForResult(it, 2222);
		}
	}
	/**
	 * Does the same as the autoRotate overload but sends no PARAM_AUTO_ROTATE extra.
	 */
	protected  void startGetPic(Object dataOut,int... options) {
		DebugLog.logd("Picture","PictureActivity startGetPic....");
		if (options.length < 2) {
			DebugLog.logd("Picture","startGetPic  options's length error");
			return;
		}
		if (options[1] == PictureGetMode.PICTURE_CAMERA
				&& !Tool.canActionHandlable(getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
			Toast.makeText(getApplicationContext(), R.string.no_camera, Toast.LENGTH_LONG).show();
		} else {
			requestCode = options[0];
			Intent it = new Intent(this, Picture.class);
			if (dataOut != null) {// 源文件保存地址
				Uri outUri = null;
				if (dataOut instanceof File) {
					outUri = Uri.fromFile((File) dataOut);
					it.putExtra(PictureInterface.DATA_OUT_TYPE,
							PictureInterface.DATA_OUT_FILE);
				} else if (dataOut instanceof Uri) {
					outUri = (Uri) dataOut;
					it.putExtra(PictureInterface.DATA_OUT_TYPE,
							PictureInterface.DATA_OUT_URI);
					
				}
				it.putExtra(PictureInterface.DATA_OUT, outUri);
			}
			it.putExtra(PictureInterface.DATA_OPTIONS, options);
			startActivityForResult(it, 2222);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		outState.putInt(KEY_REQUEST_CODE, requestCode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			DebugLog.logd("Picture","PictureActivity onActivityResult data=null");
		}
		switch (requestCode) {
		case 2222:
			if (resultCode == RESULT_OK) {
				// RESULT_OK with no intent still calls back, with a null picture.
				if (data == null) {
					onGetPictureEnd(this.requestCode,null);
					return;
				}
				/**
				 * DATA_OUT_TYPE为DATA_OUT_FILE时，Uri scheme 
				 *	必为“file”
				 */
				Object picture;
				String type=data.getStringExtra(
						PictureInterface.DATA_OUT_TYPE);
				
				// A file type is turned back into a File from the Uri path. A Uri or Bitmap comes
				// out of DATA_OUT as it is, and a reply with no DATA_OUT gives null.
				if (type != null && type.endsWith(PictureInterface.DATA_OUT_FILE)) {					
					Uri myUri = data.getParcelableExtra(PictureInterface.DATA_OUT);
					picture = new File(myUri.getPath());
				} else {
					picture = data.getParcelableExtra(PictureInterface.DATA_OUT);
				}

				// this.requestCode is the caller's code, not the 2222 parameter.
				onGetPictureEnd(this.requestCode, picture);
			} else {
				onGetPictureEnd(this.requestCode, null);
			}
			break;
		}
		DebugLog.logd("Picture","PictureActivity return onActivityResult resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected File getPhotoFile(Context context){
		return Tool.getPhotoFile(context);
	}
	/**
	 * @param uri The Uri to check.
	 * @return The Path String.
	 */

	public String getUriToFilePath(Uri uri) {
		// Returns null for a null Uri, and the path for a file Uri or one with no scheme. For a
		// content Uri it returns the DATA column of the first row. The result stays null when the
		// query gives no cursor, no row or no such column, and for any other scheme.
		if (uri == null)
			return null;

		String imagePath = null;
		String scheme = uri.getScheme();

		if (scheme == null)
			imagePath = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			imagePath = uri.getPath();

		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, filePathColumn,
					null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex > -1) {
						imagePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		}

		return imagePath;
	}
}
