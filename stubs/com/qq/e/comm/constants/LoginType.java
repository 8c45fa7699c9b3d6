// Stand-in for the ad SDK's login type.
package com.qq.e.comm.constants;

public enum LoginType { Unknow, WeiXin, QQ }
