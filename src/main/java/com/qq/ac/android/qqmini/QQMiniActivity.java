/*
 * Turns an incoming deep-link intent into a mini-app launch and then closes itself, so it never
 * stays on screen. Both onNewCreate and onNewIntent send the intent through handleJump. For the
 * txcomic scheme, handleJump reads the link, scene and ext query parameters and passes the link to
 * QQMiniUtil.openMiniAppWithLink. It then reports the entry with the aid taken from ext. Every
 * path through handleJump ends in finish().
 */
package com.qq.ac.android.qqmini;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.ac.android.qqmini.network.QQMiniReport;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

import org.json.JSONObject;

public class QQMiniActivity extends BaseActionBarActivity {

    @Override
    public String getReportPageId() {
        return QQMiniActivity.class.getSimpleName();
    }

    @Override
    public boolean launchMainActivity() {
        return false;
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Both animations are none because the activity finishes as soon as handleJump returns.
        overridePendingTransition(com.qq.ac.android.R.anim.none, com.qq.ac.android.R.anim.none);
        handleJump(getIntent());
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replaces the stored intent so that later getIntent() calls see the newest link rather
        // than the first one.
        setIntent(newIntent);
        handleJump(newIntent);
    }

    public final void handleJump(Intent intent) {
        if (intent == null) {
            LogUtil.infoWithTag(QQMiniActivity.class.getSimpleName(), "onJump intent = null");
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtil.infoWithTag(QQMiniActivity.class.getSimpleName(), "onJump uri = null");
            finish();
            return;
        }
        // Any other scheme skips both opening and reporting and goes straight to finish().
        if ("txcomic".equalsIgnoreCase(uri.getScheme())) {
            String link = uri.getQueryParameter("link");
            String sceneStr = uri.getQueryParameter("scene");
            String ext = uri.getQueryParameter("ext");
            // shareAppId is null when ext is absent or not valid JSON, and the report below is
            // then sent with null.
            String shareAppId = getShareAppId(ext);
            LogUtil.infoWithTag(QQMiniActivity.class.getSimpleName(), "Get link: " + link + ",scene = " + sceneStr);
            if (!TextUtils.isEmpty(link)) {
                // Scene defaults to 1001 when the parameter is absent. A present but non-numeric
                // value such as scene=abc also ends up as 1001 via parseScene.
                int scene = 1001;
                if (null != sceneStr) {
                    scene = parseScene(sceneStr);
                }
                QQMiniUtil.openMiniAppWithLink(this,link, 0, scene);
            } else {
                // Without a link parameter, the whole URI string is passed instead, with type 2
                // and scene 2016.
                QQMiniUtil.openMiniAppWithLink(this, uri.toString(), 2, 2016);
            }
            // 进入小程序打点
            QQMiniReport.INSTANCE.reportQQMiniGame(shareAppId);
        }
        finish();
    }

    /**
     * Returns the parsed integer, so "1037" gives 1037. On any parse failure the stack trace is
     * printed and 1001 is returned.
     */
    public final int parseScene(String sceneStr) {
        int scene = 1001;
        try {
            scene = Integer.parseInt(sceneStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scene;
    }

    /**
     * Reads the aid field from the ext JSON, so {"aid":"abc"} gives "abc". JSON without aid gives
     * an empty string from optString. A null or malformed ext throws inside the try and leaves
     * null.
     */
    public final String getShareAppId(String ext) {
        String appID = null;
        try {
            JSONObject extObject = new JSONObject(ext);
            appID = extObject.optString("aid");
            LogUtil.debugWithTag(QQMiniActivity.class.getSimpleName(), "getShareAppId appID = " + appID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appID;
    }

}
