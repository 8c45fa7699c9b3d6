/*
 * Share component contract: configured with an adapter, it shows or closes a share dialog on a
 * fragment activity and toggles sharing and visibility.
 */
package com.tencent.ilive.sharecomponent_interface;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

public interface ShareComponent extends UIOuter {

    void init(ShareAdapter adapter);

    void showDialog(FragmentActivity activity);

    void showDialog(FragmentActivity activity, int flag);

    void closeDialog();

    void setShareEnable(boolean enable);

    void setVisibility(int visibility);
}
