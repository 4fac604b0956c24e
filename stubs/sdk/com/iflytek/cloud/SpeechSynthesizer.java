/*
 * Stand-in for the iFlytek speech synthesizer (com.iflytek.cloud.SpeechSynthesizer). There is no
 * speech engine here: createSynthesizer reports onInit(0) and startSpeaking returns 0 and reports
 * onSpeakBegin then onCompleted(null), all on the main looper. Starting a new text or
 * stopSpeaking drops the reports still pending.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 尚未报告的朗读 */
    private Runnable speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return synthesizer;
    }

    /**
     * Keys and values are ignored and true is always returned, so voice, speed and volume change
     * nothing here, unlike the real synthesizer.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * No audio is made and no buffer or speak progress is reported, unlike the real synthesizer.
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = new Runnable() {
            @Override
            public void run() {
                speaking = null;
                listener.onSpeakBegin();
                listener.onCompleted(null);
            }
        };
        handler.post(speaking);
        return 0;
    }

    public void stopSpeaking() {
        if (speaking != null) {
            handler.removeCallbacks(speaking);
            speaking = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
