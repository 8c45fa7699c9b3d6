/*
 * Describes an anchor rank view that is configured with a rank type, anchor, context id and page
 * id, and is then loaded and refreshed.
 */
package com.qq.ac.android.live.anchorrank;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public interface IAuthorRankView {
    View getView();
    void setData(String rankType, String anchorId);
    void refresh();
    void setContextId(String contextId);
    void setPageId(String pageId);
    void setOnSendGiftClickListenr(AnchorRankDialog.OnSendGiftClickListener onSendGiftClickListenr);
    void setDialogFragment(DialogFragment dialogFragment);
    void startLoad();

    final class DefaultImpls {
        /**
         * Bit 1 of mask selects the default rank type "1". For example, mask 1 calls setData("1",
         * anchorId), while mask 0 passes rankType through unchanged. A non-null handler throws.
         */
        public static void setDataWithDefault(IAuthorRankView view, String rankType, String anchorId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setData");
            } else {
                if ((mask & 1) != 0) {
                    rankType = "1";
                }

                view.setData(rankType, anchorId);
            }
        }
    }
}
