package com.qq.ac.android.clipboard.h5link;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.clipboard.ClipboardUtil;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IMAcCheck;

import rx.functions.Action1;

public final class MAcCheckPresenter extends BasePresenter {
    public final IMAcCheck view;
    public final MAcModel model = new MAcModel();
    /**
     * Prefix a clipboard string must start with to be parsed as a link; other text still leads to
     * a request, with an empty code.
     */
    public final String scheme = "comic://h5link";

    public MAcCheckPresenter(IMAcCheck view) {
        this.view = view;
    }

    /**
     * Takes ids from the dialog info's action when info is present, otherwise from the top-level
     * action. For example, with no info and an action whose params hold comic id 42 and no
     * chapter, this stores comic id 42 and the current time but no chapter id.
     */
    public final void persistResponse(MAcCheckResponse data) {
        String comicId = "";
        String chapterId = "";

        DialogInfo info = data.getData().getInfo();
        if (info != null) {
            MAcCheckInfo checkInfo = data.getData();
            DialogInfo dialogInfo = checkInfo != null ? checkInfo.getInfo() : null;
            ViewAction action = dialogInfo != null ? dialogInfo.getAction() : null;
            ActionParams params = action != null ? action.getParams() : null;
            if (params != null && params.getComicId() != null) {
                comicId = params.getComicId();
            }
            if (params != null && params.getChapterId() != null) {
                chapterId = params.getChapterId();
            }
        } else {
            ViewAction action = data.getData().getAction();

            if (action == null) {
                return;
            }

            ActionParams params = action.getParams();
            if (params != null && params.getComicId() != null) {
                comicId = params.getComicId();
            }
            if (params != null && params.getChapterId() != null) {
                chapterId = params.getChapterId();
            }
        }

        // Nothing is stored without a comic id, so the feedback time is written only together with
        // one.
        if (TextUtils.isEmpty(comicId)) {
            return;
        }

        SharedPreferencesUtil.setFeedBackComicId(comicId);

        if (!TextUtils.isEmpty(chapterId)) {
            SharedPreferencesUtil.setFeedBackChapterId(chapterId);
        }
        SharedPreferencesUtil.setFeedBackTime(System.currentTimeMillis());
    }


    public final void checkClipboardMAc() {
        // The flag is set right after subscribing rather than when the response arrives, so a
        // failed request is not retried. An exception thrown before that point leaves the flag
        // unset.
        if (SharedPreferencesUtil.isMAcCheck()) {
            return;
        }
        try {
            String clipboardText = ClipboardUtil.instance.getClipboardText();
            String data = "";
            if (clipboardText.startsWith(scheme)) {
                Uri uri = Uri.parse(clipboardText);
                for (String item : uri.getQueryParameterNames()) {
                    String param = uri.getQueryParameter(item);
                    if ("data".equals(item)) {
                        data = param;
                        ClipboardUtil.instance.clearClipboard();
                    }
                }
            }
            addSubscribes(model.requestMAcCheck(data).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<MAcCheckResponse>() {
                @Override
                public final void call(MAcCheckResponse response) {
                    if (!TextUtils.isEmpty(response.getData().getAdtag())) {
                        AdTagManager.instance.setAdTag(response.getData().getAdtag());
                    }

                    if (response.getData().getReport() != null) {
                        Report report = response.getData().getReport();
                        String testId = report.getTestId();
                        String bucketId = report.getBucketId();
                        BeaconUtil.instance.reportABTest(
                                testId != null ? testId : "",
                                bucketId != null ? bucketId : "",
                                report.getExt1(),
                                report.getExt2(),
                                report.getExt3()
                        );
                    }

                    persistResponse(response);
                    // isOnlyJump is tested first, so it wins when both flags are set.
                    if (response.getData().isOnlyJump()) {
                        view.onCheckAction(response.getData().getAction());
                    } else if (response.getData().isJumpAndDialog()) {
                        view.showActionDialog(response.getData().getAction(), response.getData().getInfo());
                    } else {
                        view.dismissCheckDialog();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable e) {
                    // MAcModel reports both a network failure and an empty response as errors, and
                    // either one just dismisses the dialog.
                    view.dismissCheckDialog();
                }
            }));
            SharedPreferencesUtil.setMAcCheck(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
