/*
 * Exposes a singleton voice-engine facade whose methods, apart from getInstance, initial and
 * isEngineReady, delegate to the static AudioEngineHelper, which in turn calls native code. The
 * only instance state is the volatile isInitial flag. initial() sets it, unInitial() stops the
 * engine and clears it, isEngineReady() reports it, and invoke() forwards commands only while it
 * is set. Several enable methods discard the native outcome and return a fixed 0, while others
 * pass the helper's int straight back. start() and stop() pair the engine run state with the
 * microphone in mirrored order.
 */
package com.tencent.audio;

import android.content.Context;

public final class AudioEngine
{
  /**
   * Packet-type values for the last argument of receiveNetPacket. The same numbers are repeated in
   * AudioEngineHelper, and playRecordData always sends the value 2.
   */
  public static final int PACKET_NORMAL = 0;
  public static final int PACKET_RECORD = 2;
  public static final int PACKET_RESEND = 1;
  /**
   * Created lazily in getInstance behind an unsynchronized null check.
   */
  private static AudioEngine sInstance = null;
  /**
   * Volatile, so a value written by initial or unInitial on one thread is seen by invoke and
   * isEngineReady on another.
   */
  private volatile boolean isInitial = false;

  private AudioEngine()
  {
  }

  public static void enableLog(boolean enable)
  {
    AudioEngineHelper.enableLog(enable);
  }

  public static AudioEngine getInstance()
  {
    if (sInstance == null)
      sInstance = new AudioEngine();
    return sInstance;
  }

  public static int hookAudioTrack()
  {
    return AudioEngineHelper.hookAudioTrack();
  }

  public static int hookAudioTrackWithCode(byte[] code)
  {
    return AudioEngineHelper.hookAudioTrackWithCode(code);
  }

  public static int hookOpenSL()
  {
    return AudioEngineHelper.hookOpenSL();
  }

  public static int hookOpenSLWithCode(byte[] code)
  {
    return AudioEngineHelper.hookOpenSLWithCode(code);
  }

  public static int hookOpenSlesDirectWithCode(byte[] code)
  {
    return AudioEngineHelper.hookOpenSlesDirectWithCode(code);
  }

  public static int hookOpenSles_DirectWithCode()
  {
    return AudioEngineHelper.hookOpenSLes_DirectWithCode();
  }

  /**
   * The helper call has no result to pass on, so callers always receive 0; the same holds for the
   * other enable methods that return a fixed 0.
   */
  public int EnableNS(boolean enable)
  {
    AudioEngineHelper.enableNS(enable);
    return 0;
  }

  public int cancelRecMode()
  {
    return AudioEngineHelper.cancelRecMode();
  }

  public int enableAEC(boolean enable)
  {
    AudioEngineHelper.enableAEC(enable);
    return 0;
  }

  public int enableAGC(boolean enable)
  {
    AudioEngineHelper.enableAGC(enable);
    return 0;
  }

  public void enableLoopRender(boolean enable)
  {
    AudioEngineHelper.enableLoopRender(enable);
  }

  public int enableMic(boolean enable)
  {
    AudioEngineHelper.enableMic(enable);
    return 0;
  }

  public int enableSpeaker(boolean enable)
  {
    AudioEngineHelper.enableSpeaker(enable);
    return 0;
  }

  public int enableVAD(boolean enable)
  {
    AudioEngineHelper.enableVAD(enable);
    return 0;
  }

  public int getMicVolume()
  {
    return AudioEngineHelper.getMicVolume();
  }

  public EngRunInfoStat getRunInfoStat()
  {
    return AudioEngineHelper.getRunInfoStat();
  }

  /**
   * Only sets the readiness flag and returns 0. The gating in invoke and unInitial depends on this
   * call having been made first.
   */
  public int initial(Context context, int initType, int initFlags)
  {
    this.isInitial = true;
    return 0;
  }

  /**
   * Before initial(), or after unInitial(), the command is not sent and 0 is returned.
   */
  public int invoke(int command, int param, int extraParam, int[] outValues)
  {
    if (this.isInitial)
      return AudioEngineHelper.invoke(command, param, extraParam, outValues);
    return 0;
  }

  public boolean isEngineReady()
  {
    return this.isInitial;
  }

  /**
   * Recorded data goes through the same native packet path as receiveNetPacket, with the helper
   * fixing the packet type to 2.
   */
  public int playRecordData(byte[] data, int length, long senderId, long timestamp, short streamId)
  {
    return AudioEngineHelper.playRecordData(data, length, senderId, timestamp, streamId);
  }

  public int playTestingAudio(byte[] data, int length)
  {
    AudioEngineHelper.playTestingAudio(data, length);
    return 0;
  }

  public int receiveEOS(long senderId, short streamId)
  {
    return AudioEngineHelper.receiveEOS(senderId, streamId);
  }

  public int receiveNetPacket(byte[] data, int length, long senderId, long timestamp, short streamId, int packetType)
  {
    return AudioEngineHelper.receiveNetPacket(data, length, senderId, timestamp, streamId, packetType);
  }

  public int registerNetworkSink(INetworkSink sink)
  {
    return AudioEngineHelper.setNetworkSink(sink);
  }

  public int registerNotify(ISpeechNotify notify)
  {
    return AudioEngineHelper.setSpeechNotify(notify);
  }

  public int resetRunInfoStat()
  {
    return AudioEngineHelper.resetRunInfoStat();
  }

  public int setAudioConfigXML(String xml)
  {
    return AudioEngineHelper.setAudioConfigXML(xml);
  }

  /**
   * Only three combinations configure anything: 8000 Hz mono, 16000 Hz mono and 48000 Hz stereo.
   * Each sets the format and a codec id, and the stereo case also sets a 64000 bitrate. For
   * example, setAudioFormat(44100, 2) matches no branch and changes nothing, yet still returns 0.
   */
  public int setAudioFormat(int sampleRate, int channels)
  {
    if ((8000 == sampleRate) && (1 == channels))
    {
      AudioEngineHelper.setAudioFormat(sampleRate, channels, false);
      AudioEngineHelper.setCodec(4108, true);
    }
    else if ((16000 == sampleRate) && (1 == channels))
    {
      AudioEngineHelper.setAudioFormat(sampleRate, channels, false);
      AudioEngineHelper.setCodec(4102, true);
    }
    // Using a separate if rather than else-if changes nothing here, because the branches above
    // require channels == 1 and this one requires 2.
    if ((48000 == sampleRate) && (2 == channels))
    {
      AudioEngineHelper.setAudioFormat(sampleRate, channels, false);
      AudioEngineHelper.setCodec(4106, true);
      AudioEngineHelper.setBitrate(64000, true);
    }
    return 0;
  }

  public int setCaptureCallBackObject(Object callback)
  {
    return AudioEngineHelper.setCaptureCallBackObject(callback);
  }

  public int setJitterDelay(int minDelay, int maxDelay, int initialDelay)
  {
    return AudioEngineHelper.setJitterDelay(minDelay, maxDelay, initialDelay);
  }

  public int setMusicDub(int type, int value, String path)
  {
    return AudioEngineHelper.setMusicDub(type, value, path);
  }

  public int setRenderCallBackObject(Object callback)
  {
    return AudioEngineHelper.setRenderCallBackObject(callback);
  }

  public int setScene(int scene, int option)
  {
    return AudioEngineHelper.setScene(scene, option);
  }

  public int setSoftBoost(float boost)
  {
    return AudioEngineHelper.setSoftBoost(boost);
  }

  public int setSpeakMode(int mode)
  {
    return AudioEngineHelper.setSpeakMode(mode);
  }

  public int setUserID(long userId)
  {
    return AudioEngineHelper.setUserID(userId);
  }

  /**
   * The engine starts before the mic is enabled; stop() reverses this order, muting the mic before
   * stopping the engine.
   */
  public int start()
  {
    AudioEngineHelper.start();
    AudioEngineHelper.enableMic(true);
    return 0;
  }

  public int startCaptureCallBack()
  {
    return AudioEngineHelper.startCaptureCallBack();
  }

  public int startRecordMic(int mode)
  {
    return AudioEngineHelper.startRecordMic(mode);
  }

  public int startRenderCallBack()
  {
    return AudioEngineHelper.startRenderCallBack();
  }

  public int stop()
  {
    AudioEngineHelper.enableMic(false);
    AudioEngineHelper.stop();
    return 0;
  }

  public int stopCaptureCallBack()
  {
    return AudioEngineHelper.stopCaptureCallBack();
  }

  public int stopRecordData()
  {
    return AudioEngineHelper.stopRecordData();
  }

  public int stopRecordMic()
  {
    return AudioEngineHelper.stopRecordMic();
  }

  public int stopRenderCallBack()
  {
    return AudioEngineHelper.stopRenderCallBack();
  }

  public int stopTestingAudio()
  {
    AudioEngineHelper.stopTestingAudio();
    return 0;
  }

  /**
   * stop() runs only when the engine is initialized, so repeated calls do nothing and return 0.
   */
  public int unInitial()
  {
    if (this.isInitial)
    {
      stop();
      this.isInitial = false;
    }
    return 0;
  }
}
