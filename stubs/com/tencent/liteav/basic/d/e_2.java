// Stand-in for the player SDK's GL filter base (obfuscated name kept as imported): a program handle, its ready flag, and the setup steps.
package com.tencent.liteav.basic.d;

public class e_2 {
    protected int a;
    protected boolean g;

    /** Sets the filter up; true when it is ready. */
    public boolean a() { g = a != 0 && b(); c(); return g; }

    /** Further setup once a program exists; nothing more to do here. */
    protected boolean b() { return true; }

    /** Runs after setup, whatever its outcome. */
    protected void c() { }
}
