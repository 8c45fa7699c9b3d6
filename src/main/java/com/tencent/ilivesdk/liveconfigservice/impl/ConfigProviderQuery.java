/*
 * Fetches configuration values for a list of keys from a config server and hands the result to the
 * config center. fetchServerConfigs builds a GET URL carrying the client type, the keys and the
 * current uid. httpRequest sends it from the logic thread and passes accepted replies to a
 * callback on the UI thread. That callback walks result.datas.items into a ConfigModel that
 * records which keys were updated.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.utils.ThreadCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProviderQuery  implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "ConfigProviderQuery";


    /**
     * Builds the client_infos value: a one-element JSON array that identifies the user by uid,
     * URL-encoded; with nobody logged in the uid is sent as "0". A JSONException leaves the array
     * empty.
     */
    private String getClientInfosParam(){

        // JSON数组
        JSONArray jsonArray = new JSONArray();
        try {
            // Json对象
            JSONObject object = new JSONObject();
            object.put("client_identified_name", "uid");
            object.put("client_identified_value", String.valueOf(Utils.getCurUid()));
            jsonArray.put(object);
        } catch (JSONException e) {
        }

        //编码集合
        try {
            // The Java platform always supports UTF-8, so the empty-string return is only a formal
            // fallback.
            return URLEncoder.encode(jsonArray.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * keys must be non-null; e.g. keys a and b give the JSON text ["a","b"], which encodes to
     * %5B%22a%22%2C%22b%22%5D.
     */
    private String getKeyParam(List<String> keys){

        // JSON数组
        JSONArray jsonArray = new JSONArray();

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            jsonArray.put(key);
        }

        //编码集合
        try {
            return URLEncoder.encode(jsonArray.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The host depends on the server environment; flag=0 and the two encoded JSON parameters are
     * appended after the client type as query arguments.
     */
    private String getUrl(List<String> keys){
        String url = Utils.isTestEnv() ? "https://test.config-host.example/cgi-bin/now/web/" : "https://config-host.example/cgi-bin/now/web/";
        String cgi = "/version/rpc_get_live_platform_config";
        String clientType = "?client_type=" + Constant.adapter.getAppInfo().getClientType();
        String preferCache = "&flag=0";
        String params = clientType + preferCache + "&config_key=" + getKeyParam(keys) ;
        params = params + "&client_infos=" + getClientInfosParam() ;

        return url + cgi + params;
    }


    private void httpRequest(final String url, final OnCgiResponse cb) {
        // The request starts from the logic thread and the callback is posted to the UI thread
        // keyed by this object, so onRecv always runs on the UI thread.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                HttpInterface http = Constant.adapter.getHttp();
                Utils.logI(TAG, "request url = " + url);
                http.get(url, new HttpResponse() {
                    @Override
                    public void onResponse(final int errorCode, final JSONObject jsonObject) {
                        // Transport errors, null bodies and a non-zero retcode are dropped with no
                        // log and no callback; optInt gives 0 for a missing retcode, so such a
                        // reply still reaches the callback.
                        if (errorCode != 0 || jsonObject == null || jsonObject.optInt("retcode") != 0) {
                            return;
                        }
                        ThreadCenter.postUITask(ConfigProviderQuery.this, new Runnable() {
                            @Override
                            public void run() {
                                cb.onRecv(jsonObject);
                            }
                        });
                    }
                });
            }
        });
    }

    public interface OnCgiResponse {
        void onRecv(JSONObject jsonObject);
    }

    /**
     * 拉取服务端配置
     */
    public void fetchServerConfigs(final List<String> keys) {
        // A null or empty key list sends no request.
        if (null == keys || keys.isEmpty()) {
            return;
        }

        httpRequest(getUrl(keys), new OnCgiResponse() {
            @Override
            public void onRecv(JSONObject jsonObject) {
                try {
                    // getInt throws JSONException when retcode is absent, and the catch below logs
                    // it; a missing result, datas or items field ends the same way.
                    int ret = jsonObject.getInt("retcode");
                    if (ret != 0) {
                        Utils.logD(TAG, "fetchServerConfigs-> ret = " + jsonObject.toString());
                        return;
                    }
                    jsonObject = jsonObject.getJSONObject("result");
                    ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        return;
                    }

                    JSONArray items = jsonObject.getJSONObject("datas").getJSONArray("items");

                    // Parsed with updated=true, so the model also carries the set of returned
                    // keys; the values go to the config center flagged true and are not written to
                    // the database here.
                    final ConfigModel configModel = Utils.parseConfigItems(items, true);
                    if (null != configModel) {
                        Constant.configCenter.onDataComing(configModel, true);
                        Utils.logI(TAG, "fetchServerConfigs-> success ");
                    } else {
                        Utils.logI(TAG, "fetchServerConfigs-> success, but data is null");
                    }
                } catch (JSONException e) {
                    Utils.logE(TAG, "fetchServerConfigs-> exception = " + e.toString());
                    e.printStackTrace();
                }
            }
        });


    }


}
