package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

// Stand-in for the live SDK's class FreeLove (not in the first commit).
public class FreeLove {
    public static FreeLove[] emptyArray() { return null; }
}
