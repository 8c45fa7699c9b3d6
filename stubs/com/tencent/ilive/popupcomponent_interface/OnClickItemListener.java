package com.tencent.ilive.popupcomponent_interface;

// Stand-in for the live SDK's interface OnClickItemListener (not in the first commit).
public interface OnClickItemListener {
    void onClick(int index, com.tencent.ilive.popupcomponent_interface.ItemData itemData);
}
