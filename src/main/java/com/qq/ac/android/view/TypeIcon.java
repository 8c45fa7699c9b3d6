/*
 * A text label that styles itself as a small colored type tag, picking a background drawable and
 * text color from the string key held in currentType. Each constructor centers and pads the text,
 * then applies the current key, so a new icon starts with the green style. Callers switch styles
 * through setType, which stores the key and reapplies the style in one step; getColorList supplies
 * a randomly ordered set of four keys that applyTypeStyle accepts.
 */
package com.qq.ac.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("AppCompatCustomView")
public class TypeIcon extends TextView {
    private static final int PIXELS_GRAVITY = Gravity.CENTER;

    /**
     * Key read by applyTypeStyle; assigning it directly has no visible effect until applyTypeStyle
     * runs again. A null key makes the switch throw a NullPointerException.
     */
    public String currentType = "type_green";

    /**
     * Builds a new list on every call, so callers may reorder or change it freely; each of the
     * four entries matches a case in applyTypeStyle, and shuffle leaves their order random.
     */
    public static ArrayList<String> getColorList() {
        ArrayList<String> result = new ArrayList<>();
        result.add("type_green");
        result.add("type_blue");
        result.add("type_yellow");
        result.add("type_red");
        Collections.shuffle(result);
        return result;
    }

    /**
     * Each constructor runs initView before applying the style, so layout settings and the default
     * green colors are in place before first draw.
     */
    public TypeIcon(Context context) {
        super(context);
        initView();
        applyTypeStyle("");
    }

    public TypeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        applyTypeStyle("");
    }

    public TypeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        applyTypeStyle("");
    }

    /**
     * Maps currentType to a background drawable and a text color. The novel, orange and grey keys
     * use white text; the other keys use their own hex colors.
     */
    public void applyTypeStyle(String title) {
        switch (currentType) {
            case "type_novel":
                setBackgroundResource(R.drawable.comic_type_novel);
                setTextColor(Color.parseColor("#ffffff"));
                break;
            case "type_orange":
                setBackgroundResource(R.drawable.comic_type_orange);
                setTextColor(Color.parseColor("#ffffff"));
                break;
            case "type_grey":
                setBackgroundResource(R.drawable.comic_type_grey);
                setTextColor(Color.parseColor("#ffffff"));
                break;
            case "type_green":
                setBackgroundResource(R.drawable.comic_type_green);
                setTextColor(Color.parseColor("#3ec473"));
                break;
            case "type_blue":
                setBackgroundResource(R.drawable.comic_type_blue);
                setTextColor(Color.parseColor("#639ddc"));
                break;
            case "type_red":
                setBackgroundResource(R.drawable.comic_type_red);
                setTextColor(Color.parseColor("#fe6e6e"));
                break;
            case "type_yellow":
                setBackgroundResource(R.drawable.comic_type_yellow);
                setTextColor(Color.parseColor("#faad41"));
                break;
            // An unknown key changes neither the background nor the text color, so the icon keeps
            // whatever style it had before.
            default:
                break;
        }
        invalidate();
    }

    /**
     * Declared final, so a subclass cannot override this method, which every constructor calls.
     */
    public final void initView() {
        this.setGravity(PIXELS_GRAVITY);
        // Horizontal padding is 8dp converted to pixels for the device, while the vertical padding
        // of 2 is passed as raw pixels.
        this.setPadding(ScreenUtils.dpToPxWithContext(this.getContext(), 8.0F), 2, ScreenUtils.dpToPxWithContext(this.getContext(), 8.0F), 2);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only replaces the text; the background and color chosen by the type are kept.
     */
    public void setTextStr(String type) {
        setText(type);
    }

    public void setType(String type) {
        currentType = type;
        applyTypeStyle("");
    }
}
