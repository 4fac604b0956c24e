/*
 * Stand-in for the RongCloud IM kit's location input (io.rong.imkit.widget.provider.LocationInputProvider):
 * asks the app's RongIM.LocationProvider for a place and sends the LocationMessage it returns
 * into the conversation that was open when the button was pressed.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class LocationInputProvider extends InputProvider.ExtendProvider {

    public LocationInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle(Context context) {
        return "位置";
    }

    @Override
    public void onPluginClick(ConversationFragment fragment) {
        RongIM.LocationProvider provider = RongIM.getLocationProvider();
        if (provider == null) {
            return;
        }
        final Context context = fragment.getActivity().getApplicationContext();
        final Conversation.ConversationType type = fragment.getConversationType();
        final String targetId = fragment.getTargetId();
        provider.onStartLocation(fragment.getActivity(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, message));
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
