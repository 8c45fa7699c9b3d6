/*
 * Builds LoadAdParams for the splash SDK from the current login. The app's login type is mapped to
 * the SDK's login type, and the login app id and openid from LoginManager are copied in.
 * createHotStartParams adds the hot-start flag on top and is what GDTSplashLoader uses for both
 * showing and preloading.
 */
package com.qq.ac.android.splash.gdt;

import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.e.comm.constants.LoadAdParams;

public final class GDTUtils {
    /***
     * GDT所需登录信息和拉去类型
     */
    public final static GDTUtils instance = new GDTUtils();

    private GDTUtils() {
    }

    /**
     * 回默认的加载参数
     *
     * @return com.qq.e.comm.constants.LoadAdParams
     **/
    public final LoadAdParams createLoadAdParams() {
        LoadAdParams params = new LoadAdParams();
        LoginManager loginManager = LoginManager.INSTANCE;
        LoginType currentLoginType = loginManager.getCurrentLoginType();
        com.qq.e.comm.constants.LoginType sdkLoginType;
        // QQ maps to the SDK's QQ and WX maps to WeiXin. Any other login type falls to the SDK's
        // Unknow value.
        switch (currentLoginType){
            case QQ:
                sdkLoginType = com.qq.e.comm.constants.LoginType.QQ;
                break;
            case WX:
                sdkLoginType = com.qq.e.comm.constants.LoginType.WeiXin;
                break;
            default:
                sdkLoginType = com.qq.e.comm.constants.LoginType.Unknow;
                break;
        }
        params.setLoginType(sdkLoginType);
        params.setLoginAppId(loginManager.getAppId());
        params.setLoginOpenid(loginManager.getOpenId());
        return params;
    }

    /**
     * 创建热启动的参数
     *
     * @param isHotStart 是否是热启动
     * @return com.qq.e.comm.constants.LoadAdParams
     **/
    public final LoadAdParams createHotStartParams(boolean isHotStart) {
        // Each call builds a fresh params object, so setting the flag on one call's params never
        // affects another's.
        LoadAdParams params = createLoadAdParams();
        params.setHotStart(isHotStart);
        return params;
    }
}
