/*
 * Sets up a tag search box with grey 12 sp text, a hint, a 20 dp tag icon on the left and a
 * rounded background. It also installs a pair of input filters that reject anything but CJK
 * ideographs, digits and Latin letters. Each of the three constructors runs the same setup after
 * its super call, so the view looks and filters the same whether built in code or inflated from
 * XML. The two public int fields hold the pixel sizes used for the icon and are exposed again
 * through the getters.
 */
package com.qq.ac.android.community.publish.tag.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class PostTagSearchEditText extends AppCompatEditText {

    /**
     * Side length in pixels of the left icon, 20 dp converted once at construction.
     */
    public final int boundsSize;

    /**
     * Gap in pixels between the icon and the text, 4 dp.
     */
    public final int drawablePadding;

    public PostTagSearchEditText(Context context) {
        super(context);
        this.boundsSize = ScreenUtils.dpToPx(20.0f);
        this.drawablePadding = ScreenUtils.dpToPx(4.0f);
        // Resources.getColor with a theme argument exists only from API 23; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextColor(getResources().getColor(R.color.text_color_3, null));
        } else {
            setTextColor(getResources().getColor(R.color.text_color_3));
        }
        setHint(getResources().getString(R.string.tag_search_tip));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHintTextColor(getResources().getColor(R.color.text_color_9, null));
        } else {
            setHintTextColor(getResources().getColor(R.color.text_color_9));
        }
        // The single-argument setTextSize treats 12 as scaled pixels.
        setTextSize(12.0f);
        Drawable drawable = getResources().getDrawable(R.drawable.tag_tip);
        int size = this.boundsSize;
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set
        // first. A square of boundsSize keeps the icon at 20 dp whatever the resource's intrinsic
        // size.
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(this.drawablePadding);
        setBackgroundResource(R.drawable.rect_solid_f4f4f4_corner_18);
        // Filters run in array order, so the character check sees input before the length cap. The
        // cap is whatever getMaxEms() returns during construction (no cap when it is unset), and
        // changing max ems later leaves it as it was. TextView also runs filters on setText, so text set in code goes
        // through the same check and can be emptied.
        setFilters(new InputFilter[]{new InputFilter() {

            // Keeps the trimmed input only if it is made of CJK characters, digits and letters; otherwise shows a toast and drops it
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Starting from an empty result means rejected input is replaced by nothing rather
                // than passed through.
                CharSequence result = "";
                if (source != null) {
                    // Trimming drops only leading and trailing whitespace, so typing "ab " keeps
                    // "ab", while "a b" still fails the pattern below.
                    CharSequence trimmed = StringsKt.trim(source);
                    if (trimmed == null) {
                        return "";
                    }
                    // Flag 2 is Pattern.CASE_INSENSITIVE. The star lets an empty string match, so
                    // input that trims to nothing, such as a lone space, is dropped with no toast,
                    // while "ab!" fails and shows the toast.
                    Pattern pattern = Pattern.compile("^([\\u4E00-\\u9FA50-9a-zA-Z])*$", 2);
                    Matcher matcher = pattern.matcher(trimmed);
                    // The backslash test looks at the untrimmed source, so a backslash anywhere in
                    // the insertion rejects all of it.
                    if (matcher.find() && !StringsKt.contains(source, "\\", false)) {
                        result = trimmed;
                    } else {
                        // The toast fires once per rejected insertion, so each rejected keystroke
                        // or paste shows it again.
                        ToastHelper.showCurrentCenterToast(PostTagSearchEditText.this.getContext().getString(R.string.not_support_emoj));
                    }
                }
                // A non-null return, even an empty one, is used by TextView in place of the
                // inserted text.
                return result;
            }
        }, new InputFilter.LengthFilter(getMaxEms() >= 0 ? getMaxEms() : Integer.MAX_VALUE)});
    }

    public final int getBOUNDS_SIZE() {
        return this.boundsSize;
    }

    public final int getDRWABLE_PADDING() {
        return this.drawablePadding;
    }

    /**
     * Same setup as the one-argument constructor. Anything the XML sets for text color, hint, text
     * size, background or filters is replaced here, including a LengthFilter from
     * android:maxLength, while android:maxEms still feeds the length cap.
     */
    public PostTagSearchEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.boundsSize = ScreenUtils.dpToPx(20.0f);
        this.drawablePadding = ScreenUtils.dpToPx(4.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextColor(getResources().getColor(R.color.text_color_3, null));
        } else {
            setTextColor(getResources().getColor(R.color.text_color_3));
        }
        setHint(getResources().getString(R.string.tag_search_tip));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHintTextColor(getResources().getColor(R.color.text_color_9, null));
        } else {
            setHintTextColor(getResources().getColor(R.color.text_color_9));
        }
        setTextSize(12.0f);
        Drawable drawable = getResources().getDrawable(R.drawable.tag_tip);
        int size = this.boundsSize;
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(this.drawablePadding);
        setBackgroundResource(R.drawable.rect_solid_f4f4f4_corner_18);
        setFilters(new InputFilter[]{new InputFilter() {

            // Keeps the trimmed input only if it is made of CJK characters, digits and letters; otherwise shows a toast and drops it
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = "";
                if (source != null) {
                    CharSequence trimmed = StringsKt.trim(source);
                    if (trimmed == null) {
                        return "";
                    }
                    Pattern pattern = Pattern.compile("^([\\u4E00-\\u9FA50-9a-zA-Z])*$", 2);
                    Matcher matcher = pattern.matcher(trimmed);
                    if (matcher.find() && !StringsKt.contains(source, "\\", false)) {
                        result = trimmed;
                    } else {
                        ToastHelper.showCurrentCenterToast(PostTagSearchEditText.this.getContext().getString(R.string.not_support_emoj));
                    }
                }
                return result;
            }
        }, new InputFilter.LengthFilter(getMaxEms() >= 0 ? getMaxEms() : Integer.MAX_VALUE)});
    }

    /**
     * Identical to the other constructors apart from passing the default style attribute to the
     * super call.
     */
    public PostTagSearchEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.boundsSize = ScreenUtils.dpToPx(20.0f);
        this.drawablePadding = ScreenUtils.dpToPx(4.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextColor(getResources().getColor(R.color.text_color_3, null));
        } else {
            setTextColor(getResources().getColor(R.color.text_color_3));
        }
        setHint(getResources().getString(R.string.tag_search_tip));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHintTextColor(getResources().getColor(R.color.text_color_9, null));
        } else {
            setHintTextColor(getResources().getColor(R.color.text_color_9));
        }
        setTextSize(12.0f);
        Drawable drawable = getResources().getDrawable(R.drawable.tag_tip);
        int size = this.boundsSize;
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(this.drawablePadding);
        setBackgroundResource(R.drawable.rect_solid_f4f4f4_corner_18);
        setFilters(new InputFilter[]{new InputFilter() {

            // Keeps the trimmed input only if it is made of CJK characters, digits and letters; otherwise shows a toast and drops it
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = "";
                if (source != null) {
                    CharSequence trimmed = StringsKt.trim(source);
                    if (trimmed == null) {
                        return "";
                    }
                    Pattern pattern = Pattern.compile("^([\\u4E00-\\u9FA50-9a-zA-Z])*$", 2);
                    Matcher matcher = pattern.matcher(trimmed);
                    if (matcher.find() && !StringsKt.contains(source, "\\", false)) {
                        result = trimmed;
                    } else {
                        ToastHelper.showCurrentCenterToast(PostTagSearchEditText.this.getContext().getString(R.string.not_support_emoj));
                    }
                }
                return result;
            }
        }, new InputFilter.LengthFilter(getMaxEms() >= 0 ? getMaxEms() : Integer.MAX_VALUE)});
    }
}
