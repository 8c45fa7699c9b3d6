package com.qq.ac.android.teen.interfacev;

/**
 * 【青少年模式】密码输入页的接口回调
 */
public interface ITeenPwd {

    /**
     * 解锁失败
     *
     * @param err 错误，可为 null
     */
    void onFail(String err);

    default void onFail() {
        onFail(null);
    }

    /**
     * 解锁成功
     */
    void onSuccess();
}
