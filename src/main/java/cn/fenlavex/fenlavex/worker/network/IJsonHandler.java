/*
 * Empty defaults for progress and for the string-body failure callback, and a handler that reports
 * itself not cancelled unless overridden.
 */
package cn.fenlavex.fenlavex.worker.network;

public abstract class IJsonHandler implements IHandler {

    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }

    public void onFailure(Throwable throwable, String response) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
