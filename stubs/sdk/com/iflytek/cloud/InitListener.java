/*
 * Stand-in for the iFlytek initialisation listener (com.iflytek.cloud.InitListener).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
