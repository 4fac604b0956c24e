package cn.fenlavex.fenlavex.worker.image;

/**
 * 图片数据获取方式
 */
public interface PictureGetMode {
	/** 拍照*/
	public static final int PICTURE_CAMERA = 0x03E8;// +0
	/** 从相册获取图片*/
	public static final int PICTURE_GALLERY = 0x03E9;// +1
	/** 通过系统裁剪获得图片*/
	public static final int PICTURE_SYS_CROP = 0x03EA;// +2
	/** 通过API*/
	public static final int PICTURE_API = 0x03ED;// +5
	/**出错*/
	public static final int ERROR=-1;
}
