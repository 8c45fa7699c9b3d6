// Stand-in for the native audio engine's JNI bridge: there is no audio engine here; every call does nothing and answers 0 (no stats).
package com.qq.qtx.jni;

public class NativeMethodJNI {
    public static void LoadModule() { }
    public static void UnloadModule() { }
    public static void InitEngine() { }
    public static void UnInitEngine() { }
    public static void Start(int mode) { }
    public static void Start2() { }
    public static void Stop() { }
    public static void start_process(int mode) { }
    public static void stop_process(int mode, int flag) { }
    public static void ModeChange(int mode) { }
    public static void ForceAudioTrack() { }
    public static void EnableAGC(boolean enable) { }
    public static void EnableLog(boolean enable) { }
    public static void EnableLoopRender(boolean enable) { }
    public static void EnableMic(boolean enable) { }
    public static void EnableNS(boolean enable) { }
    public static void EnableSpeaker(boolean enable) { }
    public static void EnableVAD(boolean enable) { }
    public static void SetAnchorID(long id) { }
    public static void PlayTestingAudio(byte[] data, int length) { }
    public static void StopTestingAudio() { }
    public static void java_rec(byte[] buffer, int length) { }
    public static int java_render(byte[] buffer, int offset, int length) { return 0; }
    public static int Invoke(int command, int param, int extra, int[] out) { return 0; }
    public static int GetMicLevel() { return 0; }
    public static int GetMicVolume() { return 0; }
    public static int GetSpeakerLevel() { return 0; }
    public static <T> T GetRunInfoStat() { return null; }
    public static int ResetRunInfoStat() { return 0; }
    public static int HookAudioTrack() { return 0; }
    public static int HookAudioTrackWithCode(byte[] code) { return 0; }
    public static int HookOpensl() { return 0; }
    public static int HookOpenslWithCode(byte[] code) { return 0; }
    public static int HookOpenSlesDirect() { return 0; }
    public static int HookOpenSlesDirectWithCode(byte[] code) { return 0; }
    public static int ReceiveEOS(long senderId, short streamId) { return 0; }
    public static int ReceiveNetPacket(byte[] data, int length, long senderId, long timestamp, short streamId, int packetType) { return 0; }
    public static int SetAudioFormat(int sampleRate, int channels, boolean apply) { return 0; }
    public static int SetAudioSource(int type, int a, int b) { return 0; }
    public static int SetAudioXML(int id, byte[] xml) { return 0; }
    public static int SetBitRate(int bitrate, boolean apply) { return 0; }
    public static int SetCodec(int codec, boolean apply) { return 0; }
    public static int SetJitterDelay(int min, int max, int initial) { return 0; }
    public static int SetLiveMode() { return 0; }
    public static int SetMusicDub(int type, int value, String path) { return 0; }
    public static int SetSoftBoost(float boost) { return 0; }
    public static int SetSpeakMode(int mode) { return 0; }
    public static int SetUserID(long id) { return 0; }
    public static int SetCaptureCallBackObject(Object callback) { return 0; }
    public static int SetRenderCallBackObject(Object callback) { return 0; }
    public static int SetJitterSinkCallback(Object callback) { return 0; }
    public static int SetNetworkSink(Object sink) { return 0; }
    public static int SetSpeechNotify(Object notify) { return 0; }
    public static int StartCaptureCallBack() { return 0; }
    public static int StopCaptureCallBack() { return 0; }
    public static int StartRenderCallBack() { return 0; }
    public static int StopRenderCallBack() { return 0; }
}
