/*
 * A TextView that shows one danmu: setData takes a DanmuInfo, picks a text color or gradient and a
 * shadow from the danmu color code, and builds spanned text. That text holds the role nick, the
 * content and, for popular danmu that are not hot, a like icon with a capped count. The gradient
 * colors chosen in applyColorStyle only become a shader in onLayout, once the view's width is
 * known.
 */
package com.qq.ac.android.view.danmu;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.widget.MyImageSpan;

public final class DanmuText extends AppCompatTextView {
    public DanmuInfo danmuInfo;
    /**
     * Zero means no gradient; both values must be non-zero for onLayout to set a shader.
     */
    public int gradientStartColor;
    public int gradientEndColor;
    public final float shadowRadius = 1.0F; //阴影半径
    public final float shadowDx = 1.0F; //阴影水平偏移
    public final float shadowDy = 2.0F; //阴影垂直偏移

    public final float glowRadius = 10.0F; //发光阴影半径
    public final float glowOffset = 2.0F; //发光阴影偏移
    /**
     * The like icon and count appear only when goodCount is above this, so 11 likes show and 10 do
     * not.
     */
    public final int maxPlainGoodCount = 10; //点赞数超过该值时显示点赞

    /**
     * A null argument is ignored and the previous danmu stays shown. Color is applied before the
     * text is built, and both read the stored danmuInfo.
     */
    public final void setData(DanmuInfo danmuInfo) {
        if(danmuInfo == null) {
            return;
        } else {
            this.danmuInfo = danmuInfo;
            this.applyColorStyle();
            this.buildText();
            return;
        }
    }

    /**
     * Resets to plain white with a small opaque black shadow first, so a reused view does not keep
     * an earlier gradient or glow. Codes 0 to 5 then set a solid color, codes 6 to 8 set gradient
     * end colors with a larger colored glow, and null or other codes stay white.
     */
    public final void applyColorStyle() {
        this.gradientStartColor = 0;
        this.gradientEndColor = 0;
        // Clearing the shader here matters because onLayout only ever sets one and never removes
        // it.
        this.getPaint().setShader(null);
        this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_white));
        this.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, -16777216);
        Integer danmuColor = this.danmuInfo != null ? this.danmuInfo.getDanmuColor() : null;
        if(danmuColor == null || danmuColor != 0) {
            if(danmuColor == null || danmuColor != 1) {
                if(danmuColor == null || danmuColor != 2) {
                    if(danmuColor == null || danmuColor != 3) {
                        if(danmuColor == null || danmuColor != 4) {
                            if(danmuColor == null || danmuColor != 5) {
                                if(danmuColor == null || danmuColor != 6) {
                                    if(danmuColor == null || danmuColor != 7) {
                                        if(danmuColor != null && danmuColor == 8) {
                                            this.gradientStartColor = ContextCompat.getColor(this.getContext(), R.color.danmu_pink_to_purple_start);
                                            this.gradientEndColor = ContextCompat.getColor(this.getContext(), R.color.danmu_pink_to_purple_end);
                                            this.setShadowLayer(this.glowRadius, this.glowOffset, this.glowOffset, ContextCompat.getColor(this.getContext(), R.color.danmu_pink_to_purple_shadow));
                                        }
                                    } else {
                                        this.gradientStartColor = ContextCompat.getColor(this.getContext(), R.color.danmu_green_to_blue_start);
                                        this.gradientEndColor = ContextCompat.getColor(this.getContext(), R.color.danmu_green_to_blue_end);
                                        this.setShadowLayer(this.glowRadius, this.glowOffset, this.glowOffset, ContextCompat.getColor(this.getContext(), R.color.danmu_green_to_blue_shadow));
                                    }
                                } else {
                                    this.gradientStartColor = ContextCompat.getColor(this.getContext(), R.color.danmu_yellow_to_golden_start);
                                    this.gradientEndColor = ContextCompat.getColor(this.getContext(), R.color.danmu_yellow_to_golden_end);
                                    this.setShadowLayer(this.glowRadius, this.glowOffset, this.glowOffset, ContextCompat.getColor(this.getContext(), R.color.danmu_yellow_to_golden_shadow));
                                }
                            } else {
                                this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_pink));
                            }
                        } else {
                            this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_green));
                        }
                    } else {
                        this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_orange));
                    }
                } else {
                    this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_yellow));
                }
            } else {
                this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_blue));
            }
        } else {
            this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.danmu_white));
        }
    }

    /**
     * Worked example: content "hi", goodCount 12 and color 1 give "hi  赞  12", with the 赞
     * character drawn as the blue praise icon and "  12" in a smaller size.
     */
    public final void buildText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(this.danmuInfo != null && this.danmuInfo.hasRoleNick()) {
            builder.append(this.danmuInfo != null ? this.danmuInfo.roleNick : null);
        }
        String content;
        if(this.danmuInfo == null || (content = this.danmuInfo.content) == null) {
            content = "";
        }
        builder.append(content);

        String goodCountText;
        // Counts above 99 show as "99+", keeping the count at most three characters.
        if((this.danmuInfo != null ? this.danmuInfo.goodCount : 0L) > 99L) {
            goodCountText = "99+";
        } else {
            goodCountText = String.valueOf(this.danmuInfo != null ? Long.valueOf(this.danmuInfo.goodCount) : null);
        }

        DanmuInfo info = this.danmuInfo;
        // Hot danmu never get the like suffix, whatever their count.
        if((info != null ? info.goodCount : 0L) > this.maxPlainGoodCount && info != null && !info.isHot()) {
            Integer danmuColor = info.getDanmuColor();
            int iconRes;
            // The icon color follows the same codes as applyColorStyle; code 0 and unknown codes
            // use the white icon.
            if(danmuColor != null && danmuColor == 1) {
                iconRes = R.drawable.praise_icon_blue;
            } else if(danmuColor != null && danmuColor == 2) {
                iconRes = R.drawable.praise_icon_yellow;
            } else if(danmuColor != null && danmuColor == 3) {
                iconRes = R.drawable.praise_icon_orange;
            } else if(danmuColor != null && danmuColor == 4) {
                iconRes = R.drawable.praise_icon_green;
            } else if(danmuColor != null && danmuColor == 5) {
                iconRes = R.drawable.praise_icon_pink;
            } else if(danmuColor != null && danmuColor == 8) {
                iconRes = R.drawable.praise_icon_pink_to_purple;
            } else if(danmuColor != null && danmuColor == 7) {
                iconRes = R.drawable.praise_icon_green_to_blue;
            } else if(danmuColor != null && danmuColor == 6) {
                iconRes = R.drawable.praise_icon_yellow_to_golden;
            } else {
                iconRes = R.drawable.praise_icon_white;
            }

            builder.append("  赞");
            // The span covers only the final 赞 character, so the image replaces that glyph while
            // the two spaces stay as a gap. 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(new MyImageSpan(this.getContext(), iconRes), builder.length() - 1, builder.length(), 33);
            // start and end are taken before the append, so the size span covers exactly the
            // appended two spaces plus the count; for example, "  99+" spans 5 characters. 18 is
            // SPAN_INCLUSIVE_INCLUSIVE.
            int start = builder.length();
            int end = builder.length() + ("  " + goodCountText).length();
            builder.append("  " + goodCountText);
            builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(
                    (new DanmuManager.Config()).getTextSize() - 2)), start, end, 18);
        }
        this.setText(builder);
    }

    @Override
    public void onLayout(boolean changed,int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The gradient runs horizontally across the full laid-out width, and with CLAMP the end
        // colors hold past its edges. It is rebuilt on each layout, so it follows a change in
        // width.
        if (gradientStartColor != 0 && gradientEndColor != 0) {
            getPaint().setShader(new LinearGradient(0f, 0f, getWidth(), 0f,
                    gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        }
    }

    public DanmuText(Context context) {
        super(context);
    }
    public DanmuText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
