package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class AppCmdReqBody (not in the first commit).
public class AppCmdReqBody {
    public java.lang.Object/*?*/ reqbody;
    public java.lang.Object/*?*/ msgSdkData;
}
