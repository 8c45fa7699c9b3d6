/*
 * Overrides a() to load native GL program 6; g becomes true only for a nonzero handle with b()
 * true, and c() runs either way.
 */
package com.tencent.liteav.beauty.a.a;

import com.tencent.liteav.basic.d.e_2;
import com.tencent.liteav.beauty.NativeLoad;

public class c_2 extends e_2 {

    @Override
    public boolean a() {
        a = NativeLoad.getInstance().nativeLoadGLProgram(6);
        if (a != 0 && b()) {
            g = true;
        } else {
            g = false;
        }
        c();
        return g;
    }
}
