package cn.fenlavex.fenlavex.worker.image;

/**
 *与Picture交互数据传输
 */
public  interface PictureInterface{
	/**图片获取方式and裁切模式，类型：int[]*/
	public static final String DATA_OPTIONS="data_options";
	/**
	 * 图片保存类型，类型：{@link String}
	 *  @see DATA_OUT_FILE
	 *  @see DATA_OUT_URI
	 *  @see DATA_OUT_BITMAP
	 */
	public static final String DATA_OUT_TYPE="data_out_type";		
	/**
	 * 接收处理结果数据的容器
	 * @see DATA_OUT_TYPE
	 */
	public static final String DATA_OUT="data_out";
	/**
	 * 图片类型，类型{@link Bitmap}
	 * @see DATA_OUT
	 */
	public static final String DATA_OUT_BITMAP="data_out_bitmap";
	/**
	 * 图片类型，类型{@link File}
	 * @see DATA_OUT
	 * */
	public static final String DATA_OUT_FILE="data_out_file";
	/**
	 * 图片类型，类型{@link Uri}(uri_scheme："file"||"content")
	 * @see DATA_OUT
	 * */
	public static final String DATA_OUT_URI="data_out_uri";
	/**自动旋转参数 字段key，类型：{@link Boolean}*/
	public static final String PARAM_AUTO_ROTATE="auto_rotate";
}
