/*
 * Fixed image sizes: the 1:1, 800x800 crop defaults Picture uses when options carry no sizes, the
 * 1024x1024 card size for camera photos, and other target sizes.
 */
package cn.fenlavex.fenlavex.worker.image;

/**
 * 图片宽高参数
 */
public interface PictureSize {
	//相册图片裁切参数
	/**x轴比例*/
	public static final int S_ASPECTX = 1;
	/**y轴比例*/
	public static final int S_ASPECTY = 1;
	/**输出宽*/	
	public static final int S_OUTPUTX = 800;
	/**输出高*/
	public static final int S_OUTPUTY = 800;
	//相机图片裁切参数
	/**期望图片宽*/
	public static final int S_ROTATE_WIDTH = 512;
	/**期望图片高*/
	public static final int S_ROTATE_HEIGHT = 512;
	//发消息中图片的大小
	/**消息图片宽*/
	public static final int S_MESSAGE_WIDTH = 800;
	/**消息图片高*/
	public static final int S_MESSAGE_HEIGHT = 600;
	
	/**
	 * Picture re-encodes plain camera shots at this width and the height below.
	 */
	public static final int S_CARD_WIDTH=1024;
	
	public static final int S_CARD_HEIGHT=1024;
}
