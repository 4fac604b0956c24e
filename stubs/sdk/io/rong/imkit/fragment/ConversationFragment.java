/*
 * Stand-in for the RongCloud IM kit's conversation screen (io.rong.imkit.fragment.ConversationFragment):
 * a plain support Fragment listing the messages of the conversation set by setUri
 * (rong://<package>/conversation/<type>?targetId=..), one line each ("我：你好", "<name>：[位置]"),
 * a message click going to the ConversationBehaviorListener, one button per input provider of
 * the conversation type, a text field and a send button.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Locale;

/**
 * Unlike RongCloud's conversation screen, which the kit builds from its own layouts, this stub
 * builds plain views in code: one text line per message, one button per input provider, and a text
 * field with a send button.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private LinearLayout messageList;
    private LinearLayout providerBar;
    private EditText input;

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        providerBar = new LinearLayout(context);
        root.addView(providerBar);
        LinearLayout inputRow = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("请输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text) && conversationType != null) {
                    input.setText("");
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)));
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().setConversationOnScreen(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().setConversationOnScreen(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(conversationType)) {
            provider.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Redraws the message list and the provider buttons. */
    public void refresh() {
        if (messageList == null || conversationType == null) {
            return;
        }
        final Context context = messageList.getContext();
        providerBar.removeAllViews();
        for (final InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(conversationType)) {
            Button button = new Button(context);
            button.setText(provider.getTitle(context));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onPluginClick(ConversationFragment.this);
                }
            });
            providerBar.addView(button);
        }
        messageList.removeAllViews();
        for (final Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            TextView line = new TextView(context);
            line.setText(senderName(message) + "：" + RongIMClient.summary(message.getContent()));
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onMessageClick(context, v, message);
                    }
                }
            });
            line.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    return listener != null && listener.onMessageLongClick(context, v, message);
                }
            });
            messageList.addView(line);
        }
    }

    private String senderName(Message message) {
        String senderId = message.getSenderUserId();
        if (senderId == null || senderId.equals(RongIMClient.getInstance().getCurrentUserId())) {
            return "我";
        }
        UserInfo userInfo = RongIM.getInstance().getUserInfo(senderId);
        return userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : senderId;
    }
}
