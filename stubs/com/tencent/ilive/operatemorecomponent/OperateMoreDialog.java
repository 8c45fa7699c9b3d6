/*
 * Every method is empty, so show displays nothing.
 */
package com.tencent.ilive.operatemorecomponent;

// Stand-in for the live SDK's class OperateMoreDialog (not in the first commit).
public class OperateMoreDialog {
    public static interface ItemClickListener {
        void onClick(com.tencent.ilive.operatemorecomponent.OnOperateClick.OperateType operateType);
    }
    public void setIsLandscape(boolean b) {}
    public void setGridAdapter(com.tencent.ilive.operatemorecomponent.OperateGridAdapter operateGridAdapter) {}
    public void setItemClickListener(com.tencent.ilive.operatemorecomponent.OperateMoreDialog.ItemClickListener itemClickListener) {}
    public void show(androidx.fragment.app.FragmentTransaction fragmentTransaction, String s) {}
}
