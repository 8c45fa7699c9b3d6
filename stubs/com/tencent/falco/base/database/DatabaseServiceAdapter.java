package com.tencent.falco.base.database;

// Stand-in for the live SDK's interface DatabaseServiceAdapter (not in the first commit).
public interface DatabaseServiceAdapter {
}
