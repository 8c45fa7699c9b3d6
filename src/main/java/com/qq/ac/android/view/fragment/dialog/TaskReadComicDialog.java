/*
 * Recommends a comic for a reading task, lets the user cycle through the recommendations, and
 * opens the reader or closes the host from its buttons. The constructor passes a null activity and
 * sets nothing. hostActivity, recommendComic, currentComic, titleView and switchListener must
 * therefore be assigned from outside before clicks arrive. switchComic walks comicIndex through
 * recommendComic's list and reports each pick through SwitchListener.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.TaskRecommendComic;
import com.qq.ac.android.utils.ComicBookUtil;

import java.util.ArrayList;

public class TaskReadComicDialog extends BaseDialog implements View.OnClickListener {
    public long lastSwitchTime;
    public String lastTitle;
    public TaskRecommendComic recommendComic;
    public Activity hostActivity;

    public int comicIndex;
    public TaskRecommendComic.Data currentComic;

    public SwitchListener switchListener;
    public TextView titleView;

    protected TaskReadComicDialog() {
        super(null);
    }

    public interface SwitchListener {
        void onComicChanged(String comicId);
    }


    /**
     * True only when the object and its comicInfoList are non-null and the list is non-empty.
     */
    public final boolean hasComicInfo(TaskRecommendComic recommendComic) {
        if (recommendComic == null) {
            return false;
        }
        ArrayList<TaskRecommendComic.Data> list = recommendComic.comicInfoList;
        if (list == null) {
            return false;
        }

        return list.size() != 0;
    }

    public final void switchComic() {
        // currentComic must be non-null, since its title is read below. A tap within 300 ms of the
        // last accepted switch is ignored. lastSwitchTime is stamped only on accepted switches, so
        // rapid repeats count once.
        if (System.currentTimeMillis() - lastSwitchTime < 300) {
            return;
        }

        // The index advances only when lastTitle matches the current title; otherwise the listener
        // is just told the current comic again. With three comics and comicIndex 2, the step goes
        // to 3 and wraps to 0.
        if (lastTitle != null && lastTitle.equals(currentComic.title)) {
            comicIndex++;
            if (hasComicInfo(recommendComic) && comicIndex >= recommendComic.comicInfoList.size()) {
                comicIndex = 0;
            }
            currentComic = recommendComic.comicInfoList.get(comicIndex);

            if (!TextUtils.isEmpty(getComicTitle(currentComic))) {
                showTitle(getComicTitle(currentComic));
                if (switchListener != null) {
                    switchListener.onComicChanged(currentComic.comicId);
                }
            } else {// 有些comic id查不出title
                // When the next comic has no title, the index steps back one and the title view is
                // left unchanged. Going from 0 to -1 wraps to the last entry, so after a 2-to-0
                // wrap the listener is told comic 2 again.
                comicIndex--;
                if (comicIndex < 0) {
                    comicIndex = recommendComic.comicInfoList.size() - 1;
                }
                currentComic = recommendComic.comicInfoList.get(comicIndex);
                if (switchListener != null) {
                    switchListener.onComicChanged(currentComic.comicId);
                }
            }

        } else {
            if (switchListener != null) {
                switchListener.onComicChanged(currentComic.comicId);
            }
        }
        lastSwitchTime = System.currentTimeMillis();
    }


    public final String getComicTitle(TaskRecommendComic.Data currentComic) {
        return currentComic != null ? currentComic.title : "";
    }

    public final void showTitle(String text) {
        text = String.format(getContext().getString(R.string.task_read_comic_title), text);
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes the host along with the dialog, but only while the host is not already
            // finishing.
            case R.id.btn_not_read:
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    dismiss();
                    hostActivity.finish();
                }
                break;
            case R.id.btn_read:
                if (hostActivity != null && currentComic != null) {
                    // The comic id is turned into a string by concatenating it with an empty
                    // string.
                    ComicBookUtil.startComicReader(hostActivity, "" + currentComic.comicId, "", "", null, "");
                }
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    dismiss();
                }
                break;
            case R.id.btn_switch:
                switchComic();
                break;

        }
    }

    @Override
    public void show() {
        super.show();
    }
}
