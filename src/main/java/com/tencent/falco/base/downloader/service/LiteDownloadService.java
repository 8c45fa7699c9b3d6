/*
 * Creates an in-process download service with no bound Android service. The constructor sets up
 * NetworkUtil and a DownLoadServiceCenter, then passes the binder straight to the given
 * ServiceConnection with a null component name. Requests that arrive through the binder's
 * req2Service are passed to the center's handle method.
 */
package com.tencent.falco.base.downloader.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.RemoteException;

import com.tencent.falco.base.downloader.core.DownLoadServiceCenter;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;
import com.tencent.falco.base.downloader.utils.NetworkUtil;

public class LiteDownloadService {
    private DownLoadServiceCenter mDownLoadCenter;

    public LiteDownloadService(Context context, ServiceConnection connection) {
        NetworkUtil.init(context);
        mDownLoadCenter = new DownLoadServiceCenter();
        mDownLoadCenter.init(context.getApplicationContext());
        if (connection != null) {
            // mBinder is already set here, because Java runs field initializers before the
            // constructor body, even though the field is declared later in the class.
            connection.onServiceConnected(null, mBinder);
        }
    }

    public Binder mBinder = new IDownLoadReq.Stub() {
        @Override
        public void req2Service(DownLoadInfo req) throws RemoteException {
            if (mDownLoadCenter != null) {
                mDownLoadCenter.handle(req);
            }
        }
    };

}
