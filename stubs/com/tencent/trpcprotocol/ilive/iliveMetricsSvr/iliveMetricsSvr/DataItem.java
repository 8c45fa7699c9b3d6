package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

// Stand-in for the live SDK's protobuf message DataItem of the room metrics (type=1, name=2, value=3, is_show=4).
public class DataItem {
    private int type;
    private String name = "";
    private long value;
    private boolean isShow;

    static DataItem read(CodedInputStream in) throws IOException {
        DataItem item = new DataItem();
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag) {
                case 8: item.type = in.readEnum(); break;
                case 18: item.name = in.readString(); break;
                case 24: item.value = in.readInt64(); break;
                case 32: item.isShow = in.readBool(); break;
                default: if (!in.skipField(tag)) return item;
            }
        }
        return item;
    }

    public int getTypeValue() { return type; }
    public String getName() { return name; }
    public long getValue() { return value; }
    public boolean getIsShow() { return isShow; }
}
