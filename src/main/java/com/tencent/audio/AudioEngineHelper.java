/*
 * Acts as the static bridge between the Java voice API and NativeMethodJNI. Each method either
 * calls one native function directly or encodes an operation as a numbered command for the generic
 * native Invoke. Each numbered command built here passes a fresh four-element output array whose
 * contents are never read afterwards. The only Java-side state is mCurrCapType, the current
 * capture-source type, which switchAudioCapSource changes and getCapType reads. AudioEngine routes
 * its work through this class.
 */
package com.tencent.audio;

import com.qq.qtx.jni.NativeMethodJNI;

public class AudioEngineHelper
{
  /**
   * These capture-source type values are stored in mCurrCapType and passed to SetAudioSource.
   */
  public static final int AudCapJAVA = 0;
  public static final int AudCapJAVAToJni = 2;
  public static final int AudCapOpenSl = 1;
  public static final int PACKET_NORMAL = 0;
  public static final int PACKET_RECORD = 2;
  public static final int PACKET_RESEND = 1;
  /**
   * Starts at 1 (AudCapOpenSl) and is changed only by switchAudioCapSource, so it holds the last
   * requested source rather than a value read back from native code.
   */
  private static int mCurrCapType = 1;

  public static int cancelRecMode()
  {
    // Sent as command 3005 through Invoke; the allocated output array is discarded after the call.
    return NativeMethodJNI.Invoke(3005, 0, 0, new int[4]);
  }

  public static void enableAEC(boolean enable)
  {
  }

  public static void enableAGC(boolean enable)
  {
    NativeMethodJNI.EnableAGC(enable);
  }

  public static void enableLog(boolean enable)
  {
    NativeMethodJNI.EnableLog(enable);
  }

  public static void enableLoopRender(boolean enable)
  {
    NativeMethodJNI.EnableLoopRender(enable);
  }

  public static void enableMic(boolean enable)
  {
    NativeMethodJNI.EnableMic(enable);
  }

  public static void enableNS(boolean enable)
  {
    NativeMethodJNI.EnableNS(enable);
  }

  public static void enableSpeaker(boolean enable)
  {
    NativeMethodJNI.EnableSpeaker(enable);
  }

  public static void enableVAD(boolean enable)
  {
    NativeMethodJNI.EnableVAD(enable);
  }

  public static void forceAudioTrack()
  {
    NativeMethodJNI.ForceAudioTrack();
  }

  public static int getCapType()
  {
    return mCurrCapType;
  }

  public static int getMicLevel()
  {
    return NativeMethodJNI.GetMicLevel();
  }

  public static int getMicVolume()
  {
    return NativeMethodJNI.GetMicVolume();
  }

  public static EngRunInfoStat getRunInfoStat()
  {
    return NativeMethodJNI.GetRunInfoStat();
  }

  public static int getSpeakerLevel()
  {
    return NativeMethodJNI.GetSpeakerLevel();
  }

  public static int hookAudioTrack()
  {
    return NativeMethodJNI.HookAudioTrack();
  }

  public static int hookAudioTrackWithCode(byte[] code)
  {
    return NativeMethodJNI.HookAudioTrackWithCode(code);
  }

  public static int hookOpenSL()
  {
    return NativeMethodJNI.HookOpensl();
  }

  public static int hookOpenSLWithCode(byte[] code)
  {
    return NativeMethodJNI.HookOpenslWithCode(code);
  }

  /**
   * This variant takes no bytes and calls the plain HookOpenSlesDirect; hookOpenSlesDirectWithCode
   * is the one that passes code bytes.
   */
  public static int hookOpenSLes_DirectWithCode()
  {
    return NativeMethodJNI.HookOpenSlesDirect();
  }

  public static int hookOpenSlesDirectWithCode(byte[] code)
  {
    return NativeMethodJNI.HookOpenSlesDirectWithCode(code);
  }

  /**
   * InitEngine/UnInitEngine and LoadModule/UnloadModule are separate pairs, and
   * AudioEngine.initial calls neither of them.
   */
  public static void initEngine()
  {
    NativeMethodJNI.InitEngine();
  }

  public static int invoke(int command, int param, int extraParam, int[] outValues)
  {
    return NativeMethodJNI.Invoke(command, param, extraParam, outValues);
  }

  public static void javaRec(byte[] buffer, int length)
  {
    NativeMethodJNI.java_rec(buffer, length);
  }

  public static int javaRender(byte[] buffer, int offset, int length)
  {
    return NativeMethodJNI.java_render(buffer, offset, length);
  }

  public static void loadModule()
  {
    NativeMethodJNI.LoadModule();
  }

  public static void modeChange(int mode)
  {
    NativeMethodJNI.ModeChange(mode);
  }

  /**
   * Routed through ReceiveNetPacket with packet type 2 (PACKET_RECORD), so recorded playback
   * shares the network receive path.
   */
  public static int playRecordData(byte[] data, int length, long senderId, long timestamp, short streamId)
  {
    return NativeMethodJNI.ReceiveNetPacket(data, length, senderId, timestamp, streamId, 2);
  }

  public static void playTestingAudio(byte[] data, int length)
  {
    NativeMethodJNI.PlayTestingAudio(data, length);
  }

  /**
   * Makes the same native java_rec call as javaRec, with identical arguments.
   */
  public static void pushPCMToJniPack(byte[] buffer, int length)
  {
    NativeMethodJNI.java_rec(buffer, length);
  }

  public static int receiveEOS(long senderId, short streamId)
  {
    return NativeMethodJNI.ReceiveEOS(senderId, streamId);
  }

  public static int receiveNetPacket(byte[] data, int length, long senderId, long timestamp, short streamId, int packetType)
  {
    return NativeMethodJNI.ReceiveNetPacket(data, length, senderId, timestamp, streamId, packetType);
  }

  public static int resetRunInfoStat()
  {
    return NativeMethodJNI.ResetRunInfoStat();
  }

  /**
   * The native result is not passed back; callers always see 0.
   */
  public static int setAnchorID(long anchorId)
  {
    NativeMethodJNI.SetAnchorID(anchorId);
    return 0;
  }

  public static int setAudioConfigXML(String xml)
  {
    // The XML is converted to bytes with the platform default charset and sent with id 4001. A
    // null xml throws NullPointerException here before any native call.
    return NativeMethodJNI.SetAudioXML(4001, xml.getBytes());
  }

  public static int setAudioFormat(int sampleRate, int channels, boolean apply)
  {
    return NativeMethodJNI.SetAudioFormat(sampleRate, channels, apply);
  }

  public static int setBitrate(int bitrate, boolean apply)
  {
    return NativeMethodJNI.SetBitRate(bitrate, apply);
  }

  public static int setCaptureCallBackObject(Object callback)
  {
    return NativeMethodJNI.SetCaptureCallBackObject(callback);
  }

  public static int setCodec(int codec, boolean apply)
  {
    return NativeMethodJNI.SetCodec(codec, apply);
  }

  public static int setJitterDelay(int minDelay, int maxDelay, int initialDelay)
  {
    return NativeMethodJNI.SetJitterDelay(minDelay, maxDelay, initialDelay);
  }

  public static int setJitterSinkCallback(Object callback)
  {
    return NativeMethodJNI.SetJitterSinkCallback(callback);
  }

  public static int setLiveMode()
  {
    return NativeMethodJNI.SetLiveMode();
  }

  public static int setMusicDub(int type, int value, String path)
  {
    return NativeMethodJNI.SetMusicDub(type, value, path);
  }

  public static int setNetworkSink(INetworkSink sink)
  {
    return NativeMethodJNI.SetNetworkSink(sink);
  }

  public static int setRenderCallBackObject(Object callback)
  {
    return NativeMethodJNI.SetRenderCallBackObject(callback);
  }

  /**
   * Goes through the public invoke with command 4002, passing the scene and option as its two
   * parameters.
   */
  public static int setScene(int scene, int option)
  {
    return invoke(4002, scene, option, new int[4]);
  }

  public static int setSoftBoost(float boost)
  {
    return NativeMethodJNI.SetSoftBoost(boost);
  }

  public static int setSpeakMode(int mode)
  {
    return NativeMethodJNI.SetSpeakMode(mode);
  }

  public static int setSpeechNotify(ISpeechNotify notify)
  {
    return NativeMethodJNI.SetSpeechNotify(notify);
  }

  public static int setUserID(long userId)
  {
    return NativeMethodJNI.SetUserID(userId);
  }

  /**
   * The no-argument start uses native Start2, while start(int) uses Start with a mode;
   * AudioEngine.start calls the no-argument form.
   */
  public static void start()
  {
    NativeMethodJNI.Start2();
  }

  public static void start(int mode)
  {
    NativeMethodJNI.Start(mode);
  }

  public static int startCaptureCallBack()
  {
    return NativeMethodJNI.StartCaptureCallBack();
  }

  public static void startProcess(int mode)
  {
    NativeMethodJNI.start_process(mode);
  }

  /**
   * Recording control is sent as Invoke commands: 3000 here with the mode as the parameter, 3001
   * to stop mic recording and 3004 to stop record data, the last two with zero parameters.
   */
  public static int startRecordMic(int mode)
  {
    return NativeMethodJNI.Invoke(3000, mode, 0, new int[4]);
  }

  public static int startRenderCallBack()
  {
    return NativeMethodJNI.StartRenderCallBack();
  }

  public static void stop()
  {
    NativeMethodJNI.Stop();
  }

  public static int stopCaptureCallBack()
  {
    return NativeMethodJNI.StopCaptureCallBack();
  }

  public static void stopProcess(int mode, int flag)
  {
    NativeMethodJNI.stop_process(mode, flag);
  }

  public static int stopRecordData()
  {
    return NativeMethodJNI.Invoke(3004, 0, 0, new int[4]);
  }

  public static int stopRecordMic()
  {
    return NativeMethodJNI.Invoke(3001, 0, 0, new int[4]);
  }

  public static int stopRenderCallBack()
  {
    return NativeMethodJNI.StopRenderCallBack();
  }

  public static void stopTestingAudio()
  {
    NativeMethodJNI.StopTestingAudio();
  }

  // The microphone is muted while the capture source is switched
  public static int switchAudioCapSource(int capType)
  {
    try
    {
      // Requesting the source already in use does nothing and returns 0 rather than a native
      // result.
      if (mCurrCapType != capType)
      {
        enableMic(false);
        // Recorded before the native call, so mCurrCapType already holds the new type even if
        // SetAudioSource then throws and 0 is returned.
        mCurrCapType = capType;
        // The parameter is reused to hold the native return value, which becomes the method's
        // result on a real switch. The 1 and 3 arguments are fixed.
        capType = NativeMethodJNI.SetAudioSource(capType, 1, 3);
        enableMic(true);
        return capType;
      }
    }
    catch (Exception ignored)
    {
    }
    return 0;
  }

  public static void unInitEngine()
  {
    NativeMethodJNI.UnInitEngine();
  }

  public static void unloadModule()
  {
    NativeMethodJNI.UnloadModule();
  }
}
