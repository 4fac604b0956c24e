/*
 * Opens the drawer's web pages from home and drives them. WebView stands in for a browser engine:
 * pageLoads fetches the last loaded URL itself and feeds progress, title and page-finished to the
 * activity's clients. The page-to-app bridge is reached through the JavaScript interface
 * registered as "mlkxJs". Its shareInfo and uploadResources calls are invoked directly, and
 * results come back as the javascript: URL the activity loads, which callbackArgs parses. The
 * photo tests write a real JPEG at the app's PHOTO_URL, since the camera path reads that file
 * rather than the result intent.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.FeedBackActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.PriceWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.RecommendWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.SelectCityActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/** Web pages, price list, recommend and share, a page's photo upload, feedback (jobs J45-J49). */
public class WebTest extends AppTest {

    /** Start screen (init data), login, then the home screen whose drawer opens these pages. */
    private static <T extends Activity> T drawer(MainActivity main, int position, Class<T> type) throws Exception {
        // Positions follow the drawer order used below: 5 is the price list, 6 the rules, 7
        // feedback and 8 about us.
        shadowOf((ListView) main.findViewById(R.id.list_leftview)).performItemClick(position);
        return next(main, type);
    }

    private static WebView web(Activity activity) {
        // All the web activities here share this WebView id.
        return (WebView) activity.findViewById(R.id.wv_activity_common_webview);
    }

    private static String get(String url) throws Exception {
        // The "\\A" delimiter makes the Scanner return the whole body as one token; an empty body
        // makes next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Plays the browser engine Robolectric lacks: fetches the loaded page and reports it to the clients. */
    private static void pageLoads(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The page is fetched over real HTTP, so it goes through the same server the app uses.
        String html = get(url);
        // Pushing the URL into history gives the WebView a page to go back to, which the back test
        // relies on.
        shadowOf(webView).pushEntryToHistory(url);
        // Progress 100 is what hides the progress bar checked in the about-page test.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView,
                html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    private static BaseWebViewActivity.JavaScriptObject js(Activity activity) {
        // The cast fails if something other than the activity's JavaScriptObject is registered
        // under that name.
        return (BaseWebViewActivity.JavaScriptObject) shadowOf(web(activity)).getJavascriptInterface("mlkxJs");
    }

    @Test
    public void rulesAndAboutUsOpenFromTheDrawerAndLinksStayInThePage() throws Exception {
        MainActivity main = openHome();
        CommonWebViewActivity rules = drawer(main, 6, CommonWebViewActivity.class);
        // The rules title is set by the activity before any page loads, while about us keeps it
        // hidden until the page reports a title.
        assertEquals("规则说明", text(rules, R.id.tv_title));
        assertEquals("http://staff.example/h5/worker-rules", shadowOf(web(rules)).getLastLoadedUrl());

        CommonWebViewActivity about = drawer(main, 8, CommonWebViewActivity.class);
        assertEquals(View.GONE, about.findViewById(R.id.tv_title).getVisibility());
        pageLoads(web(about));
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals(View.GONE, about.findViewById(R.id.pb_activity_common_webview).getVisibility());

        // A link in the page opens in the same WebView; back goes back in the page before closing.
        assertTrue(shadowOf(web(about)).getWebViewClient().shouldOverrideUrlLoading(web(about), "http://staff.example/h5/bulletin-1"));
        assertEquals("http://staff.example/h5/bulletin-1", shadowOf(web(about)).getLastLoadedUrl());
        pageLoads(web(about));
        assertEquals("春节期间服务安排", text(about, R.id.tv_title));
        // With a history entry pushed, back calls goBack once and does not finish the activity.
        about.onBackPressed();
        assertEquals(1, shadowOf(web(about)).getGoBackInvocations());
        assertFalse(about.isFinishing());
    }

    @Test
    public void withNoNetworkThePageClosesAndWithNoUrlShowsNoData() throws Exception {
        MainActivity main = openHome();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is read as offline: the page toasts the connection error and
        // finishes.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonWebViewActivity offline = drawer(main, 6, CommonWebViewActivity.class);
        assertEquals(main.getString(R.string.service_conect_erro), ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Network restored; an empty about URL shows the no-data view and loads nothing.
        BaseApplication.getInstance().getInitDataCache().setAboutusUrl("");
        CommonWebViewActivity empty = drawer(main, 8, CommonWebViewActivity.class);
        assertFalse(empty.isFinishing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_view).getVisibility());
        assertNull(shadowOf(web(empty)).getLastLoadedUrl());
    }

    @Test
    public void priceListReloadsForThePickedCity() throws Exception {
        MainActivity main = openHome();
        PriceWebViewActivity price = drawer(main, 5, PriceWebViewActivity.class);
        // The title bar's right text shows the worker's city, and the same city is the price
        // page's query parameter.
        assertEquals("北京", text(price, R.id.tv_service_phone));
        assertEquals("http://staff.example/h5/service-item-prices?city=北京", shadowOf(web(price)).getLastLoadedUrl());

        price.findViewById(R.id.tv_service_phone).performClick();
        // peek leaves the intent queued for next(), and the same intent is needed to route the
        // result back with receiveResult.
        Intent request = shadowOf(price).peekNextStartedActivity();
        SelectCityActivity select = next(price, SelectCityActivity.class);
        ListView cities = (ListView) select.findViewById(R.id.list_activity_select_city_citylist);
        assertEquals(3, cities.getAdapter().getCount());
        // Picking the second of three cities finishes the picker with a result.
        shadowOf(cities).performItemClick(1);
        assertTrue(select.isFinishing());
        shadowOf(price).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // Delivering that result updates the label and reloads the price page for the new city.
        assertEquals("上海市", text(price, R.id.tv_service_phone));
        assertEquals("http://staff.example/h5/service-item-prices?city=上海市", shadowOf(web(price)).getLastLoadedUrl());
    }

    @Test
    public void recommendPageSharesAndOpensItsRules() throws Exception {
        MainActivity main = openHome();
        String token = PreferenceWrapper.get("token", "");
        tap(main.findViewById(R.id.btn_recommend));
        RecommendWebViewActivity recommend = next(main, RecommendWebViewActivity.class);
        // The token stored at login is appended to the recommend page URL.
        assertEquals("http://staff.example/h5/ad-gift?token=" + token, shadowOf(web(recommend)).getLastLoadedUrl());

        js(recommend).shareInfo("weixin", "http://staff.example/h5/ad-gift", "", "推荐有礼", "注册就送");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(recommend.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // 页面给 QQ 的参数全空：没有可分享的内容，分享失败
        js(recommend).shareInfo("qq", "", "", "", "");
        waitUntil(() -> recommend.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(recommend.getString(R.string.rules), text(recommend, R.id.tv_service_phone));
        recommend.findViewById(R.id.tv_service_phone).performClick();
        CommonWebViewActivity rules = next(recommend, CommonWebViewActivity.class);
        assertEquals("http://staff.example/h5/ad-gift-rule", shadowOf(web(rules)).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagePhotoRequestUploadsThePictureAndHandsItsUrlBack() throws Exception {
        MainActivity main = openHome();
        final CommonWebViewActivity page = drawer(main, 8, CommonWebViewActivity.class);
        // A 1600×1200 red JPEG is written where the camera path will look for it.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory() + BaseWebViewActivity.PHOTO_URL);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // From the gallery: the chosen picture comes back as the result's Uri.
        js(page).uploadResources("avatar");
        // uploadResources shows a bottom popup offering gallery and camera.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("从相册选择", ((TextView) pop.getContentView().findViewById(R.id.tv_bottom_pop_pictrue)).getText().toString());
        pop.getContentView().findViewById(R.id.tv_bottom_pop_pictrue).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries the picture as a file Uri in the intent data.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Upload is done when the activity loads a javascript: URL, whose arguments are the type
        // and the uploaded image URL.
        waitUntil(() -> shadowOf(web(page)).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("avatar", callbackArgs(page)[0]);
        // Downloading and decoding the returned URL shows a real image was stored.
        assertTrue(fetchImage(callbackArgs(page)[1]).getWidth() > 0);

        // With the camera: the photo is read from PHOTO_URL, scaled down and uploaded.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new android.content.pm.ResolveInfo());
        js(page).uploadResources("license");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_bottom_pop_camera).performClick();
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent; the photo is read from the file written above.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> "license".equals(callbackArgs(page)[0]));
        // The 1600-pixel-wide photo comes back 800 wide.
        assertEquals(800, fetchImage(callbackArgs(page)[1]).getWidth());
    }

    /** The device's media scanner, which Android asks when a camera intent carries a file Uri: it keeps the Uri. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            // The returned bundle holds a file Uri built from the path argument.
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * The remaining methods are stubs: onCreate reports success and the data methods return
         * null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The two string arguments of javascript:window.uploadResCallBack('type','url'), unescaped. */
    private static String[] callbackArgs(Activity page) {
        String js = shadowOf(web(page)).getLastLoadedUrl();
        // Starts two characters after '(' to skip the opening quote, and ends at the last quote,
        // before ')'.
        String[] args = js.substring(js.indexOf('(') + 2, js.lastIndexOf('\'')).split("','");
        for (int i = 0; i < args.length; i++) {
            StringBuilder sb = new StringBuilder();
            String a = args[i];
            for (int j = 0; j < a.length(); j++) {
                if (a.startsWith("\\u", j)) {
                    sb.append((char) Integer.parseInt(a.substring(j + 2, j + 6), 16));
                    j += 5;
                } else {
                    sb.append(a.charAt(j));
                }
            }
            args[i] = sb.toString();
        }
        return args;
    }

    private static Bitmap fetchImage(String url) throws Exception {
        // decodeStream returns null for a body that is not an image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() throws Exception {
        MainActivity main = openHome();
        FeedBackActivity feedback = drawer(main, 7, FeedBackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_title));
        tap(feedback.findViewById(R.id.btn_activity_suggest_submit));
        // Submitting with empty text only toasts the refusal; the screen stays open.
        assertEquals(feedback.getString(R.string.feedback_no_data), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_activity_suggest_edit)).setText("派单太远了");
        tap(feedback.findViewById(R.id.btn_activity_suggest_submit));
        waitUntil(() -> feedback.isFinishing());
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // The server's feedback list has the newest entry first at index 0, checked against the
        // text just sent.
        JSONArray sent = new JSONObject(StandInServer.admin("/admin/feedback/list", null)).getJSONArray("result");
        assertEquals("派单太远了", sent.getJSONObject(0).getString("content"));
    }
}
