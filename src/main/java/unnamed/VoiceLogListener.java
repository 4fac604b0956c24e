/*
 * Speech synthesizer listener that only logs playback events under the "voice" tag through
 * DebugLog.loge. Speak progress and generic events are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.fenlavex.fenlavex.worker.util.DebugLog;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

public final class VoiceLogListener implements SynthesizerListener {
  @Override
  public void onSpeakBegin() {
    DebugLog.loge("voice", "onSpeakBegin");
  }

  @Override
  public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    // Only the callback name is logged; the percent and buffer positions are dropped.
    DebugLog.loge("voice", "onBufferProgress");
  }

  @Override
  public void onSpeakPaused() {
    DebugLog.loge("voice", "onSpeakPaused");
  }

  @Override
  public void onSpeakResumed() {
    DebugLog.loge("voice", "onSpeakResumed");
  }

  @Override
  public void onSpeakProgress(int percent, int beginPos, int endPos) {

  }

  @Override
  public void onCompleted(SpeechError speechError) {
    // The same line is logged whether or not a SpeechError is passed.
    DebugLog.loge("voice", "onCompleted");
  }

  @Override
  public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

  }
}
