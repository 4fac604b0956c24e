/*
 * Hands an upload result back to the page's JavaScript.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;

class UploadCallbackRunnable implements Runnable {

    final UploadImageCallback owner;

    UploadCallbackRunnable(UploadImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Calls window.uploadResCallBack with the resource type and the share image URL as two
        // single-quoted string arguments. String.valueOf turns a null into the text null.
        BaseWebViewActivity.getWebView(owner.activity).loadUrl("javascript:window.uploadResCallBack('"
                + escapeJsString(String.valueOf(BaseWebViewActivity.getResourceType(owner.activity))) + "','"
                + escapeJsString(String.valueOf(BaseWebViewActivity.getShareImageUrl(owner.activity))) + "')");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
