/*
 * Receives the decoded userid and tinyid lists, or an error code.
 */
package com.tencent.ilivesdk.audiomediaservice.service;

import java.util.List;

public interface RequestTinyId2UserIdCallback {
    void onSuccess(List<Long> uidList, List<Long> tinyidList);

    void onFail(int errCode);
}
