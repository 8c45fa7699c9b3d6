/*
 * Pairs a presenter that holds the edited header URL, nickname and introduction, validates and
 * saves them, with a view that shows the user's info, toasts, and errors that may carry a numeric
 * code.
 */
package com.qq.ac.android.user.edit;

public interface IEditProfileContract {

    public interface IPresenter {
        boolean checkProfileChanged(String nickName, String introduce);

        String getHeaderUrl();

        String getIntroduce();

        String getNickName();

        boolean isIntroduceChanged();

        boolean isNickNameValid();

        boolean isSaving();

        void onDestroy();

        void setHeaderUrl(String headerUrl);

        void updateProfile(String nickName, String introduce);
    }

    public interface IView {
        void showError(Integer code, String message);

        void showToast(String message);

        void showUserInfo(String nickName, String introduce);
    }
}
