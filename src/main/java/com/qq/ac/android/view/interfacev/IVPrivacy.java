package com.qq.ac.android.view.interfacev;

/**
 * Privacy-settings view with one boolean setter per option, plus a full refresh and an error
 * display.
 */
public interface IVPrivacy {

    void setPhoneVisible(boolean visible);
    void setSearchEnabled(boolean checked);
    void setRecommendEnabled(boolean checked);
    void setPushEnabled(boolean checked);
    void setLocationEnabled(boolean checked);
    void setAdPersonalized(boolean checked);
    void refreshPrivacy();
    void showPrivacyError();
}
