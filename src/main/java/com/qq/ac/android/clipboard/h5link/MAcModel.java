/*
 * Wraps a blocking form POST of code=data to the Support/sceneToCommonAction endpoint in an
 * Observable, which runs on whatever scheduler subscribes to it.
 */
package com.qq.ac.android.clipboard.h5link;

import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class MAcModel {
  public final Observable<MAcCheckResponse> requestMAcCheck(final String data) {
    return Observable.create(new Observable.OnSubscribe<MAcCheckResponse>() {
      @Override
      public final void call(Subscriber<? super MAcCheckResponse> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", data);

        String url = RequestHelper.buildUrl("Support/sceneToCommonAction");
        try {
          MAcCheckResponse response = RequestHelper.postFormObject(url, map, MAcCheckResponse.class);
          // A null response or missing data becomes an IOException, so subscribers see it through
          // onError; onCompleted is still called afterwards.
          if (response != null && response.getData() != null) {
            subscriber.onNext(response);
          } else {
            throw new IOException("null empty");
          }
        } catch (IOException e) {
          subscriber.onError(e);
        }
        subscriber.onCompleted();
      }
    });
  }
}
