// Stand-in for the live AV engine's context: no room is entered without the engine.
package com.tencent.av.sdk;

public class AVContext {
    public AVRoom getRoom() { return null; }
}
