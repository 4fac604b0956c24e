package cn.fenlavex.fenlavex.worker.image;

/**
 * 图片加载结束回调
 * 
 */
public interface OnGetPictureListener {
    /**
     * 图片获取结束
     * 
     * @param status 图片获取状态
     * @param picture 获取结果
     */
    public abstract void onGetPictureEnd(int status, Object picture);
}
