/*
 * Screen that shows a web page chosen by a subclass through configureTitle and configureUrl, and
 * shows a no-data view when the URL is empty. Pages talk back through the JavaScript object
 * registered as "mlkxJs": they can close the screen, share to WeChat friends, Moments or QQ via
 * the Umeng social service, or ask for an image upload. An upload request opens a bottom pop-up;
 * camera or gallery results come back in onActivityResult and are compressed and sent with
 * KxHttpRequest.uploadImage. Static accessors expose private fields to the web clients and
 * listeners built with this activity.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.BitmapUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.view.BottomSelectPopWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

import unnamed.BaseWebChromeClient;
import unnamed.BaseWebViewClient;
import unnamed.ShareResultListener;
import unnamed.PopWindowClickListener;
import unnamed.UploadImageCallback;

/**
 * 公共跳转界面的页面，抽离所有公共方法
 */

public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {

    private BottomSelectPopWindow popWindow;
    /**
     * Appended to the external storage root; the camera result in onActivityResult and the crop
     * output in startPhotoZoom both use this file.
     */
    public static final String PHOTO_URL = "/mario_quicker_photo.jpg";

    private WebView webView;
    private ProgressBar progressBar;
    private View noDataView;
    private View parentView;

    /**
     * Cleared when setTitle receives a non-empty title, or from outside through setFirstLoad.
     */
    private boolean firstLoad = true;
    private String loadedUrl = "";


    /**
     * Request codes matched in onActivityResult; cropRequestCode is the one startPhotoZoom uses.
     */
    private final int pickImageRequestCode = 1;
    /**
     * 跳转照相界面的请求码
     */
    private final int takePhotoRequestCode = 2;
    /**
     * 裁剪图片请求码
     */
    private final int cropRequestCode = 3;

    private String url = "";

    /**
     * 第三方用户授权登录 及 分享到第三方平台 核心控制器
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Built during construction on the main thread, so work posted to it runs on the UI thread.
     */
    private Handler handler = new Handler();
    private String shareImageUrl = "";
    /**
     * 上传资源类型
     */
    private String resourceType;

    public static ProgressBar getProgressBar(BaseWebViewActivity activity) {
        return activity.progressBar;
    }

    public static boolean setFirstLoad(BaseWebViewActivity activity, boolean firstLoad) {
        activity.firstLoad = firstLoad;
        return firstLoad;
    }

    public static String getUrl(BaseWebViewActivity activity) {
        return activity.url;
    }

    public static String setShareImageUrl(BaseWebViewActivity activity, String shareImageUrl) {
        activity.shareImageUrl = shareImageUrl;
        return shareImageUrl;
    }

    public static String getLoadedUrl(BaseWebViewActivity activity) {
        return activity.loadedUrl;
    }

    public static BottomSelectPopWindow getPopWindow(BaseWebViewActivity activity) {
        return activity.popWindow;
    }

    public static String getResourceType(BaseWebViewActivity activity) {
        return activity.resourceType;
    }

    public static String getShareImageUrl(BaseWebViewActivity activity) {
        return activity.shareImageUrl;
    }

    public static WebView getWebView(BaseWebViewActivity activity) {
        return activity.webView;
    }

    public static Handler getHandler(BaseWebViewActivity activity) {
        return activity.handler;
    }

    /**
     * Order matters: super.onCreate sets up the base state, the layout must exist before initView
     * finds views, and setTitle needs tv_title from initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        initView();
        setTitle(configureTitle());
        url = configureUrl();

        if (!Tool.hasInternet(getApplicationContext())) {
            ToastUtil.toast(getApplicationContext(), getString(R.string.service_conect_erro));
            finish();
        }

        // An empty configured URL loads nothing and shows the no-data view.
        if (!TextUtils.isEmpty(url)) {
            loadedUrl = url;
            webView.loadUrl(url);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        Log.d("BaseWebView", "onCreate----:" + url);
    }


    /**
     * This layout must contain iv_back, because it is used without a null check; its listener from
     * the base is replaced by this class's onClick. JavaScript and DOM storage are enabled so page
     * scripts can use the "mlkxJs" object.
     */
    @Override
    protected void initView() {
        super.initView();
        iv_back.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_activity_common_webview);
        webView = (WebView) findViewById(R.id.wv_activity_common_webview);

        noDataView = findViewById(R.id.no_data_view);
        parentView = findViewById(R.id.parentview);
        //设置支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.addJavascriptInterface(new JavaScriptObject(this), "mlkxJs");
        webView.setWebChromeClient(new BaseWebChromeClient(this));
        webView.setWebViewClient(new BaseWebViewClient(this));
        initSocialSdk();
    }

    /**
     * Defaults for subclasses to override: an empty title hides the title view, and an empty URL
     * shows the no-data view.
     */
    public String configureTitle() {
        return "";
    }

    public String configureUrl() {
        return "";
    }


    /**
     * Takes a String, so it is a separate overload next to Activity.setTitle(CharSequence); only
     * calls with a String argument reach it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(String.valueOf(title));
            tv_title.setVisibility(View.VISIBLE);
            firstLoad = false;
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                handleBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Web history is used first. Example: after page A opens page B, the first back returns to A
     * and the next closes the screen.
     */
    private void handleBack() {
        Log.d("BaseWebView", "back----:" + url);
        Log.d("BaseWebView", "back----:" + loadedUrl);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Asks configureUrl again, so a subclass can return a different address; loadedUrl is left
     * unchanged.
     */
    public void reload() {
        url = configureUrl();
        Log.d("BaseWebView", url);
        webView.loadUrl(url);
    }


    /**
     * 添加各平台的支持
     */
    private void initSocialSdk() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加手机QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * 开始分享
     *
     * @param platform 分享的平台
     */
    private void postShare(SHARE_MEDIA platform) {
        socialService.postShare(this, platform, new ShareResultListener(this));
    }

    /**
     * 分享给微信好友
     *
     * @param title
     * @param targetUrl
     * @param shareContent
     * @param imageUrl
     */
    private void shareToWeixin(String title, String targetUrl, String shareContent, String imageUrl) {
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setShareContent(shareContent);
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setTargetUrl(targetUrl);
        UMImage umImage = new UMImage(this, imageUrl);
        weiXinShareContent.setShareImage(umImage);
        socialService.setShareMedia(weiXinShareContent);
        postShare(SHARE_MEDIA.WEIXIN);
    }


    /**
     * 分享给微信朋友圈
     *
     * @param title
     * @param targetUrl
     * @param shareContent
     * @param imageUrl
     */
    private void shareToWeixinCircle(String title, String targetUrl, String shareContent, String imageUrl) {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareContent(shareContent);
        circleShareContent.setTitle(title);
        UMImage localImage = new UMImage(this, imageUrl);

        circleShareContent.setShareImage(localImage);
        circleShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleShareContent);
        postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }


    /**
     * 分享给QQ好友, 空的参数不设置
     *
     * @param title
     * @param targetUrl
     * @param shareContent
     * @param imageUrl
     */
    private void shareToQQ(String title, String targetUrl, String shareContent, String imageUrl) {
        // Empty arguments are skipped, so the QQ content keeps its defaults for those fields.
        QQShareContent qqShareContent = new QQShareContent();
        if (!TextUtils.isEmpty(shareContent)) {
            qqShareContent.setShareContent(shareContent);
        }
        if (!TextUtils.isEmpty(title)) {
            qqShareContent.setTitle(title);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            qqShareContent.setShareImage(new UMImage(this, imageUrl));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            qqShareContent.setTargetUrl(targetUrl);
        }
        socialService.setShareMedia(qqShareContent);
        postShare(SHARE_MEDIA.QQ);
    }

    /**
     * The SSO handler for this request code receives authorization results from the share SDK
     * first. The camera photo is read from PHOTO_URL only on RESULT_OK; a gallery pick is uploaded
     * whenever data is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据requestCode获取对应的SsoHandler
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        isExecuteEventBase = true;

        if (requestCode == takePhotoRequestCode && resultCode == RESULT_OK) {
            uploadImage(BitmapUtil.compressBmpFromFilePath(Environment.getExternalStorageDirectory()
                    + PHOTO_URL));
        }

        if (data != null && requestCode == pickImageRequestCode) {
            Uri uri = data.getData();
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(this, uri);
            uploadImage(BitmapUtil.compressBmpFromBmp(bitmap));
        }
    }

    public class JavaScriptObject {
        Context context;

        public JavaScriptObject(Context context) {
            this.context = context;
        }

        /**
         * 关闭当前界面
         */
        @JavascriptInterface
        public void finishCurrentPage() {
            finish();
        }

        /**
         * 分享给微信好友, 微信朋友圈或QQ
         */
        @JavascriptInterface
        public void shareInfo(String platform, String targetUrl, String imageUrl, String title, String
                shareContent) {

            // Only "weixin", "friends" and "qq" do anything. The script's argument order
            // (platform, targetUrl, imageUrl, title, shareContent) is reordered for the helpers,
            // which take title, targetUrl, shareContent, imageUrl.
            if ("weixin".equals(platform)) {
                shareToWeixin(title, targetUrl, shareContent, imageUrl);
            } else if ("friends".equals(platform)) {
                shareToWeixinCircle(title, targetUrl, shareContent, imageUrl);
            } else if ("qq".equals(platform)) {
                shareToQQ(title, targetUrl, shareContent, imageUrl);
            }
        }

        @JavascriptInterface
        public void uploadResources(String resType) {
            Log.d("uploadResources", "uploadResources--->resType:" + resType);
            // Stored for the upload step and readable through getResourceType.
            resourceType = resType;
            createPopWindow();
        }
    }


    /**
     * The buttons are camera, pick picture and cancel, in that order. The pop-up is anchored to
     * the layout's parentview, not the overlay that BaseActivity creates.
     */
    private void createPopWindow() {
        popWindow = new BottomSelectPopWindow(this, parentView);
        popWindow.setFirstBtnText(getString(R.string.camera));
        popWindow.setSecondBtnText(getString(R.string.select_pictrue));
        popWindow.setThirdBtnText(getString(R.string.cancel));

        popWindow.setPopwindowClick(new PopWindowClickListener(this));
    }


    /**
     * Asks a crop activity for a 1:1 aspect and a 240 by 320 output, written to the PHOTO_URL file
     * and also returned as data under cropRequestCode.
     */
    public void startPhotoZoom(Uri uri) {
        File file = new File(Environment.getExternalStorageDirectory() + PHOTO_URL);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 320);
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Sends the bitmap through KxHttpRequest; this activity is passed to the callback twice, once
     * in each of its first two arguments.
     */
    public void uploadImage(Bitmap bitmap) {
        KxHttpRequest.uploadImage(bitmap, new UploadImageCallback(this, this, true));
    }

}
