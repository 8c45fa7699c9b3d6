// Stand-in for the native audio engine's network sink callback (no engine calls it here).
package com.tencent.audio;

public interface INetworkSink {
}
