// Stand-in for the ad SDK's event.
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] params;
    public ADEvent(int type, Object... params) { this.type = type; this.params = params; }
    public int getType() { return type; }
    public Object[] getParamArr() { return params; }
}
