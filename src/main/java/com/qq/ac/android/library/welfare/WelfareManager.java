package com.qq.ac.android.library.welfare;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.qq.ac.android.utils.SharedPreferencesUtil;

/**
 * Which welfare page the user gets: the new-user page while the server configures one and the user
 * still counts as new, otherwise the normal page. A changed page url lights the tab's red point.
 */
public final class WelfareManager {
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    public static void onUserChanged(String welfareUrl) {
        Companion.onUserChanged(welfareUrl);
    }

    public static final class Companion {
        private final MutableLiveData<Boolean> redPoint = new MutableLiveData<>();
        private boolean newUser = true;

        public LiveData<Boolean> getRedPointLiveData() {
            return redPoint;
        }

        public boolean isNewWelfare() {
            return newUser && !TextUtils.isEmpty(SharedPreferencesUtil.getWelfareNewUser());
        }

        public void setNewUser(boolean isNew) {
            newUser = isNew;
        }

        /** A user without a configured new-user page is an old user. */
        public void checkUserState() {
            if (TextUtils.isEmpty(SharedPreferencesUtil.getWelfareNewUser())) {
                newUser = false;
            }
        }

        public void handleOldUser() {
            setNewUser(false);
        }

        public String getWelfareUrl() {
            String url = isNewWelfare() ? SharedPreferencesUtil.getWelfareNewUser() : SharedPreferencesUtil.getWelfareNormalUser();
            return url == null ? "" : url;
        }

        /** A new page url from the server config lights the red point. */
        public void onUserChanged(String welfareUrl) {
            if (!TextUtils.equals(welfareUrl, getWelfareUrl())) {
                redPoint.postValue(true);
            }
        }
    }
}
