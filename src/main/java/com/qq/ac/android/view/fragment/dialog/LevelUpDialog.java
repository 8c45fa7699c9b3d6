/*
 * Builds and fills a level-up dialog. The constructor sets up fixed lookup tables keyed by grade
 * or level, inflates the layout, caches its views and then calls updateViews once. updateViews
 * reads the current grade, level and grade text from LoginManager and the previous level from
 * SharedPreferencesUtil. It uses the tables to pick the backgrounds and colors for the grade, and
 * it wires the two buttons to dismiss the dialog. The stored previous level is cleared at the end
 * of updateViews, so it has to be read before that point.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import kotlin.collections.MapsKt;

import java.util.HashMap;

import kotlin.Pair;

public class LevelUpDialog extends BaseDialog{
    /**
     * Maps each level from 1 to 60 to the percentage string shown in the tips line. Several levels
     * share a value; for example, levels 41 to 43 all map to 95%.
     */
    public final HashMap<Integer, String> percentMap;
    /**
     * This map and the three below are keyed by grade 1 to 7. Any other grade misses, and the
     * getters then fall back to the grade-1 resource.
     */
    public final HashMap<Integer, Integer> btnBgMap;
    public final HashMap<Integer, Integer> bgMap;
    public final HashMap<Integer, Integer> numBgMap;
    public final HashMap<Integer, Integer> numColorMap;
    /**
     * Used to resolve the grade color and to open the user level page from the detail button.
     */
    public Activity hostActivity;
    public TextView levelTipsView;
    public TextView oldLevelView;
    public TextView newLevelView;
    public TextView levelNameView;
    public View goDetailView;
    public View cancelView;

    public LevelUpDialog(Activity activity) {
        super(activity);
        this.hostActivity = activity;
        percentMap = MapsKt.hashMapOf(new Pair<>(1, "10%"), new Pair<>(2, "15%"), new Pair<>(3, "25%"),
                new Pair<>(4, "30%"), new Pair<>(5, "35%"), new Pair<>(6, "40%"),
                new Pair<>(7, "45%"), new Pair<>(8, "50%"), new Pair<>(9, "55%"),
                new Pair<>(10, "60%"), new Pair<>(11, "61%"), new Pair<>(12, "62%"),
                new Pair<>(13, "63%"), new Pair<>(14, "64%"), new Pair<>(15, "65%"),
                new Pair<>(16, "66%"), new Pair<>(17, "67%"), new Pair<>(18, "68%"),
                new Pair<>(19, "69%"), new Pair<>(20, "70%"), new Pair<>(21, "71%"),
                new Pair<>(22, "72%"), new Pair<>(23, "73%"), new Pair<>(24, "74%"),
                new Pair<>(25, "75%"), new Pair<>(26, "76%"), new Pair<>(27, "77%"),
                new Pair<>(28, "78%"), new Pair<>(29, "79%"), new Pair<>(30, "80%"),
                new Pair<>(31, "81%"), new Pair<>(32, "82%"), new Pair<>(33, "83%"),
                new Pair<>(34, "84%"), new Pair<>(35, "85%"), new Pair<>(36, "86%"),
                new Pair<>(37, "87%"), new Pair<>(38, "88%"), new Pair<>(39, "89%"),
                new Pair<>(40, "90%"), new Pair<>(41, "95%"), new Pair<>(42, "95%"),
                new Pair<>(43, "95%"), new Pair<>(44, "96%"), new Pair<>(45, "96%"),
                new Pair<>(46, "96%"), new Pair<>(47, "96%"), new Pair<>(48, "97%"),
                new Pair<>(49, "97%"), new Pair<>(50, "98%"), new Pair<>(51, "98%"),
                new Pair<>(52, "99%"), new Pair<>(53, "99%"), new Pair<>(54, "99%"),
                new Pair<>(55, "99%"), new Pair<>(56, "99%"), new Pair<>(57, "99%"),
                new Pair<>(58, "99%"), new Pair<>(59, "99%"), new Pair<>(60, "100%"));
        btnBgMap = MapsKt.hashMapOf(new Pair<>(1, R.drawable.level_up_btn_bg_1),
                new Pair<>(2, R.drawable.level_up_btn_bg_2), new Pair<>(3, R.drawable.level_up_btn_bg_3),
                new Pair<>(4, R.drawable.level_up_btn_bg_4), new Pair<>(5, R.drawable.level_up_btn_bg_5),
                new Pair<>(6, R.drawable.level_up_btn_bg_6), new Pair<>(7, R.drawable.level_up_btn_bg_7));
        bgMap = MapsKt.hashMapOf(new Pair<>(1, R.drawable.level_up_bg_1), new Pair<>(2, R.drawable.level_up_bg_2),
                new Pair<>(3, R.drawable.level_up_bg_3), new Pair<>(4, R.drawable.level_up_bg_4),
                new Pair<>(5, R.drawable.level_up_bg_5), new Pair<>(6, R.drawable.level_up_bg_6),
                new Pair<>(7, R.drawable.level_up_bg_7));
        numBgMap = MapsKt.hashMapOf(new Pair<>(1, R.drawable.level_num_bg_grade1),
                new Pair<>(2, R.drawable.level_num_bg_grade2), new Pair<>(3, R.drawable.level_num_bg_grade3),
                new Pair<>(4, R.drawable.level_num_bg_grade4), new Pair<>(5, R.drawable.level_num_bg_grade5),
                new Pair<>(6, R.drawable.level_num_bg_grade6), new Pair<>(7, R.drawable.level_num_bg_grade7));
        numColorMap = MapsKt.hashMapOf(new Pair<>(1, R.color.level_num_color_grade1),
                new Pair<>(2, R.color.level_num_color_grade2), new Pair<>(3, R.color.level_num_color_grade3),
                new Pair<>(4, R.color.level_num_color_grade4), new Pair<>(5, R.color.level_num_color_grade5),
                new Pair<>(6, R.color.level_num_color_grade6), new Pair<>(7, R.color.level_num_color_grade7));

        // The layout must be inflated before initDialog and before the findViewById calls below,
        // since they all search this view.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_level_up, null);
        initDialog();
        oldLevelView = contentView.findViewById(R.id.old_level);
        newLevelView = contentView.findViewById(R.id.new_level);
        levelNameView = contentView.findViewById(R.id.level_name_msg);
        levelTipsView = contentView.findViewById(R.id.level_tips);
        goDetailView = contentView.findViewById(R.id.layout_go_detail);
        cancelView = contentView.findViewById(R.id.level_up_cancel);
        cancelable = false;
        // Runs after every view lookup, because it writes into those fields.
        updateViews();
    }

    public final Activity getActivity() {
        return this.hostActivity;
    }

    /**
     * A null grade is treated as grade 1, and a grade with no entry (for example 9) gets
     * level_up_bg_1, so a usable drawable id is always returned.
     */
    public final int getLevelUpBgRes() {
        Integer grade = LoginManager.INSTANCE.getGrade();
        Integer resId = bgMap.get(Integer.valueOf(grade != null ? grade.intValue() : 1));
        return resId != null ? resId.intValue() : R.drawable.level_up_bg_1;
    }

    /**
     * Does the same grade lookup against btnBgMap, with level_up_btn_bg_1 as the fallback.
     */
    public final int getLevelUpBtnBgRes() {
        Integer grade = LoginManager.INSTANCE.getGrade();
        Integer resId = btnBgMap.get(Integer.valueOf(grade != null ? grade.intValue() : 1));
        return resId != null ? resId.intValue() : R.drawable.level_up_btn_bg_1;
    }

    /**
     * Does the same grade lookup against numBgMap, with level_num_bg_grade1 as the fallback.
     */
    public final int getLevelNumBgRes() {
        Integer grade = LoginManager.INSTANCE.getGrade();
        Integer resId = numBgMap.get(Integer.valueOf(grade != null ? grade.intValue() : 1));
        return resId != null ? resId.intValue() : R.drawable.level_num_bg_grade1;
    }

    /**
     * Resolves the grade's color resource to a color int through ContextCompat, using the host
     * activity. A null grade, or one outside 1 to 7, uses level_num_color_grade1.
     */
    public final int getLevelNumColor() {
        Activity activity = this.hostActivity;
        Integer grade = LoginManager.INSTANCE.getGrade();
        Integer colorRes = numColorMap.get(Integer.valueOf(grade != null ? grade.intValue() : 1));
        if (colorRes == null) {
            colorRes = R.color.level_num_color_grade1;
        }
        return ContextCompat.getColor(activity, colorRes.intValue());
    }

    /**
     * Returns the previous level as stored by SharedPreferencesUtil; updateViews clears that
     * stored value after showing it.
     */
    public final int getCurrentLevel() {
        return SharedPreferencesUtil.getLevelUpFromNum();
    }


    /**
     * Each view is null-checked, so if the layout lacks one of the ids, only that step is skipped.
     */
    public final void updateViews() {
        // The dialog background follows the grade; for example, grade 3 gives level_up_bg_3.
        mainDialogView.setBackgroundResource(getLevelUpBgRes());
        TextView textView = this.oldLevelView;
        if (textView != null) {
            // Shows the old level as LV plus the stored number, for example LV12.
            textView.setText("LV" + getCurrentLevel());
        }
        TextView view = this.newLevelView;
        if (view != null) {
            // The new level comes from LoginManager rather than from the stored value.
            view.setText("LV" + LoginManager.INSTANCE.getLevel());
        }
        view = this.newLevelView;
        if (view != null) {
            view.setTextColor(getLevelNumColor());
        }
        view = this.newLevelView;
        if (view != null) {
            view.setBackgroundResource(getLevelNumBgRes());
        }
        view = this.newLevelView;
        if (view != null) {
            // Sets a top padding of 3 dp, converted to pixels for the screen density. The
            // requestLayout that follows re-measures the badge after its background and padding
            // changed.
            view.setPadding(0, ScreenUtils.dpToPx(3.0f), 0, 0);
        }
        view = this.newLevelView;
        if (view != null) {
            view.requestLayout();
        }
        View detailView = this.goDetailView;
        if (detailView != null) {
            detailView.setBackgroundResource(getLevelUpBtnBgRes());
        }
        view = this.levelNameView;
        if (view != null) {
            // Wraps the grade title from LoginManager in a fixed congratulation sentence.
            view.setText("恭喜你获得“" + LoginManager.INSTANCE.getGradeText() + "”称号");
        }
        view = this.levelTipsView;
        if (view != null) {
            // Looks up the percentage by the current level; for example, level 20 gives 70%.
            view.setText("当前等级已超过" + ((String) percentMap.get(LoginManager.INSTANCE.getLevel())) + "的小伙伴");
        }
        detailView = this.goDetailView;
        if (detailView != null) {
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Opens the user level page from the host activity, then closes the dialog.
                    UIHelper.openUserLevel(getActivity());
                    LevelUpDialog.this.dismiss();
                }
            });
        }
        View cancel = this.cancelView;
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LevelUpDialog.this.dismiss();
                }
            });
        }
        // Clears the stored previous level only after oldLevelView has been filled from it. Moving
        // this earlier would make the dialog show the cleared value instead.
        SharedPreferencesUtil.clearLevelUpFromNum();
    }
}
