/*
 * Stand-in for the iFlytek parameter keys (com.iflytek.cloud.SpeechConstant): those the app sets.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
}
