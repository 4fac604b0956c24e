/*
 * Stand-in for the RongCloud IM kit's client wrapper (io.rong.imkit.RongIMClientWrapper): passes
 * the connection status listener to io.rong.imlib.RongIMClient.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }
}
