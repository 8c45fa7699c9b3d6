/*
 * Turns a push-launch intent into in-app navigation. The jump content is a JSON string taken from
 * the action query parameter of the intent's data URI, or, when that is empty, from the "action"
 * string extra. jumpToContent parses it into a name and a params object, wraps them in a
 * ViewAction and hands that to PubJumpType. Empty content or any parse failure opens MainActivity
 * instead.
 */
package com.qq.ac.android.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.MainActivity;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import org.json.JSONObject;

public class PushReceiverHelper {

    /**
     * Starts as "", so an exception in either lookup is printed and returns the value set so far,
     * which callers treat as empty through TextUtils.isEmpty.
     */
    public static String getJumpContent(Intent intent) {
        String jumpContent = "";
        try {
            jumpContent = parseSchemeAction(intent);
            if (TextUtils.isEmpty(jumpContent)) {
                jumpContent = getActionExtra(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jumpContent;
    }

    public static void handleNotifyJump(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            String jumpContent = getJumpContent(intent);
            if (!TextUtils.isEmpty(jumpContent)) {
                // Empty content never reaches jumpToContent, because that method ignores empty
                // input and would open nothing.
                jumpToContent(activity, jumpContent);
            } else {
                UIHelper.startActivityClass(activity, MainActivity.class);
                LogUtil.errorWithTag("PushReceiverHelper", "onNotifyMessageJump to MainActivity, error jumpContent is null " + intent);
            }
        } else {
            LogUtil.errorWithTag("PushReceiverHelper", "onNotifyMessageJump " +
                    (activity == null ? " activity is null" : " ") + (intent == null ? " intent is null" : " "));
        }
    }

    public static String getActionExtra(Intent intent) {
        if (null == intent) {
            return null;
        } else {
            String action = intent.getStringExtra("action");
            return action;
        }
    }

    public static String parseSchemeAction(Intent intent) {
        if (null == intent) {
            return null;
        } else {
            // Without a data URI the action stays "", which makes getJumpContent fall back to the
            // extra.
            Uri url = intent.getData();
            String action = "";
            if (url != null) {
                LogUtil.debugWithTag("PushReceiverHelper", "parseJumpContentByScheme url = " + url.toString());
                action = url.getQueryParameter("action");
            }
            action = Uri.decode(action);
            return action;
        }
    }

    public static void jumpToContent(Activity activity, String jumpContent) {
        // Null activity or empty content returns without any navigation; the MainActivity fallback
        // here covers only parse and jump failures.
        if (activity != null && !TextUtils.isEmpty(jumpContent)) {
            try {
                // The content must be an object with a string "name" and a "params" member, for
                // example {"name":"x","params":{"id":"1"}}. getString returns the JSON text of
                // params, which Gson maps onto ActionParams. A missing member throws and goes to
                // the fallback.
                JSONObject actionObj = new JSONObject(jumpContent);
                String actionName = actionObj.getString("name");
                ActionParams actionParams = GsonUtil.fromJson(actionObj.getString("params"), ActionParams.class);
                ViewAction action = new ViewAction(actionName, actionParams, "");
                PubJumpType.Companion.startToJump(activity, action, "");
            } catch (Exception e) {
                e.printStackTrace();
                UIHelper.startActivityClass(activity, MainActivity.class);
                LogUtil.errorWithTag("PushReceiverHelper", "pushStartToJump crase" + e.getMessage());
            }

        }
    }
}
