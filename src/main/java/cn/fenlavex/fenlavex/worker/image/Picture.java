/*
 * Runs as a short-lived activity that gets one picture for its caller and then finishes. onCreate
 * reads an int[] of options and an output target (a File or a Uri) from the intent. launchPicker
 * then starts the camera, the gallery picker, the picker with crop or the system crop, each under
 * its own request code. onActivityResult turns what comes back into output, which may be a File, a
 * Uri or a Bitmap, and returns it tagged with its PictureInterface type. The crop size and a Uri
 * output are kept across recreation through onSaveInstanceState.
 */
package cn.fenlavex.fenlavex.worker.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Picture extends Activity{
	//调用系统摄像头
	private static final int requestCamera = 1000;
	//调用系统相册
	private static final int requestGallery = 1001;
	//调用系统裁剪图片
	private static final int requestSysCrop = 1002;
	//调用摄像头并裁切
	private static final int requestCameraCrop = 1003;
	//选择图片并裁切
	private static final int requestPickCrop = 1004;
	//通过API获取图片
	private static final int requestApi = 1005;
	
	/**数据处理对象  类型：{@link File}  {@link Uri}(Scheme：'file'or'content')  {@link Bitmap}*/
	private Object output;
	/**裁切图片的宽*/
	private int savedWidth = 0;
	/**裁切图片的高*/
	private int savedHeight = 0;
	/**savedWidth对应的key*/
	private static final String KEY_SAVE_WIDTH = "save_width";
	/**savedHeight对应的key*/
	private static final String KEY_SAVE_HEIGHT = "save_height";
	/**output为Uri时（如系统裁切的输出文件）对应的key*/
	private static final String KEY_SAVE_OUTPUT = "save_output";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The options layout is read in launchPicker. The intent extras are read again on every
		// creation, so output is rebuilt before any saved state replaces it.
		int[] options = getIntent().getIntArrayExtra(PictureInterface.DATA_OPTIONS);
		String outType = getIntent().getStringExtra(PictureInterface.DATA_OUT_TYPE);
		Uri dataOut = getIntent().getParcelableExtra(PictureInterface.DATA_OUT);
		// A type ending in DATA_OUT_FILE makes output a File built from the Uri path, and any
		// other type keeps the Uri as it is. With no type, output stays null even when a Uri was
		// sent.
		if(outType!=null){
			//if data type is File
			if(outType.endsWith(PictureInterface.DATA_OUT_FILE)){
				output = new File(dataOut.getPath());
			}else{
				output=dataOut;
			}
		}else{
			output = null;
		}
		// Launch only on first creation; after recreation the picker is still open and its result
		// comes to onActivityResult. The crop size and a Uri output (the system crop's file) are
		// saved; any other output is rebuilt from the intent.
		if(savedInstanceState==null){
			launchPicker(options);
		}else{
			savedWidth = savedInstanceState.getInt(KEY_SAVE_WIDTH);
			savedHeight = savedInstanceState.getInt(KEY_SAVE_HEIGHT);
			if(savedInstanceState.containsKey(KEY_SAVE_OUTPUT)){
				output = savedInstanceState.getParcelable(KEY_SAVE_OUTPUT);
			}
		}
		DebugLog.logd("Picture", "onCreate......");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Runs when the activity goes to the background behind the picker, so the sizes set in
		// launchPicker still reach onActivityResult if the process is recreated.
		outState.putInt(KEY_SAVE_WIDTH,savedWidth);
		outState.putInt(KEY_SAVE_HEIGHT,savedHeight);
		if(output instanceof Uri){
			outState.putParcelable(KEY_SAVE_OUTPUT,(Uri)output);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {	
		DebugLog.logd("Picture", "onDestroy.....");
		super.onDestroy();
	}

	/**
	 * Reads options as [1] the get mode, [2] the crop mode (ORIGINAL when absent), then
	 * mode-specific sizes; options[0] is not read here, because PictureActivity keeps it as its
	 * own code. For example, {id, PICTURE_GALLERY, CROP, 2, 3, 600, 900} crops at 2:3 to 600x900,
	 * while a shorter array falls back to the PictureSize defaults of 1:1 and 800x800.
	 */
	private void launchPicker(int... options){
		Intent intent;
		int n = options.length;
		int aspectX,aspectY,outputX,outputY;
		// With fewer than two entries there is no get mode, so the activity ends without setting a
		// result and the caller sees RESULT_CANCELED.
		if (n < 2) {
			DebugLog.logd("startGetPic  options's length error");
			finish();
			return;
		}
		int way = options[1];
		int cropMode = n>2?options[2]:PictureCropMode.ORIGINAL;
		switch (way) {
		case PictureGetMode.PICTURE_CAMERA:
			// The camera writes to the path given in EXTRA_OUTPUT, so only a File target is
			// accepted here; a Uri target ends the activity.
			if(output==null||!(output instanceof File)){
				DebugLog.logd("startGetPic data type is not File");
				finish();
				return;
			}
			intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((File)output)); 
			switch(cropMode){
			case PictureCropMode.ORIGINAL:
				DebugLog.logd("Picture", "start camera CAMERA");
				startActivityForResult(intent, requestCamera);
				break;
			case PictureCropMode.CROP:
				// Camera crop needs the target width and height at options[3] and options[4], so
				// at least five entries. They are kept in savedWidth and savedHeight for
				// onActivityResult.
				if (n <= 4) {
					DebugLog.logd("startGetPic CAMERA CORP  options's length error");
					finish();
					return;
				}
				savedWidth = options[3];
				savedHeight = options[4];
				DebugLog.logd("Picture", "start camera CAMERA_CROP");
				startActivityForResult(intent, requestCameraCrop);
				break;
			}
			break;
		case PictureGetMode.PICTURE_GALLERY:	
			// The four crop values come from options[3..6] only when seven or more entries are
			// given. A partial set is ignored and the defaults are used.
			if (n > 6) {
				aspectX = options[3];
				aspectY = options[4];
				outputX = options[5];
				outputY = options[6];
			} else {
				aspectX = PictureSize.S_ASPECTX;
				aspectY = PictureSize.S_ASPECTY;
				outputX = PictureSize.S_OUTPUTX;
				outputY = PictureSize.S_OUTPUTY;
			}
			switch(cropMode){
			case PictureCropMode.ORIGINAL:
				// Picks from the media store without any crop sizes; the result is the chosen
				// content Uri.
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				startActivityForResult(intent, requestGallery);
				break;
			case PictureCropMode.CROP:
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				// These extras ask the picker to crop and return the result inline as a Bitmap
				// under "data", which the requestPickCrop case reads.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				intent.putExtra("scaleUpIfNeeded", true);
				try {	
					intent.putExtra("return-data", true);
					startActivityForResult(intent, requestPickCrop);
				}  catch (ActivityNotFoundException e) {
					(new TSAlertDialog.Builder(this)).setTitle(getString(R.string.error))
					.setMessage(R.string.photoPickerNotFound)
					.setPositiveButton(android.R.string.ok, null).show();
				}
				break;
			}			
			break;
		case PictureGetMode.PICTURE_SYS_CROP:
			// System crop needs an existing image to crop, given as a File or a Uri.
			if(output==null||
			   !((output instanceof Uri)||(output instanceof File))){
					DebugLog.logd("startGetPic data type is not Uri or File");
					finish();
					return;
					}
			if (n > 6) {
				aspectX = options[3];
				aspectY = options[4];
				outputX = options[5];
				outputY = options[6];
			} else {
				aspectX = PictureSize.S_ASPECTX;
				aspectY = PictureSize.S_ASPECTY;
				outputX = PictureSize.S_OUTPUTX;
				outputY = PictureSize.S_OUTPUTY;
			}
			intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType((output instanceof File?
					         Uri.fromFile((File) output):
							(Uri) output),
							"image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", "true");
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			try {
				if (output==null) {
					intent.putExtra("return-data", true);
				} else {
					intent.putExtra("return-data", false);
					// Past the check above, output is set, so the crop writes to a fresh file from
					// Tool.getPhotoFile instead of returning data. Output is replaced by that
					// file's Uri, which onSaveInstanceState keeps across recreation.
					output = Uri.fromFile(Tool.getPhotoFile(this));
					intent.putExtra("output",(Uri) output);
				}
				startActivityForResult(intent, requestSysCrop);
			}  catch (ActivityNotFoundException e) {
				(new TSAlertDialog.Builder(this)).setTitle(getString(R.string.error))
						.setMessage(R.string.photoPickerNotFound)
						.setPositiveButton(android.R.string.ok, null).show();
			}
			break;
		case PictureGetMode.PICTURE_API:
			break;
		}		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bitmap bitmap;
			switch (requestCode) {
			// Output is a File here because launchPicker starts the camera only for a File target.
			// If the camera wrote nothing there, the Bitmap in the "data" extra is saved as a
			// full-quality JPEG in a new photo file. Otherwise the photo is re-encoded at the
			// 1024x1024 card size by optimizePhotoAndMoveToPictureDir, which deletes the camera's
			// file.
			case requestCamera:
				if (output == null||!((File)output).exists()) {
					DebugLog.loge("Exit PHOTO_TAKE_PHOTO with cancel mFile="+output);
					if (data == null) {
						DebugLog.loge("Picture", "data null");
						finish();
						return;
					}
					bitmap = null;
					try {
						bitmap = (Bitmap) data.getExtras().get("data");
						String fileName = Tool.nowTime() + ".jpg";
						output = Tool.getPhotoFile(this);
						DebugLog.logd("file_name=" + fileName);
						FileOutputStream out = new FileOutputStream((File)output);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (Exception e) {
						DebugLog.logi(e.toString());
					} finally {
						if (bitmap != null)
							bitmap.recycle();
					}
				} else {
					// This call can return null, as its javadoc says. Output then matches no
					// branch below, so the caller gets RESULT_OK with an empty intent, and
					// PictureActivity passes a null picture.
					output = optimizePhotoAndMoveToPictureDir(
							this,(File)output,
							PictureSize.S_CARD_WIDTH,PictureSize.S_CARD_HEIGHT);
				}
				break;

			case requestGallery:
				// When data is null, output keeps the target that came in the intent.
				if (data != null) {
					Uri uri = data.getData();
					if (uri == null) {
						DebugLog.loge("Picture", "data null");
						finish();
						return;
					}
					output=uri;
				}
				break;
			case requestSysCrop:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = extras.getParcelable("data");
						if (bitmap != null) {
							// An inline Bitmap takes precedence over the file Uri set in
							// launchPicker. Without one, the Uri stays in output and is returned,
							// since the crop was told to write there.
							output=bitmap;
						} else {
							if (output == null) {
								DebugLog.loge("Picture", "data null");
								finish();
								return;
							}
						}
					}
				}
				break;
			case requestCameraCrop:
				
				// Same steps as the camera case, but the photo is re-encoded at savedWidth x
				// savedHeight from options[3..4], which onCreate restores after recreation.
				if (output == null||!((File)output).exists()) {
					DebugLog.loge("Exit PHOTO_TAKE_PHOTO with cancel mFile="+output);
					if (data == null) {
						DebugLog.loge("Picture", "data null");
						finish();
						return;
					}
					bitmap = null;
					try {
						bitmap = (Bitmap) data.getExtras().get("data");
						String fileName = Tool.nowTime() + ".jpg";
						output = Tool.getPhotoFile(this);
						DebugLog.logd("file_name=" + fileName);
						FileOutputStream out = new FileOutputStream((File)output);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (Exception e) {
						DebugLog.logi(e.toString());
					} finally {
						if (bitmap != null)
							bitmap.recycle();
					}
				} else {
					output = Picture.optimizePhotoAndMoveToPictureDir(
							this,(File)output,savedWidth,savedHeight);
				}
				
				break;
			case requestPickCrop:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = extras.getParcelable("data");
						// Needs the cropped Bitmap; extras without it end the activity with no
						// result.
						if (bitmap != null) {
							output=bitmap;
						} else {
							DebugLog.loge("Picture", "data null");
							finish();
							return;
						}
					}
				}
				break;
			}
			
			// DATA_OUT_TYPE tells PictureActivity how to read DATA_OUT, and a File goes back as a
			// file Uri.
			Intent intent = new Intent();
			
			if (output instanceof File) {
				Uri outUri = Uri.fromFile((
						File) output);
				intent.putExtra(PictureInterface.DATA_OUT_TYPE,
						PictureInterface.DATA_OUT_FILE);
				intent.putExtra(PictureInterface.DATA_OUT, outUri);
			}else if (output instanceof Uri) {
				Uri outUri = (Uri)output;
				intent.putExtra(PictureInterface.DATA_OUT_TYPE,
						PictureInterface.DATA_OUT_URI);
				intent.putExtra(PictureInterface.DATA_OUT, outUri);
			}else if (output instanceof Bitmap) {
				intent.putExtra(PictureInterface.DATA_OUT_TYPE,PictureInterface.DATA_OUT_BITMAP);
				intent.putExtra(PictureInterface.DATA_OUT, (Bitmap)output);
			}
			
			setResult(RESULT_OK, intent);

		}else {
			// Without setResult the caller sees RESULT_CANCELED.
			output=null;
		}
		DebugLog.logd("Picture", "Picture return.... ");
		super.onActivityResult(requestCode, resultCode, data);
		// Every path ends here, so each Picture instance serves a single request.
		finish();
	}
	
	/**
	 * Decodes file scaled to width x height, retrying at half size (1024x1024 becomes 512x512) if
	 * the decode returns null. Writes a JPEG named Tool.nowTime()+".jpg" into the photo dir and
	 * deletes the source. Returns null if there is no dir, both decodes fail or the copy cannot be
	 * written.
	 */
	public static File optimizePhotoAndMoveToPictureDir(
			Context context,File file,int width,int height) {
		DebugLog.logd("prepareMyPhoto()");
		Bitmap bitmap = null;
		long startTime = System.currentTimeMillis();
		DebugLog.logd("Cost time","prepareMyPhoto start");
		File photoFile = null;
		File dir = Tool.getPhotoDir(context);
		if (dir == null) {
			return null;
		}
		try {
			
			String photoFileName = Tool
					.nowTime() + ".jpg";
			photoFile = new File(dir, photoFileName);
			bitmap = Tool.optimizeBitmapByFile(
					file,width,height);
			if (bitmap == null) {
				bitmap=Tool.optimizeBitmapByFile(
						file,width/2,height/2);
			}
			// The source size is read before the file is deleted, and on a 2G network it picks the
			// JPEG quality.
			long length = file.length();
			DebugLog.logd("test", "****####length ="+length);
			if (bitmap == null) {
				photoFile=null;
				return null;
			}
			FileOutputStream out = new FileOutputStream(photoFile.getAbsolutePath());
			if (Tool.is2GNetwork()) {
				//按原文件大小选择压缩质量
				int quality;
				// Thresholds fall at 1024000, 819200, 512000 and 204800 bytes. For example, a
				// 600000-byte source is over 512000 but not over 819200, so quality is 40. Off 2G
				// the quality is 100.
				if (length > 1024000) {
					quality = 20;
				} else if (length > 1024000 * 4 / 5) {
					quality = 30;
				} else if (length > 1024000/2) {
					quality = 40;
				} else if (length > 1024000/5) {
					quality = 60;
				} else {
					quality=80;
				}
				DebugLog.logd("test", "****####quality ="+quality);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.close();
			// The source is deleted only after the copy is written and closed. On an IOException
			// before that point, the source is kept and null is returned.
			file.delete();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			photoFile = null;
		} catch (IOException e) {
			e.printStackTrace();
			photoFile = null;
		} finally {
			// Recycles the bitmap when an exception skipped the recycle above.
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
		DebugLog.logd("Cost time","prepareMyPhoto costs:"+ (System.currentTimeMillis()- startTime));
		DebugLog.logd("myFile="+photoFile);
		return photoFile;
	}
}
