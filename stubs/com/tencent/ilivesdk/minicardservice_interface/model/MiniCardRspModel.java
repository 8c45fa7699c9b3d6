package com.tencent.ilivesdk.minicardservice_interface.model;

// Stand-in for the live SDK's class MiniCardRspModel (not in the first commit).
public class MiniCardRspModel {
}
