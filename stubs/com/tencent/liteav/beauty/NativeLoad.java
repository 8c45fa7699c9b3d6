// Stand-in for the player SDK's native loader: no native library here, so no GL program is loaded (handle 0).
package com.tencent.liteav.beauty;

public class NativeLoad {
    private static final NativeLoad INSTANCE = new NativeLoad();
    public static NativeLoad getInstance() { return INSTANCE; }
    public int nativeLoadGLProgram(int index) { return 0; }
}
