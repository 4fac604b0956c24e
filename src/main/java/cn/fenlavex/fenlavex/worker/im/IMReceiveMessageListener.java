/*
 * Handles every incoming IM message and always reports it as consumed. Messages from the system
 * sender go to isFromSystemSender. There, the text extra is JSON naming an event, the order data
 * and a send time, and each event is posted on EventBus as an order, worker-state or home-refresh
 * event, sometimes with the text also spoken aloud. Other text, image, location and voice messages
 * only have their extra parsed for an order id, whose unread counter in preferences is increased
 * and announced by broadcast.
 */
package cn.fenlavex.fenlavex.worker.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.event.OrderEvent;
import cn.fenlavex.fenlavex.worker.event.WorkerStateEvent;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收消息监听器
 */
public class IMReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

	/**
	 * Broadcast action for the unread-count update; the same string also tags error log output.
	 */
	public static final String IMReceiveMessageReceiver = "IMReceiveMessageListener";
    /**
     * Serves both as the intent extra key for the order id and as the prefix of each per-order
     * unread counter key.
     */
    public static final String ORDER_ID = "ORDER-ID";
	public static final String SYSTEM_ID = "sys.1";

	private Context context;

	public IMReceiveMessageListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onReceived(Message message, int left) {
		MessageContent content = message.getContent();
		String extra = null;
		try {
			// System messages never reach the unread counter below; a malformed system payload is
			// logged and still reported as handled.
			if (isFromSystemSender(message)) return true;
		} catch (JSONException e) {
			DebugLog.loge(e.getMessage());
			return true;
		}

		// The four type checks are independent, so extra comes from whichever type matches; any
		// other content type leaves it null and skips counting.
		if (content instanceof TextMessage) {//文本消息
			TextMessage textMessage = (TextMessage) content;
			extra = textMessage.getExtra();
			Log.d("IMReceiveMessageListener-Received-content", textMessage.getContent());
			Log.d("IMReceiveMessageListener-Received-extra", String.valueOf(textMessage.getExtra()));
		}
		if (content instanceof ImageMessage) {//图片消息
			ImageMessage imageMessage = (ImageMessage) content;
			extra = imageMessage.getExtra();
			Log.d("IMReceiveMessageListener-Received-Image-Uri", imageMessage.getRemoteUri().toString());
			Log.d("IMReceiveMessageListener-Received-extra", String.valueOf(imageMessage.getExtra()));
		}
		if (content instanceof LocationMessage) {//地理位置消息
			LocationMessage locationMessage = (LocationMessage) content;
			extra = locationMessage.getExtra();
			Log.d("IMReceiveMessageListener-Received-Lat、Lng", String.format("%s 、%s", locationMessage.getLat(), locationMessage.getLng()));
			Log.d("IMReceiveMessageListener-Received-extra", String.valueOf(locationMessage.getExtra()));
		}
		if (content instanceof VoiceMessage) {//语音消息
			VoiceMessage voiceMessage = (VoiceMessage) content;
			extra = voiceMessage.getExtra();
			Log.d("IMReceiveMessageListener-Received-Voice-URI", voiceMessage.getUri().toString());
			Log.d("IMReceiveMessageListener-Received-extra", String.valueOf(voiceMessage.getExtra()));
		}

		if(extra != null) {
			try {
				JSONObject extraJson = new JSONObject(extra);
				String data = extraJson.optString("data");
				JSONObject orderJson = new JSONObject(data);
				long orderId = orderJson.optLong("id");
				// An order with id 42 gives the key ORDER-ID-42; a missing id reads as 0 through
				// optLong.
				String unreadKey = String.format("%s-%d", ORDER_ID, orderId);
				// The counter defaults to 0 when absent, so the first message stores 1; commit
				// persists it before receivers are told to refresh.
				int count = PreferenceWrapper.get(unreadKey, 0);
				PreferenceWrapper.put(unreadKey, count + 1);
				PreferenceWrapper.commit();

				//实时更新未读消息数
				Intent intent = new Intent();
				intent.putExtra(ORDER_ID, orderId);
				intent.setAction(IMReceiveMessageReceiver);
				context.sendBroadcast(intent);
			} catch (JSONException e) {
				Log.e(IMReceiveMessageReceiver, "解析 extra 异常");
			}
		}

		// True is returned for every message, including those whose extra failed to parse.
		return true;
	}

	/**
	 * Returns true for any message whose sender id equals SYSTEM_ID, whatever its content type;
	 * only text messages are parsed and dispatched. getString and getLong throw JSONException when
	 * event, data or sendTime is missing, and the caller treats that as a handled system message.
	 */
	private boolean isFromSystemSender(Message message) throws JSONException {
		boolean isSys = false;
		if(SYSTEM_ID.equals(message.getSenderUserId())) {
			MessageContent content = message.getContent();

			if (content instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) content;
				String rawData = textMessage.getExtra();

				Log.d("IMReceiveMessageListener-checkSenderUserIsSystem-content", textMessage.getContent());
				Log.d("IMReceiveMessageListener-checkSenderUserIsSystem-extra", String.valueOf(textMessage.getExtra()));

				JSONObject jsonObject = new JSONObject(String.valueOf(rawData));
				//新笛事件
				String event = jsonObject.getString("event");
				String data = jsonObject.getString("data");
				long sendTime = jsonObject.getLong("sendTime");
				if(data != null){
					NowOrder order = new Gson().fromJson(data, NowOrder.class);
					long currentTime = System.currentTimeMillis();
					Log.e("Time", String.format("%d %d %d", currentTime, sendTime, currentTime - sendTime));
					// A push whose age is one hour or more is dropped without posting any event;
					// an age of exactly TimeUtil.ONE_HOUR already counts as stale.
					if(currentTime - sendTime >= TimeUtil.ONE_HOUR){//获单消息与接收到消息的时间差不小于1小时
						return true;
					}
				}

				if("cn.duocai.push.event.assignning-order".equals(event)) {//抢单推送消息
					EventBus.getDefault().post(new OrderEvent(OrderEvent.QIANG_DAN, data));
				}
				if("cn.duocai.push.event.order-changed-cancel".equals(event)) {//订单取消
					NowOrder order = new Gson().fromJson(data, NowOrder.class);
					// A cancellation whose after-service text marks a user cancellation goes
					// straight to ORDER_CANCEL. Any other cancellation is posted only when
					// BaseApplication.isNeedDeal accepts the order.
					if(!TextUtils.isEmpty(order.getAfterService()) && "用户取消".equals(order.getAfterService())) {
						EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_CANCEL, data));
					} else {
						//判断是否是平台或未知来源订单
						boolean isPlatform = BaseApplication.isNeedDeal(order);
						if (isPlatform) {
							EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_CANCEL_PLATFORM, data));
							//如果有抢单消息，再播放语音
							if(textMessage != null && !TextUtils.isEmpty(textMessage.getContent()) && order != null && BaseApplication.isContainQiangDanId(order.getId())) {
								Tool.playVoice(textMessage.getContent());
							}
						}
					}
				}
				if("cn.duocai.push.event.order-changed".equals(event)) {//订单服务信息变更
					NowOrder order = new Gson().fromJson(data, NowOrder.class);
					//判断是否是平台或未知来源订单
					boolean isPlatform = BaseApplication.isNeedDeal(order);
					if (isPlatform) {
						EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_CHANGED, data));
					}
				}
				// Booking-time changes post ORDER_CHANGED without the isNeedDeal check used for
				// the other change event.
				if("cn.duocai.push.event.order-booktime-changed".equals(event)) {//订单预约时间变更
					EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_CHANGED, data));
				}
				if("cn.duocai.push.event.assigned-order".equals(event)) {//订单已经抢单
					EventBus.getDefault().post(new OrderEvent(OrderEvent.QIANG_DAN_PLATFORM, data));
					// The voice plays only while BaseActivity.is_display_order_event is set and
					// the message carries text.
					if(BaseActivity.is_display_order_event && textMessage != null && !TextUtils.isEmpty(textMessage.getContent())) {
						Tool.playVoice(textMessage.getContent());
					}
				}
				if("cn.duocai.push.event.worker-state-changed".equals(event)) {//手动/自动抢单开关
					EventBus.getDefault().post(new WorkerStateEvent(WorkerStateEvent.STATE_CHANGED, data));
				}
				if("cn.duocai.push.event.bulletin".equals(event)) {//公告消息

					EventBus.getDefault().post(CommonEvent.REFRESH_HOME_MSG);
				}
			}
			isSys = true;
		}
		return isSys;
	}
}
