/*
 * Full-screen popup where the user types a message of at most 20 characters, can insert emoticons
 * from a paged grid, can pick one of six colors and three sizes, and sends the text. Sending first
 * checks login, then runs the trimmed text through a chain of checks, and then hands it to the
 * IReadingMenuListener and the ICloudDanmuView; both also hear about dismissal. The area under the
 * input shows either the soft keyboard or one of two panels (emoticons, or color and size). A
 * global layout listener infers keyboard show and hide from changes in visible window height and
 * gives the panel area the measured keyboard height. Color and size are read from and written back
 * to SharedPreferencesUtil, and emoticon pages are built once and split into six tabs by stored
 * page boundaries.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.community.emotion.EmotionUtil;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.interfacev.ICloudDanmuView;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeDanmuEditView;
import com.qq.ac.android.view.themeview.ThemeIcon;

import java.util.ArrayList;

/**
 * Acts as its own click listener: every clickable child registered in initViews routes to onClick,
 * which dispatches on the view id.
 */
public class SendDanmuPopupWindow extends PopupWindow implements View.OnClickListener {

    public Context context;
    public ThemeIcon faceIcon;
    public ThemeIcon colorSizeIcon;
    public ThemeDanmuEditView commentEdit;
    public TextView commentSizeText;
    public ThemeButton2 sendButton;
    public RelativeLayout faceAndColorLayout;
    public LinearLayout colorSizeLayout;
    public RelativeLayout whiteColorLayout;
    public View whiteColorSelector;
    public RelativeLayout redColorLayout;
    public View redColorSelector;
    public RelativeLayout pinkColorLayout;
    public View pinkColorSelector;
    public RelativeLayout orangeColorLayout;
    public View orangeColorSelector;
    public RelativeLayout greenColorLayout;
    public View greenColorSelector;
    public RelativeLayout blueColorLayout;
    public View blueColorSelector;
    public TextView smallAText;
    public TextView bigAText;
    public View smallSizeClick;
    public View normalSizeClick;
    public View bigSizeClick;
    public ImageView choseCurseImage;
    public LinearLayout cannotChooseLayout;
    public TextView danmuTipsText;
    public LinearLayout faceLayout;
    public ViewPager emoticonsPager;
    public CircleIndicator emoticonsIndicator;
    public ColorTextTab faceTab1;
    public ColorTextTab faceTab2;
    public ColorTextTab faceTab6;
    public ColorTextTab faceTab5;
    public ColorTextTab faceTab4;
    public ColorTextTab faceTab3;
    public ImageView deleteButton;
    public RelativeLayout backgroundLayout;

    /**
     * One of the WHITE..BLUE constants below; initViews replaces the default with the stored
     * preference before the constructor applies it.
     */
    public int selectedColor = WHITE;
    public static final int WHITE = 0;
    public static final int RED = 1;
    public static final int PINK = 2;
    public static final int ORANGE = 3;
    public static final int GREEN = 4;
    public static final int BLUE = 5;

    /**
     * 1 = small, 2 = normal, 3 = big, matching the three size click targets in onClick; also
     * overwritten from preferences in initViews.
     */
    public int selectedSize = 2;
    /**
     * Index 0..5 of the active emoticon tab; kept in step with the pager by onPageSelected so the
     * guards in the selectFaceTab methods compare against the page actually shown.
     */
    public int selectedTab;
    /**
     * Pages of every emoticon group, concatenated in tab order; the group end fields below are
     * indexes into this list.
     */
    public ArrayList<ScrollView> emoticonPages = new ArrayList<>();

    /**
     * Guards setupEmoticonPager so the pages are built only on the first opening of the face
     * panel; later openings reuse the same views.
     */
    public boolean emoticonsLoaded = false;
    public boolean typeIconHidden = false;

    /**
     * Visible window height at the last accepted keyboard change; 0 means no baseline has been
     * recorded yet.
     */
    public int lastWindowHeight = 0;
    /**
     * Height used for the panel area when a panel replaces the keyboard; stays 0 until the
     * keyboard has been measured once, so a panel opened before that gets height 0.
     */
    public int keyboardHeight;
    /**
     * True while a panel was opened on purpose; keeps onKeyboardHidden from collapsing the area
     * that the panel now fills.
     */
    public boolean panelOpen;
    public IReadingMenuListener menuListener;
    public View contentView;
    public ColorTextPagerAdapter pagerAdapter;

    /**
     * Cumulative page counts after each of the first five groups; group k's pages run from the
     * previous end to its own end, and the sixth group runs from fifthGroupEnd to the last page.
     */
    public int firstGroupStart, firstGroupEnd, secondGroupEnd, thirdGroupEnd, fourthGroupEnd, fifthGroupEnd;
    /**
     * Set to true on each tap release in the edit field.
     */
    public boolean commentTouched;
    public ICloudDanmuView cloudDanmuView;

    /**
     * vertical chooses between the two layouts; typeIconHidden hides the color and size button.
     */
    public SendDanmuPopupWindow(Context context, boolean vertical, IReadingMenuListener menuListener,
            boolean typeIconHidden, ICloudDanmuView cloudDanmuView) {
        super(context);

        this.context = context;
        this.menuListener = menuListener;
        this.cloudDanmuView = cloudDanmuView;

        if (vertical) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_danmu_popupwindow_vertical, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_danmu_popupwindow_landscape, null);
        }
        // Must be assigned before initViews runs, because initViews reads it to set the icon's
        // visibility.
        this.typeIconHidden = typeIconHidden;

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // ADJUST_RESIZE makes the window shrink when the keyboard appears, and that shrinking is
        // what registerKeyboardListener measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Both listeners are told on every dismissal, whether it came from a tap on the
        // background, an outside touch, or a send attempt without login.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (SendDanmuPopupWindow.this.menuListener != null) {
                    SendDanmuPopupWindow.this.menuListener.onMenuRefresh();
                }
                if (SendDanmuPopupWindow.this.cloudDanmuView != null) {
                    SendDanmuPopupWindow.this.cloudDanmuView.sendDanmuGone();
                }
            }
        });

        // initViews also loads the stored color and size, so the two calls below apply the saved
        // choices and write them straight back.
        initViews();

        selectColor(selectedColor);
        selectSize(selectedSize);
        // Tab 0 is highlighted without moving the pager; it matches selectedTab's default of 0.
        updateTabHighlight(0); //默认选中的是基础颜文字
    }

    /**
     * Returns true as soon as one character fails isValidChar; an empty string returns false.
     */
    public static boolean containsInvalidChar(String string) {
        int len = string.length();
        for (int i = 0; i < len; ++i) {
            if (!isValidChar(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts NUL, tab, LF, CR, 0x20..0xD7FF and 0xE000..0xFFFD. UTF-16 surrogate halves
     * (0xD800..0xDFFF) fail, so any character outside the Basic Multilingual Plane, such as most
     * emoji stored as surrogate pairs, is rejected. Other control characters below 0x20 and
     * 0xFFFE/0xFFFF also fail.
     */
    public static boolean isValidChar(char c) {
        return ((c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF)));
    }

    /**
     * Without login it opens the login screen and closes the popup. Otherwise it runs the checks
     * in a fixed order (empty, the two StringUtil checks, length over 20, invalid characters), and
     * the first one that fails shows its toast and stops. Only text that passes all of them
     * reaches the listeners. The popup stays open after a successful send.
     */
    public final void sendDanmu() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(context);
            dismiss();
            return;
        }

        if ((commentEdit.getText().toString().trim() == null) || ("".equals(commentEdit.getText().toString().trim()))) {
            ToastHelper.showCurrentAlertRes(R.string.danmu_can_not_empty);
        } else {
            if (StringUtil.checkValidContent(commentEdit.getText().toString().trim())) { // 检测灌水
                ToastHelper.showCurrentAlertRes(R.string.danmu_can_not_guan_shui);
            } else if (StringUtil.isFeatureDisabled(commentEdit.getText().toString().trim())) { // 检测脏字
                ToastHelper.showCurrentAlertRes(R.string.danmu_can_not_zang_zi);
            } else if ((commentEdit.getText().toString().trim().length() > 20)) { // 长度限制
                ToastHelper.showCurrentAlertRes(R.string.danmu_length_to_long);
            } else if (SendDanmuPopupWindow.containsInvalidChar(commentEdit.getText().toString().trim())) {
                ToastHelper.showCurrentAlertRes(R.string.can_not_use_emoji);
            } else {
                // Each listener is optional and receives the same trimmed text.
                if (menuListener != null) {
                    menuListener.onMenuActionTriggered(commentEdit.getText().toString().trim(), 0, 1, "");
                }
                if (cloudDanmuView != null) {
                    cloudDanmuView.clickSendDanmu(commentEdit.getText().toString().trim());
                }
            }
        }
    }

    /**
     * Shows the popup on the window of rootView, anchored to the bottom edge.
     */
    public void showAtBottom(View rootView) {
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds every child view of the inflated layout and wires their clicks to onClick. It loads
     * the saved color and size, defers the first keyboard setup until the view is attached, and
     * fills the level tip text.
     */
    public final void initViews() {
        backgroundLayout = contentView.findViewById(R.id.background);
        faceIcon = contentView.findViewById(R.id.type1);
        colorSizeIcon = contentView.findViewById(R.id.type2);
        if (typeIconHidden) {
            colorSizeIcon.setVisibility(View.GONE);
        } else {
            colorSizeIcon.setVisibility(View.VISIBLE);
        }
        commentEdit = contentView.findViewById(R.id.comment_edit);
        commentEdit.setStrokeColor(ContextCompat.getColor(context, R.color.transwhite_50));
        commentEdit.setHintTextColor(ContextCompat.getColor(context, R.color.transwhite_50));
        commentSizeText = contentView.findViewById(R.id.comment_edit_text_size);
        sendButton = contentView.findViewById(R.id.send_comment);

        faceAndColorLayout = contentView.findViewById(R.id.face_and_color);
        colorSizeLayout = contentView.findViewById(R.id.lin_color_size);
        whiteColorLayout = contentView.findViewById(R.id.rel_color_white);
        whiteColorSelector = contentView.findViewById(R.id.s_color_white);
        redColorLayout = contentView.findViewById(R.id.rel_color_red);
        redColorSelector = contentView.findViewById(R.id.s_color_red);
        pinkColorLayout = contentView.findViewById(R.id.rel_color_pink);
        pinkColorSelector = contentView.findViewById(R.id.s_color_pink);
        orangeColorLayout = contentView.findViewById(R.id.rel_color_orange);
        orangeColorSelector = contentView.findViewById(R.id.s_color_orange);
        greenColorLayout = contentView.findViewById(R.id.rel_color_green);
        greenColorSelector = contentView.findViewById(R.id.s_color_green);
        blueColorLayout = contentView.findViewById(R.id.rel_color_blue);
        blueColorSelector = contentView.findViewById(R.id.s_color_blue);

        smallAText = contentView.findViewById(R.id.small_a);
        bigAText = contentView.findViewById(R.id.big_a);
        smallSizeClick = contentView.findViewById(R.id.small_size_click);
        normalSizeClick = contentView.findViewById(R.id.normal_size_click);
        bigSizeClick = contentView.findViewById(R.id.big_size_click);
        choseCurseImage = contentView.findViewById(R.id.chose_curse);
        cannotChooseLayout = contentView.findViewById(R.id.lin_can_not_choase);
        danmuTipsText = contentView.findViewById(R.id.danmu_tips);

        faceLayout = contentView.findViewById(R.id.lin_face);
        emoticonsPager = contentView.findViewById(R.id.emoticons_pager);
        emoticonsIndicator = contentView.findViewById(R.id.emoticons_indicator);
        faceTab1 = contentView.findViewById(R.id.qqface1);
        faceTab2 = contentView.findViewById(R.id.qqface2);
        faceTab3 = contentView.findViewById(R.id.qqface3);
        faceTab4 = contentView.findViewById(R.id.qqface4);
        faceTab5 = contentView.findViewById(R.id.qqface5);
        faceTab6 = contentView.findViewById(R.id.qqface6);
        // Each ColorTextTab exposes faceLine, faceText, faceIcon and faceLayout, which this class
        // styles directly.
        faceTab1.faceLine.setBackgroundColor(
                context.getResources().getColor(R.color.reading_menu_line));
        faceTab2.faceLine.setBackgroundColor(
                context.getResources().getColor(R.color.reading_menu_line));
        faceTab3.faceLine.setBackgroundColor(
                context.getResources().getColor(R.color.reading_menu_line));
        faceTab4.faceLine.setBackgroundColor(
                context.getResources().getColor(R.color.reading_menu_line));
        faceTab5.faceLine.setBackgroundColor(
                context.getResources().getColor(R.color.reading_menu_line));
        faceTab6.faceLine.setBackgroundColor(
                context.getResources().getColor(R.color.reading_menu_line));
        deleteButton = contentView.findViewById(R.id.qqface_del);

        backgroundLayout.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        colorSizeIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        whiteColorLayout.setOnClickListener(this);
        redColorLayout.setOnClickListener(this);
        pinkColorLayout.setOnClickListener(this);
        orangeColorLayout.setOnClickListener(this);
        greenColorLayout.setOnClickListener(this);
        blueColorLayout.setOnClickListener(this);
        smallSizeClick.setOnClickListener(this);
        normalSizeClick.setOnClickListener(this);
        bigSizeClick.setOnClickListener(this);
        faceTab1.setOnClickListener(this);
        faceTab2.setOnClickListener(this);
        faceTab3.setOnClickListener(this);
        faceTab4.setOnClickListener(this);
        faceTab5.setOnClickListener(this);
        faceTab6.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Only stored here; the constructor calls selectColor and selectSize afterwards to update
        // the views.
        selectedColor = SharedPreferencesUtil.getStrDanmuColorType();
        selectedSize = SharedPreferencesUtil.getStrDanmuSizeType();

        // View.post queues this until the edit field is attached, so faceAndColorLayout already
        // has layout params, the window token needed by the keyboard calls exists, and the global
        // layout listener sees real window heights.
        commentEdit.post(new Runnable() {
            @Override
            public void run() {
                setFaceAndColorHeight(0); //表情区高度默认为0

                registerKeyboardListener();
                focusInput();
            }
        });

        // Returning true consumes every touch on the field, so its default tap handling does not
        // run. Only a finger release reopens the keyboard, and clearing panelOpen lets
        // onKeyboardHidden collapse the panel area later.
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    commentTouched = true;
                    panelOpen = false;
                    focusInput();
                }
                return true;
            }
        });

        commentEdit.addTextChangedListener(getTextWatcher());

        // The span from index 6 up to index 9 (exclusive) colors the "10级" part of the tip.
        SpannableString spannableString = new SpannableString("用户等级达到10级");
        int color = ComicApplication.getInstance().getResources()
                .getColor(R.color.normal_orange);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        danmuTipsText.setText(spannableString);
    }

    /**
     * The message comes from the clicked view's tag. Login is checked the same way as in
     * sendDanmu, but the text is then passed on as is, and only to cloudDanmuView.
     */
    public final void sendTaggedDanmu(View view) {
        String message = (String) view.getTag();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(context);
            dismiss();
            return;
        }
        if (cloudDanmuView != null) {
            cloudDanmuView.clickSendDanmu(message);
        }
    }

    /**
     * Called by the layout listener with the drop in visible height. Only the first measurement is
     * kept, minus the bar height from FullScreenUtil; for example, a drop of 900 with a bar of 60
     * stores 840. Any open panel is closed and the panel area collapses, because the keyboard now
     * takes that space.
     */
    public final void onKeyboardShown(int keyboardHeight) {
        if (this.keyboardHeight == 0) {
            this.keyboardHeight = keyboardHeight;
            this.keyboardHeight = keyboardHeight - FullScreenUtil.companion.getBarHeight(context);
        }
        LogUtil.debugWithTag("SendDanmuPopupWindow", "onKeyBoardShow keyboardHeight = "
                + this.keyboardHeight);
        hideColorSizePanel();
        hideFacePanel();
        setFaceAndColorHeight(0); //表情区高度默认为0
    }

    /**
     * Collapses the panel area only when no panel is showing and none was requested. When the
     * keyboard hides because showFacePanel or showColorSizePanel set panelOpen first, the area
     * keeps its keyboard height.
     */
    public final void onKeyboardHidden() {
        LogUtil.debugWithTag("SendDanmuPopupWindow", "onKeyBoardHide ");
        if ((colorSizeLayout.getVisibility() == View.GONE)
                && (cannotChooseLayout.getVisibility() == View.GONE)
                && (faceLayout.getVisibility() == View.GONE) && !panelOpen) {
            setFaceAndColorHeight(0);
        }
    }

    /**
     * Closes both the color and size panel and the tip overlay shown to users who may not choose,
     * and resets the button icon state.
     */
    public final void hideColorSizePanel() {
        colorSizeLayout.setVisibility(View.GONE);
        cannotChooseLayout.setVisibility(View.GONE);
        colorSizeIcon.setIconType(2);
    }

    /**
     * Resets the face button both through setIconType and its image, undoing what showFacePanel
     * sets.
     */
    public final void hideFacePanel() {
        faceLayout.setVisibility(View.GONE);
        faceIcon.setIconType(2);
        faceIcon.setImageResource(R.drawable.menu_danmu_face_icon);
    }

    public final void hideKeyboard() {
        // Before attachment or after detachment there is no window token and the input method
        // cannot be addressed, so the call is skipped.
        if ((null == commentEdit) || (null == commentEdit.getWindowToken())) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Gives the edit field focus first, since showSoftInput acts on the focused view.
     */
    public final void focusInput() {
        if (commentEdit != null) {
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, 0);
        }
    }

    /**
     * The keyboard is hidden before the window goes away, because after dismissal the field has no
     * window token and hideKeyboard would return early.
     */
    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    /**
     * Colors map to the WHITE..BLUE constants, and sizes map to 1, 2 and 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type1:
                showFacePanel();
                break;
            case R.id.type2:
                showColorSizePanel();
                break;
            case R.id.rel_color_white:
                selectColor(WHITE);
                break;
            case R.id.rel_color_red:
                selectColor(RED);
                break;
            case R.id.rel_color_pink:
                selectColor(PINK);
                break;
            case R.id.rel_color_orange:
                selectColor(ORANGE);
                break;
            case R.id.rel_color_green:
                selectColor(GREEN);
                break;
            case R.id.rel_color_blue:
                selectColor(BLUE);
                break;
            case R.id.small_size_click:
                selectSize(1);
                break;
            case R.id.normal_size_click:
                selectSize(2);
                break;
            case R.id.big_size_click:
                selectSize(3);
                break;
            case R.id.send_comment:
                sendDanmu();
                break;
            case R.id.qqface1:
                selectFaceTab1();
                break;
            case R.id.qqface2:
                selectFaceTab2();
                break;
            case R.id.qqface3:
                selectFaceTab3();
                break;
            case R.id.qqface4:
                selectFaceTab4();
                break;
            case R.id.qqface5:
                selectFaceTab5();
                break;
            case R.id.qqface6:
                selectFaceTab6();
                break;
            case R.id.qqface_del:
                deleteCharacter();
                break;
            case R.id.background:
                dismiss();
                break;
            // A view with this id carries the message to send in its tag; see sendTaggedDanmu.
            case R.id.danmu_flag_view_tag: {
                sendTaggedDanmu(v);
                break;
            }

            default:
                break;
        }
    }

    /**
     * faceAndColorLayout sits in a RelativeLayout, so its params are cast to that type. They are
     * reassigned only when the height really changes, which avoids needless layout passes that
     * would run the global layout listener again.
     */
    public final void setFaceAndColorHeight(int height) {
        LogUtil.debugWithTag("SendDanmuPopupWindow",
                "setFaceAndColorLayoutHeight height = " + height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceAndColorLayout.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            faceAndColorLayout.setLayoutParams(params);
        }
    }

    /**
     * Each entry is {text, cell count as a decimal string}, and Integer.parseInt throws on
     * non-numeric counts. Entries fill 16-cell pages, and a page is closed only when the running
     * cell count equals exactly 16. For example, 20 one-cell entries give one full page plus a
     * 4-entry page flushed after the loop. The group's end index is then recorded as the total
     * page count so far.
     */
    public final void addEmoticonGroup(int tabGroup, String[][] emoticons) {
        int currentGridCount = 0; // 十六宫格每页所消耗的格子数
        String[][] pageItemSource = new String[16][2];
        int heightItemSource = emoticons.length;
        for (int i = 0; i < heightItemSource; i++) {
            String emoticon = emoticons[i][0];
            int size = Integer.parseInt(emoticons[i][1]);
            int index = i % 16;
            pageItemSource[index][0] = emoticon;
            pageItemSource[index][1] = emoticons[i][1];
            currentGridCount += size;
            if (currentGridCount == 16) {
                ScrollView page = createEmoticonPage(pageItemSource);
                emoticonPages.add(page);
                pageItemSource = new String[16][2];
                currentGridCount = 0;
            }
        }
        // Flushes the last partial page; an empty group adds no page.
        if (currentGridCount > 0) {
            ScrollView page = createEmoticonPage(pageItemSource);
            emoticonPages.add(page);
        }

        // Group 5 records no end; onPageSelected treats every page past fifthGroupEnd as belonging
        // to it.
        if (tabGroup == 0) {
            firstGroupStart = 0;
            firstGroupEnd = emoticonPages.size();
        }
        if (tabGroup == 1) {
            secondGroupEnd = emoticonPages.size();
        }
        if (tabGroup == 2) {
            thirdGroupEnd = emoticonPages.size();
        }
        if (tabGroup == 3) {
            fourthGroupEnd = emoticonPages.size();
        }
        if (tabGroup == 4) {
            fifthGroupEnd = emoticonPages.size();
        }
    }

    /**
     * Turns one 16-slot page into a scrollable table. Empty slots are null and skipped, and
     * entries are collected into rows that are added once their cells add up to 4.
     */
    public final ScrollView createEmoticonPage(String[][] page) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.emoticons_tablelayout, null);
        layout.setBackgroundColor(Color.TRANSPARENT);
        TableLayout tl = layout.findViewById(R.id.emoticons_tl);
        int currentCount = 0;
        String[][] row = new String[4][2];
        int heightRow = page.length;
        for (int i = 0; i < heightRow; i++) {
            if (page[i][0] == null) {
                continue;
            }
            String emoticon = page[i][0];
            int size = Integer.parseInt(page[i][1]);
            int index = i % 4;
            row[index][0] = emoticon;
            row[index][1] = page[i][1];
            currentCount += size;
            if (currentCount == 4) {
                TableRow tRow = createEmoticonRow(row);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tl.addView(tRow, params);
                // The row array is replaced rather than cleared, because the TableRow built from
                // it has already read its values.
                currentCount = 0;

                row = new String[4][2];
            }
        }
        return layout;
    }

    /**
     * Builds one table row with a centered label per entry. Each entry's cell count becomes its
     * TableRow span, so a 2-cell emoticon takes two columns.
     */
    public final TableRow createEmoticonRow(String[][] row) {
        TableRow tRow = new TableRow(context);
        int marginRight = (int) context.getResources().getDimension(R.dimen.table_title_margin_right);
        int heightRow = row.length;
        ContentSize fontSize = ContentSize.CONTENT;
        for (int i = 0; i < heightRow; i++) {
            if (row[i][0] == null) {
                continue;
            }

            int btnEmoticonStyle = R.drawable.ellipse_btn_white_with_stroke;

            TextView emoticonLabel = new TextView(context);
            emoticonLabel.setText(row[i][0]);
            float adjustedFontSize = fontSize.getTextSize();
            emoticonLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, adjustedFontSize);
            emoticonLabel.setGravity(Gravity.CENTER);
            emoticonLabel.setTextColor(context.getResources().getColor(R.color.dark_grey));
            emoticonLabel.setBackgroundResource(btnEmoticonStyle);
            // The tag holds the emoticon text so the shared click handler below can read it back.
            emoticonLabel.setTag(row[i][0]);
            emoticonLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String emoticonStr = (String) view.getTag();
                    // The emoticon is inserted at the cursor into a plain-string copy of the
                    // current text. For example, 18 characters plus a 3-character emoticon gives
                    // 21, which is refused with a toast and leaves the field unchanged.
                    int index = commentEdit.getSelectionStart();
                    StringBuilder editSpannable = new StringBuilder(commentEdit.getText().toString());
                    editSpannable.insert(index, emoticonStr);
                    if (editSpannable.length() > 20) {
                        ToastHelper.showCurrentAlertRes(R.string.danmu_length_to_long);
                        return;
                    }
                    // The text is rebuilt through StringUtil.buildEmotionText with the same
                    // ContentSize as the labels, and the cursor is moved to just after the
                    // inserted emoticon. setText also runs the text watcher, which updates the
                    // counter.
                    commentEdit.setText(StringUtil.buildEmotionText(context, fontSize, editSpannable.toString()));
                    commentEdit.setSelection(index + emoticonStr.length());
                }
            });

            int minHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int matchParentWidth = TableRow.LayoutParams.MATCH_PARENT;
            TableRow.LayoutParams params = new TableRow.LayoutParams(matchParentWidth, minHeight);

            // Vertical padding is twice the horizontal one, both taken from the same dimension
            // resource.
            emoticonLabel.setPadding(marginRight, marginRight * 2, marginRight, marginRight * 2);

            params.setMargins(marginRight, marginRight, marginRight, marginRight);
            params.span = Integer.parseInt(row[i][1]);
            tRow.addView(emoticonLabel, params);
        }
        return tRow;
    }

    /**
     * Relabels all six tabs as text tabs each time the face panel opens. It then builds the pages
     * once and attaches a fresh adapter over the shared page list.
     */
    public final void setupEmoticonPager() {
        faceTab6.setVisibility(View.VISIBLE);
        faceTab5.setVisibility(View.VISIBLE);
        faceTab1.faceText.setVisibility(View.VISIBLE);
        faceTab1.faceIcon.setVisibility(View.GONE);
        faceTab1.faceText.setText("基础颜");
        faceTab2.faceText.setVisibility(View.VISIBLE);
        faceTab2.faceIcon.setVisibility(View.GONE);
        faceTab2.faceText.setText("特技颜");
        faceTab3.faceText.setVisibility(View.VISIBLE);
        faceTab3.faceIcon.setVisibility(View.GONE);
        faceTab3.faceText.setText("猫爪");
        faceTab4.faceText.setVisibility(View.VISIBLE);
        faceTab4.faceIcon.setVisibility(View.GONE);
        faceTab4.faceText.setText("小哥");
        faceTab5.faceText.setVisibility(View.VISIBLE);
        faceTab5.faceIcon.setVisibility(View.GONE);
        faceTab5.faceText.setText("卧倒");
        faceTab6.faceText.setVisibility(View.VISIBLE);
        faceTab6.faceIcon.setVisibility(View.GONE);
        faceTab6.faceText.setText("灌水");

        if (!emoticonsLoaded) {
            // Group index order fixes the tab order: the first call fills tab 0, and so on through
            // tab 5.
            addEmoticonGroup(0, EmotionUtil.emojiCodesSenary);
            addEmoticonGroup(1, EmotionUtil.emojiCodesPrimary);
            addEmoticonGroup(2, EmotionUtil.emojiCodesSecondary);
            addEmoticonGroup(3, EmotionUtil.emojiCodesTertiary);
            addEmoticonGroup(4, EmotionUtil.emojiCodesQuaternary);
            addEmoticonGroup(5, EmotionUtil.emojiCodesQuinary);

            emoticonsLoaded = true;
        }
        pagerAdapter = new ColorTextPagerAdapter(emoticonPages);
        emoticonsPager.setAdapter(pagerAdapter);
        emoticonsIndicator.setVisibility(View.VISIBLE);
        // The indicator gets the page count and uses the adapter as its page change listener, so
        // swiping pages updates the tab highlight through onPageSelected.
        emoticonsIndicator.setViewPager(emoticonsPager, emoticonPages.size());
        emoticonsIndicator.setOnPageChangeListener(pagerAdapter);
        emoticonsIndicator.setSelectedPos(0);
    }

    /**
     * panelOpen is set before the keyboard is hidden, so the resulting onKeyboardHidden keeps the
     * area open. The area takes the cached keyboard height so the panel fills the keyboard's
     * space.
     */
    public final void showFacePanel() {
        panelOpen = true;
        hideKeyboard();
        hideColorSizePanel();
        setFaceAndColorHeight(keyboardHeight);
        faceLayout.setVisibility(View.VISIBLE);
        faceIcon.setIconType(1);
        setupEmoticonPager();
        faceIcon.setImageResource(R.drawable.menu_danmu_click_face_icon);
    }

    /**
     * Same sequence as showFacePanel, but for the color and size panel.
     */
    public final void showColorSizePanel() {
        panelOpen = true;
        hideKeyboard();
        hideFacePanel();
        setFaceAndColorHeight(keyboardHeight);
        colorSizeLayout.setVisibility(View.VISIBLE);
        colorSizeIcon.setIconType(1);
        // Users without an active VIP membership and below level 10 also see the overlay with the
        // level tip.
        if (!LoginManager.INSTANCE.isUserVipActive()) {
            if (LoginManager.INSTANCE.getLevel().intValue() < 10) {
                cannotChooseLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides all six selection marks, then shows the one for color. A value outside WHITE..BLUE
     * leaves none visible but is still saved.
     */
    public final void selectColor(int color) {
        selectedColor = color;
        whiteColorSelector.setVisibility(View.GONE);
        redColorSelector.setVisibility(View.GONE);
        pinkColorSelector.setVisibility(View.GONE);
        orangeColorSelector.setVisibility(View.GONE);
        greenColorSelector.setVisibility(View.GONE);
        blueColorSelector.setVisibility(View.GONE);

        switch (color) {
            case WHITE:
                whiteColorSelector.setVisibility(View.VISIBLE);
                break;
            case RED:
                redColorSelector.setVisibility(View.VISIBLE);
                break;
            case PINK:
                pinkColorSelector.setVisibility(View.VISIBLE);
                break;
            case ORANGE:
                orangeColorSelector.setVisibility(View.VISIBLE);
                break;
            case GREEN:
                greenColorSelector.setVisibility(View.VISIBLE);
                break;
            case BLUE:
                blueColorSelector.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        SharedPreferencesUtil.setStrDanmuColorType(selectedColor);
    }

    /**
     * Moves the selection marker next to the chosen size label. The rule for the old size is
     * removed first, because addRule with 0 clears a rule. For example, going from 1 to 3 drops
     * RIGHT_OF smallA and adds LEFT_OF bigA with vertical centering. The new size is saved
     * afterwards.
     */
    public final void selectSize(int size) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) choseCurseImage.getLayoutParams();
        // Reads the previous selectedSize, so it must run before the assignment below.
        switch (selectedSize) {
            case 1:
                params.addRule(RelativeLayout.RIGHT_OF, 0);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                break;
            case 3:
                params.addRule(RelativeLayout.LEFT_OF, 0);
                break;
            default:
                break;
        }

        selectedSize = size;
        switch (size) {
            case 1:
                params.addRule(RelativeLayout.RIGHT_OF, smallAText.getId());
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
            case 3:
                params.addRule(RelativeLayout.LEFT_OF, bigAText.getId());
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
            default:
                break;
        }
        choseCurseImage.setLayoutParams(params);
        SharedPreferencesUtil.setStrDanmuSizeType(selectedSize);
    }

    /**
     * Each tab method acts only when the tab changes: it jumps the pager to the group's first page
     * and updates the highlight.
     */
    public final void selectFaceTab1() {
        if (selectedTab != 0) {
            selectedTab = 0;
            selectPage(selectedTab);
            updateTabHighlight(selectedTab);
        }
    }

    public final void selectFaceTab2() {
        if (selectedTab != 1) {
            selectedTab = 1;
            selectPage(selectedTab);
            updateTabHighlight(selectedTab);
        }
    }

    public final void selectFaceTab3() {
        if (selectedTab != 2) {
            selectedTab = 2;
            selectPage(selectedTab);
            updateTabHighlight(selectedTab);
        }
    }

    public final void selectFaceTab4() {
        if (selectedTab != 3) {
            selectedTab = 3;
            selectPage(selectedTab);
            updateTabHighlight(selectedTab);
        }
    }

    /**
     * faceTab6 maps to index 5 and faceTab5 to index 4, matching the order used in
     * updateTabHighlight and onPageSelected.
     */
    public final void selectFaceTab6() {
        if (selectedTab != 5) {
            selectedTab = 5;
            selectPage(selectedTab);
            updateTabHighlight(selectedTab);
        }
    }

    public final void selectFaceTab5() {
        if (selectedTab != 4) {
            selectedTab = 4;
            selectPage(selectedTab);
            updateTabHighlight(selectedTab);
        }
    }

    /**
     * A tab's first page is the previous group's end. For example, with group ends 2 and 5, tab 1
     * jumps to page 2 and tab 2 to page 5.
     */
    public final void selectPage(int selectedTab) {
        switch (selectedTab) {
            case 0:
                emoticonsPager.setCurrentItem(firstGroupStart);
                break;
            case 1:
                emoticonsPager.setCurrentItem(firstGroupEnd);
                break;
            case 2:
                emoticonsPager.setCurrentItem(secondGroupEnd);
                break;
            case 3:
                emoticonsPager.setCurrentItem(thirdGroupEnd);
                break;
            case 4:
                emoticonsPager.setCurrentItem(fourthGroupEnd);
                break;
            case 5:
                emoticonsPager.setCurrentItem(fifthGroupEnd);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one tab gets the black_3 background and the normal message color; the other five get
     * a transparent background and light grey text. Any other index changes nothing.
     */
    public final void updateTabHighlight(int selectedTab) {
        switch (selectedTab) {
            case 0:
                faceTab1.faceLayout.setBackgroundResource(R.color.black_3);
                faceTab2.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab3.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab4.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab5.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab6.faceLayout.setBackgroundResource(R.color.full_transparent);

                faceTab1.faceText.setTextColor(context.getResources().getColor(R.color.reading_setting_msg_normal));
                faceTab2.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab3.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab4.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab5.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab6.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                break;
            case 1:
                faceTab1.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab2.faceLayout.setBackgroundResource(R.color.black_3);
                faceTab3.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab4.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab5.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab6.faceLayout.setBackgroundResource(R.color.full_transparent);

                faceTab1.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab2.faceText.setTextColor(context.getResources().getColor(R.color.reading_setting_msg_normal));
                faceTab3.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab4.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab5.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab6.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                break;
            case 2:
                faceTab1.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab2.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab3.faceLayout.setBackgroundResource(R.color.black_3);
                faceTab4.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab5.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab6.faceLayout.setBackgroundResource(R.color.full_transparent);

                faceTab1.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab2.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab3.faceText.setTextColor(context.getResources().getColor(R.color.reading_setting_msg_normal));
                faceTab4.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab5.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab6.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                break;
            case 3:
                faceTab1.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab2.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab3.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab4.faceLayout.setBackgroundResource(R.color.black_3);
                faceTab5.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab6.faceLayout.setBackgroundResource(R.color.full_transparent);

                faceTab1.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab2.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab3.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab4.faceText.setTextColor(context.getResources().getColor(R.color.reading_setting_msg_normal));
                faceTab5.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab6.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                break;
            case 4:
                faceTab1.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab2.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab3.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab4.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab5.faceLayout.setBackgroundResource(R.color.black_3);
                faceTab6.faceLayout.setBackgroundResource(R.color.full_transparent);

                faceTab1.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab2.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab3.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab4.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab5.faceText.setTextColor(context.getResources().getColor(R.color.reading_setting_msg_normal));
                faceTab6.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                break;
            case 5:
                faceTab1.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab2.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab3.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab4.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab5.faceLayout.setBackgroundResource(R.color.full_transparent);
                faceTab6.faceLayout.setBackgroundResource(R.color.black_3);

                faceTab1.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab2.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab3.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab4.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab5.faceText.setTextColor(context.getResources().getColor(R.color.light_grey));
                faceTab6.faceText.setTextColor(context.getResources().getColor(R.color.reading_setting_msg_normal));
                break;
            default:
                break;
        }
    }

    /**
     * Infers the keyboard state from the visible display frame, which shrinks under ADJUST_RESIZE.
     * The first callback only records a baseline. Later, a shrink larger than the threshold counts
     * as keyboard shown and a growth larger than it counts as keyboard hidden. Smaller changes are
     * ignored and do not move the baseline.
     */
    public final void registerKeyboardListener() {
        backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleArea = new Rect();
                backgroundLayout.getWindowVisibleDisplayFrame(visibleArea);
                int currentWindowHeight = visibleArea.height();
                if (lastWindowHeight == 0) {
                    lastWindowHeight = currentWindowHeight;
                    return;
                }
                if (lastWindowHeight == currentWindowHeight) {
                    return;
                }

                int height = lastWindowHeight - currentWindowHeight;
                // 可见高度变化超过阈值时视为键盘弹出或收起
                int min = 100;
                // The threshold is 100 pixels, or 300 on screens taller than 800. For example, on
                // a 2000-pixel-tall window, going from 2000 to 1200 is a drop of 800, above 300,
                // so onKeyboardShown(800) runs, and returning to 2000 triggers onKeyboardHidden.
                if (DeviceManager.getInstance().getScreenHeight() > 800) {
                    min = 300;
                }
                if (height > min) {
                    lastWindowHeight = currentWindowHeight;
                    onKeyboardShown(height);
                } else {
                    // A negative drop means the window grew, so the same threshold is applied to
                    // the growth instead.
                    height = currentWindowHeight - lastWindowHeight;
                    if (height > min) {
                        lastWindowHeight = currentWindowHeight;
                        onKeyboardHidden();
                    }
                }
            }
        });
    }

    /**
     * Sends a single delete key-down to the edit field, which removes the character before the
     * cursor. Nothing happens unless the field has focus, which it keeps while the face panel
     * replaces the keyboard.
     */
    public final void deleteCharacter() {
        if (commentEdit.hasFocus()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            commentEdit.dispatchKeyEvent(event);
        }
    }

    /**
     * A field initializer runs before the constructor body, so this watcher already exists when
     * initViews attaches it, even though it is declared below.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter shows the remaining room out of 20. For example, 7 characters show 13.
            if (commentSizeText != null) {
                int commentSize = editable.toString().length();
                int commentSizeChar = 20 - commentSize;
                // Text over 20 characters, such as a 22-character paste, is cut to the first 20
                // with the cursor at the end. That setText runs this watcher again with 20
                // characters, so the outer call must set the red color and 0 afterwards to win.
                if (commentSize > 20) {
                    if (commentEdit != null) {
                        commentEdit.setText(commentEdit.getEditableText().toString().substring(0, 20));
                        commentEdit.setSelection(20);
                    }
                    commentSizeText.setTextColor(ContextCompat.getColor(context, R.color.support_color_red_default));
                    commentSizeChar = 0;
                } else {
                    commentSizeText.setTextColor(ContextCompat.getColor(context, R.color.transwhite_50));
                }
                commentSizeText.setText(String.valueOf(commentSizeChar));
            }
        }
    };

    /**
     * Returns the single shared watcher instance.
     */
    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Pager adapter over prebuilt page views; it also maps page changes back to the emoticon tabs
     * through the outer class's group boundaries.
     */
    public class ColorTextPagerAdapter extends PagerAdapter implements CircleIndicator.PageChangeListener {

        /**
         * The same list object as emoticonPages, not a copy.
         */
        public ArrayList<ScrollView> pageViews;

        public ColorTextPagerAdapter(ArrayList<ScrollView> pageViews) {
            this.pageViews = pageViews;
        }

        /**
         * The page is only detached from the pager; it stays in the list and is re-added when
         * needed.
         */
        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * The page view itself serves as the key object, which is why isViewFromObject compares by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Finds the group containing the page through the cumulative ends. For example, with ends
         * 2 and 5, page 3 is tab 1. It also updates selectedTab so that tab clicks and swipes
         * agree.
         */
        @Override
        public void onPageSelected(int pagePosition) {
            if (pagePosition < firstGroupEnd) {
                selectedTab = 0;
                updateTabHighlight(0);
            } else if (pagePosition < secondGroupEnd) {
                selectedTab = 1;
                updateTabHighlight(1);
            } else if (pagePosition < thirdGroupEnd) {
                selectedTab = 2;
                updateTabHighlight(2);
            } else if (pagePosition < fourthGroupEnd) {
                selectedTab = 3;
                updateTabHighlight(3);
            } else if (pagePosition < fifthGroupEnd) {
                selectedTab = 4;
                updateTabHighlight(4);
            } else {
                selectedTab = 5;
                updateTabHighlight(5);
            }
        }
    }
}
