/*
 * Shows a dialog that cannot be cancelled, where the user can exit or check for an app update,
 * with an optional link to a details web page. Tapping update shows the loading view and runs
 * checkVersion. checkVersion posts the version request on an IO thread and handles the result on
 * the main thread. A usable new version starts its download, closes the dialog and reports onExit;
 * otherwise the dialog closes and reports onNoUpdate.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.CheckAppUpdateResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.view.fragment.dialog.effects.Effectstype;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReadTicketStopDialog extends BaseDialog {
    public View outButton; // 退出按钮View
    public View updateButton; // 更新按钮View
    public ThemeTextView updateMsgView; // 查看详情TextView
    public View loadingView; // 检查更新的loadingView
    public String updateUrl; // 查看详情的URL
    /**
     * Optional. Every call to it in this class is guarded by a null check.
     */
    public ItemClickListener itemClickListener;


    public ReadTicketStopDialog(Activity activity, String updateUrl,
            ItemClickListener itemClickListener) {
        super(activity);
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.updateUrl = updateUrl;
        initView();

    }

    /**
     * Each call builds and subscribes a new Observable, so every tap on update sends a fresh
     * request.
     */
    public final void checkVersion(){
        Observable.create(new Observable.OnSubscribe<CheckAppUpdateResponse>() {
            @Override
            public void call(Subscriber<? super CheckAppUpdateResponse> subscriber) {
                // An empty map is passed, so the URL carries no parameters beyond any that
                // buildUrlWithParams adds itself.
                String url= RequestHelper.buildUrlWithParams("Support/checkVersion",new HashMap<String, String>());
                CheckAppUpdateResponse checkAppUpdateResponse=null;
                try {
                    // If an IOException occurs, the error is reported and the response stays null.
                    // A null response is reported as an error as well.
                    checkAppUpdateResponse=RequestHelper.postFormObjectQuietly(url, null, CheckAppUpdateResponse.class);
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                if(checkAppUpdateResponse==null){
                    subscriber.onError(new IOException("empty checkVersion response"));
                }else {
                    subscriber.onNext(checkAppUpdateResponse);
                }

            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CheckAppUpdateResponse>() {
            @Override
            public void call(CheckAppUpdateResponse checkAppUpdateResponse) {
                // A download starts only when all three conditions hold. A new version with an
                // empty download URL or an empty version string is treated as no update and ends
                // in onNoUpdate.
                if(checkAppUpdateResponse.hasNewVersion() && !TextUtils.isEmpty(checkAppUpdateResponse.getLatestVersion())&&
                        !TextUtils.isEmpty(checkAppUpdateResponse.getDownloadUrl())){
                    // apkSize and md5 are passed through with a final false flag. The caller then
                    // gets onExit, just as if exit had been tapped.
                    UIHelper.startNewVersionDownload(activity, checkAppUpdateResponse.getLatestVersion(),
                            checkAppUpdateResponse.getDownloadUrl(),checkAppUpdateResponse.apkSize ,checkAppUpdateResponse.md5, false);
                    dismiss();
                    if(itemClickListener!=null){
                        itemClickListener.onExit();
                    }
                }else{
                    dismiss();
                    if(itemClickListener!=null){
                        itemClickListener.onNoUpdate();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are printed. The dialog stays open and the loading view is hidden, so the
                // user can try again or exit.
                throwable.printStackTrace();
                loadingView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 初始化View
     */
    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_readticketstop, null);
        initDialog();
        ThemeImageView heiziImg = (ThemeImageView) (contentView.findViewById(R.id.heizi));
        outButton = contentView.findViewById(R.id.out);
        updateButton = contentView.findViewById(R.id.update);
        updateMsgView = (ThemeTextView)contentView.findViewById(R.id.update_msg);
        // setFlags replaces every paint flag with the underline alone, unlike the OR used for the
        // strike-through in the purchase dialog.
        updateMsgView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        loadingView = contentView.findViewById(R.id.loading);
        // This dialog always slides in from the bottom instead of using the inherited effectType.
        showContent(Effectstype._SLIDE_BOTTOM);
        setCanceledOnTouchOutsideFlag(false);
        setCancelableFlag(false);

        // 退出按钮的显示
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before onExit, so the dialog is already closing when the caller
                // reacts.
                dismiss();
                if(itemClickListener!=null){
                    itemClickListener.onExit();
                }
            }
        });
        // 检查更新按钮后，先显示loadingView,然后检测新版本
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view stays visible until the check ends: success dismisses the
                // dialog and an error hides the view.
                loadingView.setVisibility(View.VISIBLE);
                checkVersion();
            }
        });
        // 点击查看详情,跳转到网页
        updateMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openWebPage(activity, updateUrl, "");
            }
        });
        // 如果查看详情链接为空，则隐藏查看详情View
        if (TextUtils.isEmpty(updateUrl)) {
            updateMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * After a successful check or an exit tap, the caller gets exactly one of these methods, and a
     * failed check fires neither.
     */
    public interface ItemClickListener {
        public void onNoUpdate(); // 没有新版本

        public void onExit(); // 退出
    }
}
