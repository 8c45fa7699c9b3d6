// Stand-in for the live media engine's event ids.
package com.tencent.pe.config;

public class PEConst {
    public static class EVENTS {
        public static final int ID_PE_EVENT_FIRST_FRAME = 1;
        public static final int ID_PE_EVENT_CHANGE_AUTH = 2;
        public static final int ID_PE_EVENT_CHANGE_ROLE = 3;
        public static final int ID_PE_EVENT_START_CAPTURE = 4;
        public static final int ID_PE_EVENT_START_LINKMIC = 5;
        public static final int ID_PE_EVENT_STOP_LINKMIC = 6;
        public static final int ID_PE_EVENT_RECV_NOSTREAM = 7;
        public static final int ID_PE_EVENT_AV_RENDER_CREATE_RET = 8;
    }
}
