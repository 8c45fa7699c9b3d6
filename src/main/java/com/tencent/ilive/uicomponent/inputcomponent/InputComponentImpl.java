/*
 * Builds the chat input entry and wires it to an inline input bar or a dialog. onCreate must run
 * before initView, since initView casts the stored root view to a ViewStub and inflates it. On a
 * tap, guests get a login prompt; in portrait the inline bar replaces the operator view and the
 * keyboard opens; in landscape an InputDialog opens. Sending, touching outside the bar, tapping
 * the cover and disabling input all end in hideTheKeyboard, which calls hideInputView to restore
 * the operator view.
 */
package com.tencent.ilive.uicomponent.inputcomponent;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.inputcomponent.dialog.InputDialog;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle;
import com.tencent.ilive.uicomponent.inputcomponent_interface.SendClickCallback;

public class InputComponentImpl extends UIBaseComponent implements InputComponent {

    private final String TAG = "InputComponentImpl";

    private View rootView;

    private View inputContainer;

    private View chatInputView;

    private View operatorView;

    private View inputCoverView;

    private InputComponentAdapter mAdapter;

    private SendClickCallback sendClickCallback;

    private View chatInputParentView;

    private EditText inputET;

    /**
     * Layout params of the inline bar's parent, captured in initView; the cast requires that
     * parent to sit inside a RelativeLayout.
     */
    public RelativeLayout.LayoutParams parentLayoutParams;
    
    private boolean keyboardShown = false;

    public int usableHeightPrevious;

    public InputComponentImpl() {
    }

    @Override
    public void init(InputComponentAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public void initView(boolean isLive, InputLayoutStyle style, View chatInputStub, View inputCoverView, View operatorView) {
        this.inputCoverView = inputCoverView;
        this.operatorView = operatorView;
        // Throws NullPointerException if onCreate has not stored a root view, and
        // ClassCastException if that view is not a ViewStub.
        ViewStub viewStub = (ViewStub) rootView;

        // Any other style keeps whatever layout resource the stub already has.
        switch (style){
            case STYLE_SINGLE_ICON:
                viewStub.setLayoutResource(R.layout.input_layout);
                break;
            case STYLE_TEXT_LAYOUT:
                viewStub.setLayoutResource(R.layout.input_layout_text);
                break;
            default:
                break;
        }

        // A ViewStub can be inflated only once, so a second initView call on the same root fails
        // here.
        this.inputContainer = viewStub.inflate();
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter must be set through init before the first tap, or this dereference
                // throws.
                if (mAdapter.getLoginService().isGuest()) {
                    mAdapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                } else {
                    // Contexts that are not a FragmentActivity make the tap do nothing.
                    if (inputContainer.getContext() instanceof FragmentActivity) {
                        if (UIUtil.isScreenPortrait(inputContainer.getContext())) {
                            if (null != operatorView) {
                                operatorView.setVisibility(View.GONE);
                            }
                            // chatInputView stays null when chatInputStub was not a ViewStub; a
                            // portrait tap then only hides the operator view.
                            if(null != chatInputView){
                                chatInputView.setVisibility(View.VISIBLE);
                                getLog().i(TAG, "keyboard shown");
                                if (null != inputCoverView) {
                                    inputCoverView.setVisibility(View.VISIBLE);
                                }
                                // Posting defers focus and the keyboard until the bar, just made
                                // visible, is laid out.
                                inputET.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputET.requestFocus();
                                        KeyboardUtil.showKeyboard(inputET.getContext(), inputET);
                                    }
                                });
                            }
                        } else {
                            // A new dialog is built on each tap; it takes the send callback
                            // current at tap time, so a later setSendCallback does not reach an
                            // open dialog.
                            InputDialog dialog = new InputDialog();
                            dialog.setAdapter(mAdapter);
                            dialog.setSendClickCallback(sendClickCallback);
                            dialog.show(((FragmentActivity) inputContainer.getContext()).getSupportFragmentManager(), "");
                        }
                    }
                }
            }
        });

        if (chatInputStub instanceof ViewStub) {
            ViewStub chatInputViewStub = (ViewStub) chatInputStub;
            chatInputViewStub.setLayoutResource(R.layout.dialog_input);
            chatInputView = chatInputViewStub.inflate();
            chatInputView.setVisibility(View.GONE);
            chatInputParentView = (View) chatInputView.getParent();
            parentLayoutParams = (RelativeLayout.LayoutParams) chatInputParentView.getLayoutParams();
            // Returning false leaves the touch unconsumed, so it still reaches other handlers
            // after the keyboard and bar are hidden.
            chatInputParentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (inputContainer.getContext() instanceof FragmentActivity) {
                        hideTheKeyboard();
                    }
                    return false;
                }
            });
            inputET = (EditText) chatInputView.findViewById(R.id.et_chat_input);
            LengthTextWatcher watcher = new LengthTextWatcher(inputET, 70);
            inputET.addTextChangedListener(watcher);
            View sendButton = chatInputView.findViewById(R.id.btn_send_chat_msg);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text that is empty after trimming, such as "   ", is rejected with a toast;
                    // otherwise the untrimmed text is sent, so " hi " goes out with its spaces.
                    if (null == inputET.getText() || TextUtils.isEmpty(inputET.getText().toString().trim())) {
                        if (null != mAdapter) {
                            mAdapter.getToast().showToast("不能发送空文本");
                        }
                        return;
                    }

                    if (sendClickCallback != null) {
                        sendClickCallback.send(inputET.getText().toString());
                    }

                    // The field is cleared even when no send callback is set, so the text is
                    // dropped in that case.
                    inputET.setText("");
                    if (inputContainer.getContext() instanceof FragmentActivity) {
                        hideTheKeyboard();
                    }
                }
            });

            if (null != inputCoverView) {
                inputCoverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inputContainer.getContext() instanceof FragmentActivity) {
                            hideTheKeyboard();
                        }
                    }
                });
            }

            // Landscape only: adds 54dp of left padding to the field and a 44dp right margin to
            // the send button; the cast requires the button's parent to be a LinearLayout.
            if(!UIUtil.isScreenPortrait(inputET.getContext())){
                inputET.setPadding(UIUtil.dp2px(sendButton.getContext(), 54), 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
                if(null != params){
                    params.rightMargin = UIUtil.dp2px(sendButton.getContext(), 44);
                    sendButton.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        this.rootView = rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the keyboard flag so a reused instance starts with it cleared.
        keyboardShown = false;
    }

    @Override
    public void setInputEnable(boolean enable){
        if(null != inputContainer){
            // INVISIBLE rather than GONE keeps the entry's space in the layout while input is
            // disabled.
            inputContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }

        if(!enable){
            // Disabling also closes the inline bar and the keyboard; hideTheKeyboard needs a root
            // view from onCreate.
            hideInputView();
            hideTheKeyboard();
        }

    }

    @Override
    public void setSendCallback(SendClickCallback callback) {
        this.sendClickCallback = callback;
    }

    @Override
    public void unInit() {
        // Only clears static state kept by InputDialog; views, adapter and callback held here are
        // not released.
        InputDialog.unsetLastUnSendText();
    }

    private void hideTheKeyboard() {

        // The root view's context must be an Activity or this cast throws; the stub keeps its
        // context after inflation, so this still works after initView.
        KeyboardUtil.hideKeyboard((Activity) rootView.getContext());
        keyboardShown = false;
        getLog().i(TAG, "keyboard hide");
        hideInputView();
    }

    @Override
    public void hideInputView() {
        if(null != chatInputView){
            chatInputView.setVisibility(View.GONE);
        }
        if(null != operatorView){
            operatorView.setVisibility(View.VISIBLE);
        }
        if(null != inputCoverView){
            inputCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * This component supplies no UIView or view model; callers get null from both getters.
     */
    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

}
