/*
 * Identifies a chat user by numeric uid and business uid, along with the client type given at
 * construction and an admin flag.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

public class UIChatUidInfo
{
    public int initialClientType;
    public long uid = 0;
    public String businessUid;
    public boolean isAdmin;

    public UIChatUidInfo(long uid, String businessUid, int clientType)
    {
        this.uid = uid;
        this.businessUid = businessUid;
        this.initialClientType = clientType;
    }
}
