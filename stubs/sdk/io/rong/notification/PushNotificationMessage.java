/*
 * Stand-in for the RongCloud IM push notification (io.rong.notification.PushNotificationMessage):
 * what a message delivered while not connected shows as a push.
 */
package io.rong.notification;

public class PushNotificationMessage {

    private final String pushContent;
    private final String pushData;

    /**
     * RongCloud's class also carries sender, conversation and object name.
     */
    public PushNotificationMessage(String pushContent, String pushData) {
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
