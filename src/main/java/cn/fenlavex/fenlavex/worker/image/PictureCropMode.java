package cn.fenlavex.fenlavex.worker.image;

/**
 * 裁切模式
 */
public interface PictureCropMode {
	/** 不经裁切*/
	public static final int ORIGINAL = 1;
	/** 裁切*/
	public static final int CROP = 2;
}
