package com.qq.ac.android.bean.enumstate;

/**
 * Login and profile events; declaration order fixes each ordinal, so add new states at the end.
 */
public enum LoginBroadcastState {
    LOGIN_SUCCESS,  //登录成功
    LOGIN_FAIL,     //登录失败
    LOGOUT,         //退出登录
    REFRESH_SUCCESS,//刷新用户资料成功
    REFRESH_FAIL,   //刷新用户资料失败
    LOAD_USER_INFO, //载入用户资料
    USER_INFO_SUCCESS,
    USER_INFO_FAIL;
}
