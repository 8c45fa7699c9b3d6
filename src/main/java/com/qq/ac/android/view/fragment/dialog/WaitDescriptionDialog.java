/*
 * Explains the rule for waiting to read a chapter free in up to three lines, or shows a single
 * caller-supplied text instead. The constructor keeps the title, wait days and paid count and
 * calls initView. initView fills the lines, wires the button and content clicks and shows the
 * content.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;

public class WaitDescriptionDialog extends BaseDialog {

    public String text;
    public String waitDays;
    public int paidCount;

    public TextView firstDescView;
    public TextView secondDescView;
    public TextView thirdDescView;
    public TextView knowButton;

    public View secondLayout;
    public View thirdLayout;

    public WaitDescriptionDialog(Activity activity, String title, String wait, int paid, String desc, long readed, long newUpdated) {
        super(activity);
        this.activity = activity;
        this.text = title;
        this.waitDays = wait;
        this.paidCount = paid;

        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_wait_description, null);
        firstDescView = (TextView) contentView.findViewById(R.id.des_first);
        secondDescView = (TextView) contentView.findViewById(R.id.des_second);
        thirdDescView = (TextView) contentView.findViewById(R.id.des_third);
        TextView forthDescView = (TextView) contentView.findViewById(R.id.des_forth);
        knowButton = (TextView) contentView.findViewById(R.id.know_btn);

        secondLayout = contentView.findViewById(R.id.layout_second);
        thirdLayout = contentView.findViewById(R.id.layout_third);

        // A non-null title replaces the whole explanation: it fills the first line and hides rows
        // two and three.
        if (text != null) {
            firstDescView.setText(text);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        } else {
            // 设置文字
            SpannableString ss = new SpannableString("等待" + waitDays + "天后，即可选择任意1话免费看3天");
            // The highlight covers characters 2 and 3, right after the two-character prefix. With
            // waitDays "3" it covers the digit and the next character; with "15" it covers just
            // the two digits.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,
                    ThemeColorUtil.getHighlightColorRes())), 2, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstDescView.setText(ss);
            ss = new SpannableString("开始阅读该章节时，即刻开始下一次倒计时，不可累加哦~");
            secondDescView.setText(ss);
            // A paid count of zero shows a fixed line with no count.
            if (paidCount != 0) {
                ss = new SpannableString("最新更新的" + paidCount + "话付费章节不可以等哦，购买阅读券即可看漫画啦（认真脸）");
                // The five-character prefix puts the count at index 5. An end of 6 plus the
                // count's length also takes the character after it, so paidCount 12 gives the span
                // 5 to 8, covering "12" and one more character.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,
                        ThemeColorUtil.getHighlightColorRes())), 5, 6 + (paidCount + "").length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                thirdDescView.setText(ss);
            } else {
                thirdDescView.setText("当前所有章节都可以通过等待获得免费阅读权限");
            }
        }
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // initDialog runs only after the text and button listener are set. Tapping the content
        // area cancels the dialog, while the know button dismisses it.
        initDialog();
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        showContent(effectType);
    }
}
