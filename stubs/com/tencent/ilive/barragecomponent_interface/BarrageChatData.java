package com.tencent.ilive.barragecomponent_interface;

import java.util.ArrayList;

// Stand-in for the live SDK's barrage (on-screen chat) message: speaker, kind and content elements.
public class BarrageChatData {
    public class ImageElement {
        public String imageUrl;
    }
    public class TextElement {
        public byte[] text;
    }
    public class MsgElement {
        public int elementType;
        public TextElement textMsg;
        public ImageElement imageMsg;
    }
    public class ExtData {
        public int id;
        public byte[] value;
    }
    public class MsgContent {
        public ArrayList<MsgElement> msgElements;
        public ArrayList<ExtData> extDatas;
    }
    public class SpeakerInfo {
        public UIBarrageChatUidInfo speakId;
        public String speakerName;
        public String logoUrl;
        public int clientType;
    }
    public SpeakerInfo speakerInfo;
    public boolean isSelf;
    public int messageType;
    public MsgContent msgContent;
}
