// Stand-in for the native audio engine's speech notification callback (no engine calls it here).
package com.tencent.audio;

public interface ISpeechNotify {
}
