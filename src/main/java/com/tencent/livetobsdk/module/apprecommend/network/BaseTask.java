/*
 * Runs one GET request off the main thread: doInBackground asks the subclass for query parameters,
 * sends them with a new HttpConnection and returns the body, and onPostExecute logs the outcome.
 */
package com.tencent.livetobsdk.module.apprecommend.network;

import android.os.AsyncTask;

import com.tencent.livetobsdk.log.L;

import java.util.Map;

public abstract class BaseTask extends AsyncTask<Map, Integer, String> {

    private final String path;
    public BaseTask.OnTaskResultListener listener;
    private Map<String, String> param;

    public BaseTask(String path, BaseTask.OnTaskResultListener listener){
        this.path = path;
        this.listener = listener;
    }

    public abstract Map<String, String> buildParams();

    @Override
    public String doInBackground(Map... maps) {

        // buildParams runs on the worker thread, and the execute() arguments are ignored. A null
        // map means a bare url.
        this.param = buildParams();

        // A fresh HttpConnection per run gives each task its own retry count.
        HttpConnection connection = new HttpConnection();
        String result =  connection.sendHttpRequestForGet(path, param);

        return result;
    }

    @Override
    public void onPostExecute(String result) {

        super.onPostExecute(result);
        if(result==null || result.length()==0){
            L.e("BaseTask", "Result is Null");
        }else{
            L.i("BaseTask", result);
        }
    }

    public interface OnTaskResultListener{
        void callBack(BaseResult result);
    }
}
