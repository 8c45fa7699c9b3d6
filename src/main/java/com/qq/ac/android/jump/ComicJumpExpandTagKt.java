/*
 * Fills the jump JSON's "params" object with values from the link's query. The link's "expand_tag"
 * parameter is a JSON object that maps a params key to the name of a query parameter; that
 * parameter's value replaces the params entry.
 */
package com.qq.ac.android.jump;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.ac.android.utils.LogUtil;

public final class ComicJumpExpandTagKt {
    public static final String mergeExpandTag(Intent intent, String jumpContent) {
        Uri data = intent != null ? intent.getData() : null;
        String expandTagString = data != null ? data.getQueryParameter("expand_tag") : null; // 获取Json格式的expand_tag
        // With no expand_tag, the jump content is returned unchanged.
        if (expandTagString == null || expandTagString.length() == 0) {  // 如果 expand_tag 不存在，原样返回
            return jumpContent;
        }
        try {
            JsonObject expandTagJsonObject = (new JsonParser().parse(expandTagString)).getAsJsonObject(); // 解析 expand_tag 的json字符串名值对
            JsonObject jumpContentJsonObject = (new JsonParser().parse(jumpContent)).getAsJsonObject(); // 解析跳转内容的 Json
            JsonObject paramsString = jumpContentJsonObject.getAsJsonObject("params"); // 获取params对象

            for (String key : expandTagJsonObject.keySet()) { // 遍历 expand_tag 中的key
                // Only keys already in params are replaced; for example, expand_tag {"cid":"id"}
                // and a link with id=5 change params.cid to "5", and an expand_tag key missing
                // from params adds nothing.
                if (paramsString != null && paramsString.has(key)) { // 如果 下发 Json 存在 对应的 expand_key
                    String value = expandTagJsonObject.get(key).getAsString(); // value 是对应的各参数真实能识别的 key
                    String result = data != null ? data.getQueryParameter(value) : null;  // value是 Scheme 跳转的Uri 中 参数对应的key
                    LogUtil.debugWithTag("JumpExpandTag", "parseJumpExpandTag key = " + value + " value = " + result);
                    paramsString.addProperty(key, result); // 仅支持字符串
                }
            }

            // Reserializes the whole jump JSON, not just params.
            jumpContent = jumpContentJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debugWithTag("JumpExpandTag", "parseJumpExpandTag actionInfo = " + jumpContent);
       return jumpContent;
    }
}
