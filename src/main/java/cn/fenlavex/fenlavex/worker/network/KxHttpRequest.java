/*
 * Each static method builds one worker server call and returns without waiting for the response.
 * It picks the HTTP verb and endpoint and packs the arguments in one of three ways: string
 * parameters given as alternating key and value strings, a JSON object body, or a raw byte body.
 * It then passes the request with the caller's BaseJsonHandler to the shared NetWorkService
 * instance. Methods that send byte bodies first store a content type on the handler. That value
 * stays on the handler afterwards, so a reused handler keeps it for its next request.
 */
package cn.fenlavex.fenlavex.worker.network;

import android.graphics.Bitmap;

import cn.fenlavex.fenlavex.worker.model.AdjustPrice;
import cn.fenlavex.fenlavex.worker.model.ReqCreateOrderModel;
import cn.fenlavex.fenlavex.worker.model.ServiceItem;
import cn.fenlavex.fenlavex.worker.util.BitmapUtil;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.Tool;

import com.android.volley.Request;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KxHttpRequest {

    /**
     * Wire names for parameters and JSON fields. Several calls share each one, so changing a value
     * changes every request that uses it.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_VALUE = "value";
    private static final String KEY_ACKNOWLEDGE = "acknowledge";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_FINISH = "finish";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SIZE = "size";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_ITEM_ID = "itemId";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_ADJUST = "adjust";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    private static final String KEY_DIRECTION = "direction";
    private static final String KEY_SORT = "sort";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CITY = "city";
    private static final String KEY_ID = "id";
    private static final String KEY_BULLETIN_ID = "bulletinId";
    private static final String KEY_PAYWAY = "payway";

    /**
     * A GET with no parameters. All results come back only through the handler.
     */
    public static void init(BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/initialize/init.fn", null, handler);
    }

    /**
     * Requests the service item list for one city, sent as the single city parameter.
     */
    public static void getServicePriceList(String city, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/knowledge/serviceItem/list.fn",
                NetWorkService.generalParams(KEY_CITY, city), handler);
    }

    /**
     * Sends the three login values as query parameters of a GET request.
     */
    public static void login(String type, String identity, String value, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/worker/login.fn", NetWorkService.generalParams(
                        KEY_TYPE, type,
                        KEY_IDENTITY, identity,
                        KEY_VALUE, value
                ), handler);
    }

    /**
     * Adds the device token stored in preferences to the identity and acknowledge values. If no
     * token was stored, the parameter is sent as an empty string rather than left out.
     */
    public static void identify(String identity, String acknowledge, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/worker/identfy.fn", NetWorkService.generalParams(
                        KEY_IDENTITY, identity,
                        KEY_ACKNOWLEDGE, acknowledge,
                        KEY_DEVICE_TOKEN, PreferenceWrapper.get("umeng_token", "")
                ), handler);
    }

    /**
     * A GET with no parameters.
     */
    public static void getUserInfo(BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/worker/userinfo.do", null, handler);
    }

    /**
     * Sends jsonValue as a text/plain byte body, with the field name appended directly to the URL
     * query. String.getBytes uses the platform default charset.
     */
    public static void setUserInfo(String field, String jsonValue, BaseJsonHandler handler) throws JSONException {
        handler.setContentType("text/plain");
        NetWorkService.getInstance().remoteApiRequestForByte(Request.Method.POST,
                "http://staff.example/worker-app/worker/userinfo/set.do?field=" + field,
                jsonValue.getBytes(), handler);
    }

    /**
     * 注销
     */
    public static void logout(BaseJsonHandler handler) {
        // A GET with no parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/worker/logout.do", null, handler);
    }


    /**
     * 上班
     *
     * @param latitude
     * @param longitude
     * @param handler
     * @throws JSONException
     */
    public static void standby(String latitude, String longitude, BaseJsonHandler handler) throws JSONException {
        // Longitude goes into x and latitude into y. The two values are stored as JSON strings,
        // not numbers, whereas updatePoi puts doubles. A JSONException from put propagates to the
        // caller.
        JSONObject gps = new JSONObject();
        gps.put(KEY_X, longitude);
        gps.put(KEY_Y, latitude);
        JSONObject params = new JSONObject();
        params.put(KEY_LOCATION, gps);
        NetWorkService.getInstance().remoteApiRequestJson(Request.Method.POST,
                "http://staff.example/worker-app/worker/standby.do", params, handler);
    }

    /**
     * 休息
     */
    public static void takeRest(BaseJsonHandler handler) {
        // A GET with no parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/worker/takeRest.do", null, handler);
    }

    /**
     * 列出订单
     * /order/list.do
     *
     * @param finished
     * @param page
     * @param size
     * @param direction
     * @param sort
     * @param handler
     */
    public static void getOrderLists(Boolean finished, int page, int size,
                                     String direction, String sort, BaseJsonHandler handler) {
        // Every value becomes text by string concatenation. page 2 becomes "2", and a null
        // finished becomes the text "null" rather than being left out.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/list.do", NetWorkService.generalParams(
                        KEY_FINISH, finished + "",
                        KEY_PAGE, page + "",
                        KEY_SIZE, size + "",
                        KEY_DIRECTION, direction,
                        KEY_SORT, sort
                ), handler);

    }

    /**
     * 列出新订单
     * /order/new.do
     *
     * @param handler
     */
    public static void getOrderNew(BaseJsonHandler handler) {
        // A GET with no parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/new.do", null, handler);
    }

    /**
     * 接单
     * /order/accept.do
     *
     * @param orderId
     * @param handler
     */
    public static void orderAccept(String orderId, BaseJsonHandler handler) {
        // The order id is the only parameter.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/accept.do",
                NetWorkService.generalParams(KEY_ORDER_ID, orderId), handler);
    }

    /**
     * 拒绝
     * /order/refuse.do
     *
     * @param orderId
     * @param comment
     * @param handler
     */
    public static void orderRefuse(String orderId, String comment, BaseJsonHandler handler) {
        // Sends the order id and the comment text as two parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/refuse.do", NetWorkService.generalParams(
                        KEY_ORDER_ID, orderId,
                        KEY_COMMENT, comment
                ), handler);
    }

    /**
     * 服务评价
     * /order/evaluate.do
     *
     * @param orderId
     * @param orderedServiceItems
     * @param adjustPrices
     * @param handler
     */
    public static void orderEvaluate(long orderId,
                                     List<ServiceItem> orderedServiceItems,
                                     List<AdjustPrice> adjustPrices,
                                     BaseJsonHandler handler) {
        // Builds the JSON body by hand. If any put throws JSONException, the stack trace is
        // printed, no request is sent and the handler gets no callback.
        try {
            JSONObject params = new JSONObject();
            params.put(KEY_ORDER_ID, orderId);
            // The items array is added only for a non-empty list. A null or empty list leaves the
            // key out instead of sending [].
            if (orderedServiceItems != null && orderedServiceItems.size() > 0) {
                JSONArray items = new JSONArray();
                // Each service item becomes {itemId, number}, so two items give an array of two
                // such objects.
                for (ServiceItem item : orderedServiceItems) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put(KEY_ITEM_ID, item.getItemId());
                    itemJson.put(KEY_NUMBER, item.getNumber());
                    items.put(itemJson);
                }
                params.put(KEY_ITEMS, items);
            }
            // The adjust array follows the same rule as items: it is left out when the list is
            // null or empty.
            if (adjustPrices != null && adjustPrices.size() > 0) {
                JSONArray adjusts = new JSONArray();
                // Each adjustment becomes an object with type, currency and amount.
                for (AdjustPrice adjustPrice : adjustPrices) {
                    JSONObject adjustJson = new JSONObject();
                    adjustJson.put(KEY_TYPE, adjustPrice.getType());
                    adjustJson.put(KEY_CURRENCY, adjustPrice.getCurrency());
                    adjustJson.put(KEY_AMOUNT, adjustPrice.getAmount());
                    adjusts.put(adjustJson);
                }
                params.put(KEY_ADJUST, adjusts);
            }
            NetWorkService.getInstance().remoteApiRequestJson(Request.Method.POST,
                    "http://staff.example/worker-app/order/evaluate.do", params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 完工
     * /order/finish.do
     *
     * @param orderId
     * @param handler
     */
    public static void orderFinish(String orderId, BaseJsonHandler handler) {
        // The order id is the only parameter.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/finish.do",
                NetWorkService.generalParams(KEY_ORDER_ID, orderId), handler);
    }


    /**
     * 现金支付
     *
     * @param orderId
     * @param handler
     */
    public static void orderCashPay(String orderId, BaseJsonHandler handler) {
        // The order id is the only parameter.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/cashPay.do", NetWorkService.generalParams(
                        KEY_ORDER_ID, orderId
                ), handler);
    }

    /**
     * 订单消息列表
     * /bulletin/list.do
     *
     * @param page
     * @param size
     * @param handler
     */
    public static void getOrderBulletinLists(int page, int size, BaseJsonHandler handler) {
        // Sort and direction are fixed to createTime, descending, so newest entries come first.
        // Only page and size vary.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/bulletin/list.do", NetWorkService.generalParams(
                        KEY_PAGE, page + "",
                        KEY_SIZE, size + "",
                        KEY_SORT, "createTime",
                        KEY_DIRECTION, "DESC"
                ), handler);

    }

    /**
     * 查询新的订单消息
     * /bulletin/news.do
     *
     * @param handler
     */
    public static void getOrderBulletinNewLists(BaseJsonHandler handler) {
        // Uses the same fixed createTime descending order as the list call, with no paging
        // parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/bulletin/news.do", NetWorkService.generalParams(
                        KEY_SORT, "createTime",
                        KEY_DIRECTION, "DESC"
                ), handler);
    }

    /**
     * 更新Poi
     *
     * @param xCoordinate
     * @param yCoordinate
     * @param handler
     */
    public static void updatePoi(double xCoordinate, double yCoordinate, BaseJsonHandler handler) {
        // Coordinates are put as JSON numbers. put rejects NaN or infinite doubles with a
        // JSONException, which is only logged, and then nothing is sent.
        try {
            JSONObject gps = new JSONObject();
            gps.put(KEY_X, xCoordinate);
            gps.put(KEY_Y, yCoordinate);
            JSONObject params = new JSONObject();
            params.put(KEY_LOCATION, gps);
            NetWorkService.getInstance().remoteApiRequestJson(Request.Method.POST,
                    "http://staff.example/worker-app/poi/update.do", params, handler);
        } catch (JSONException e) {
            DebugLog.logd(e.getMessage());
        }
    }

    /**
     * 获取详细订单
     *
     * @param orderId
     * @param handler
     */
    public static void getOrderDetail(String orderId, BaseJsonHandler handler) {
        // The order id is the only parameter.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/detail.do",
                NetWorkService.generalParams(KEY_ORDER_ID, orderId), handler);
    }

    /**
     * 提现
     *
     * @param amount
     * @param handler
     */
    public static void withDrawCash(int amount, BaseJsonHandler handler) {
        // The int amount is sent as its decimal text, so 500 becomes "500".
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/balance/withdraw.do", NetWorkService.generalParams(
                        KEY_AMOUNT, String.valueOf(amount)
                ), handler);
    }

    /**
     * 获取收入明细
     *
     * @param page
     * @param size
     * @param handler
     */
    public static void getCashDetail(int page, int size, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/balance/achievement.do", NetWorkService.generalParams(
                        KEY_PAGE, page + "",
                        KEY_SIZE, size + ""
                ), handler);
    }

    /**
     * 提现记录详情
     *
     * @param id      id
     * @param handler
     */
    public static void getWithdraw(long id, BaseJsonHandler handler) {
        // The long id is sent as its decimal text under the id key.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/balance/getWithdraw.do", NetWorkService.generalParams(
                        KEY_ID, String.valueOf(id)
                ), handler);
    }

    /**
     * 更新 device token
     *
     * @param token
     * @param handler
     */
    public static void updateDeviceToken(String token, BaseJsonHandler handler) {
        // The token is passed as given. Unlike identify, it is not read from preferences here.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/deviceToken/update.do", NetWorkService.generalParams(
                        KEY_DEVICE_TOKEN, token
                ), handler);
    }

    /**
     * A GET with no parameters.
     */
    public static void updateVersion(BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/document/update.fn", null, handler);
    }

    /**
     * A PUT with a JSON body holding the text under content. If a JSONException occurs, it is
     * printed and nothing is sent.
     */
    public static void feedBack(String feedBack, BaseJsonHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put(KEY_CONTENT, feedBack);
            NetWorkService.getInstance().remoteApiRequestJson(Request.Method.PUT,
                    "http://staff.example/worker-app/compain/create.do", params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory through Tool.fileToBytes and PUTs it as an image/jpeg body.
     * The type is set the same way whatever the file actually holds.
     */
    public static void uploadImage(File file, BaseJsonHandler handler) {
        handler.setContentType("image/jpeg");
        NetWorkService.getInstance().remoteApiRequestForByte(Request.Method.PUT,
                "http://staff.example/worker-app/document/put.fn", Tool.fileToBytes(file), handler);
    }

    /**
     * Same endpoint and content type as the File overload. The bytes come from
     * BitmapUtil.bitmapToBytes.
     */
    public static void uploadImage(Bitmap bitmap, BaseJsonHandler handler) {
        handler.setContentType("image/jpeg");
        NetWorkService.getInstance().remoteApiRequestForByte(Request.Method.PUT,
                "http://staff.example/worker-app/document/put.fn", BitmapUtil.bitmapToBytes(bitmap), handler);
    }

    /**
     * 获取银行卡信息
     *
     * @param handler
     */
    public static void getBankCard(BaseJsonHandler handler) {
        // A GET with no parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/worker/getAccountInfo.do", null, handler);
    }

    /**
     * Sends msgId under the bulletinId parameter.
     */
    public static void readMsg(String msgId, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/bulletin/read.do", NetWorkService.generalParams(
                        KEY_BULLETIN_ID, msgId
                ), handler);
    }

    /**
     * The order id is the only parameter.
     */
    public static void orderPayAt(String orderId, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/payat.do", NetWorkService.generalParams(
                        KEY_ORDER_ID, orderId
                ), handler);
    }

    /**
     * payway is passed through as text. Its value is not checked here.
     */
    public static void pay(String orderId, String payway, BaseJsonHandler handler) {
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/pay.do", NetWorkService.generalParams(
                        KEY_ORDER_ID, orderId,
                        KEY_PAYWAY, payway
                ), handler);
    }

    /**
     * 获取周边的员工信息
     *
     * @param xCoordinate
     * @param yCoordinate
     * @param handler
     */
    public static void getNearWorker(double xCoordinate, double yCoordinate, BaseJsonHandler handler) {
        // Uses the user-app path instead of worker-app and fixes size at "100". Coordinates become
        // text by concatenation, so 121.5 becomes "121.5".
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/user-app/poi/near.fn", NetWorkService.generalParams(
                        KEY_X, xCoordinate + "",
                        KEY_Y, yCoordinate + "",
                        KEY_SIZE, "100"
                ), handler);
    }

    /**
     * 获取导入订单列表
     *
     * @param page
     * @param size
     */
    public static void getListImportOrder(int page, int size, BaseJsonHandler handler) {
        // Paging only: page and size are sent as decimal text.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/listImportOrder.do", NetWorkService.generalParams(
                        KEY_PAGE, page + "",
                        KEY_SIZE, size + ""
                ), handler);
    }

    /**
     * 创建订单
     *
     * @param model
     * @param handler
     */
    public static void createOrder(ReqCreateOrderModel model, BaseJsonHandler handler) {
        // model.getLocation() must be non-null. Only JSONException is caught, so a
        // NullPointerException reaches the caller.
        JSONObject jsonModel = new JSONObject();
        try {
            JSONObject location = new JSONObject();
            location.put(KEY_X, model.getLocation().getX());
            location.put(KEY_Y, model.getLocation().getY());
            jsonModel.put(KEY_CITY, model.getCity());
            jsonModel.put("address", model.getAddress());
            jsonModel.put("problem", model.getProblem());
            jsonModel.put("phone", model.getPhone());
            // A bookTime of 0 means none. put with null removes the key in org.json, so the body
            // then has no bookTime field at all.
            if (model.getBookTime() == 0) {
                jsonModel.put("bookTime", null);
            } else {
                jsonModel.put("bookTime", model.getBookTime());
            }
            jsonModel.put(KEY_LOCATION, location);
            // The body goes out as a PUT, and only after every field has been added.
            NetWorkService.getInstance().remoteApiRequestJson(Request.Method.PUT,
                    "http://staff.example/worker-app/order/create.do", jsonModel, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取问题列表
     *
     * @param handler
     */
    public static void getProblem(BaseJsonHandler handler) {
        // A GET on the user-app path with no parameters.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/user-app/knowledge/problem/list.fn", null, handler);
    }

    /**
     * 通过xy分页获取订单列表
     *
     * @param xCoordinate
     * @param yCoordinate
     * @param handler
     */
    public static void getListLoss(double xCoordinate, double yCoordinate, int page, int size, BaseJsonHandler handler) {
        // x, y, page and size are all sent as decimal text.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/listLoss.do", NetWorkService.generalParams(
                        KEY_X, xCoordinate + "",
                        KEY_Y, yCoordinate + "",
                        KEY_PAGE, page + "",
                        KEY_SIZE, size + ""
                ), handler);
    }

    /**
     * 接受 listLoss 中的订单
     *
     * @param orderId
     * @param handler
     */
    public static void acceptLoss(String orderId, BaseJsonHandler handler) {
        // The order id is the only parameter.
        NetWorkService.getInstance().remoteApiRequest(Request.Method.GET,
                "http://staff.example/worker-app/order/acceptLoss.do", NetWorkService.generalParams(
                        KEY_ORDER_ID, orderId
                ), handler);
    }
}
