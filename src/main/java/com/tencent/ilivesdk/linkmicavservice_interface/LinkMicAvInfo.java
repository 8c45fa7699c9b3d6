/*
 * Holds the parameters of one link-mic audio/video session: room, anchor and user ids, a
 * signature, the link type and a mute flag; toString renders them for logging.
 */
package com.tencent.ilivesdk.linkmicavservice_interface;

public class LinkMicAvInfo {
    public long   roomId;
    public long   anchorUid;
    public long   uid;
    public String businessUid;
    public byte[] linkMicSig;
    public int    linkMicType;
    public long   tinyId;
    public boolean isMute = false; // 是否是静音

    @Override
    public String toString() {
        // linkMicSig must be non-null here, and its bytes are decoded with the platform default
        // charset; anchorUid and isMute are left out of the text.
        return "linkMicAvInfo is " +
                "[uid= " + uid + ", "
                + "roomId =" + roomId + ","
                + "businessUid= " + businessUid + ","
                + "linkMicSig= " + new String(linkMicSig) + ","
                + "linkMicType= " + linkMicType + ","
                + "tinyId=" + tinyId + "]";
    }
}
