/*
 * Callback contract for a comic reading screen, covering comic info, chapter and picture loading,
 * payment checks, purchases and progress. Only onComicInfoLoaded and onNetworkError are abstract.
 * Every other callback has a default that calls the DefaultImpls helper of the same name and
 * passes the receiving view first. Those helpers only check that their non-nullable arguments are
 * not null, so an implementer overrides just the events it handles.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;

import kotlin.jvm.internal.Intrinsics;

public abstract interface IBaseReading extends IView {
    default void onBuyCancelled() {
        DefaultImpls.onBuyCancelled(this);
    }

    /**
     * The defaults of onBuyChapter and onPayCheck both require readPayInfo and chapterId to be
     * non-null.
     */
    default void onBuyChapter(ReadPayInfo readPayInfo, String chapterId) {
        DefaultImpls.onBuyChapter(this, readPayInfo, chapterId);
    }

    default void onChapterBought(int position, String chapterId, int payType) {
        DefaultImpls.onChapterBought(this, position, chapterId, payType);
    }

    /**
     * onChapterChanged and onProgressChanged take a bare int; their defaults ignore it and check
     * nothing.
     */
    default void onChapterChanged(int i) {
        DefaultImpls.onChapterChanged(this, i);
    }

    default void onChapterListLoaded(ChapterListResponse response) {
        DefaultImpls.onChapterListLoaded(this, response);
    }

    public abstract void onComicInfoLoaded(ComicInfoResponse response);

    /**
     * The default checks only chapterId, so a null danmuCountInfo passes through it.
     */
    default void onDanmuCountLoaded(String chapterId, DanmuCountInfo danmuCountInfo) {
        DefaultImpls.onDanmuCountLoaded(this, chapterId, danmuCountInfo);
    }

    default void onLoadFinish() {
        DefaultImpls.onLoadFinish(this);
    }

    public abstract void onNetworkError();

    default void onPayCheck(ReadPayInfo readPayInfo, String chapterId) {
        DefaultImpls.onPayCheck(this, readPayInfo, chapterId);
    }

    default void onPayInfo(ReadPayInfo readPayInfo) {
        DefaultImpls.onPayInfo(this, readPayInfo);
    }

    default void onPayResult(ReadPayInfo readPayInfo) {
        DefaultImpls.onPayResult(this, readPayInfo);
    }

    /**
     * requestLang is passed through unchanged; the default checks only response and chapterId for
     * null.
     */
    default void onPicListLoaded(PicListDetailResponse response, String chapterId, int requestLang) {
        DefaultImpls.onPicListLoaded(this, response, chapterId, requestLang);
    }

    default void onProgressChanged(int i) {
        DefaultImpls.onProgressChanged(this, i);
    }

    default void onReadStart() {
        DefaultImpls.onReadStart(this);
    }

    /**
     * Static bodies for the default methods, each taking the receiving view first. A helper with
     * checked object parameters throws from Intrinsics.checkNotNullParameter when one of them is
     * null and names that parameter in the message.
     */
    public final class DefaultImpls {
        public static void onBuyCancelled(IBaseReading reading) {
        }

        public static void onChapterListLoaded(IBaseReading reading, ChapterListResponse response) {
            Intrinsics.checkNotNullParameter(response, "response");
        }

        public static void onDanmuCountLoaded(IBaseReading reading, String chapterId, DanmuCountInfo danmuCountInfo) {
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        }

        public static void onChapterBought(IBaseReading reading, int position, String chapterId, int payType) {
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        }

        public static void onPicListLoaded(IBaseReading reading, PicListDetailResponse response, String chapterId, int requestLang) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        }

        public static void onLoadFinish(IBaseReading reading) {
        }

        /**
         * The checked parameter is called ret here, so a null readPayInfo from onPayInfo or
         * onPayResult is reported under that name.
         */
        public static void onPayInfo(IBaseReading reading, ReadPayInfo ret) {
            Intrinsics.checkNotNullParameter(ret, "ret");
        }

        public static void onReadStart(IBaseReading reading) {
        }

        public static void onPayResult(IBaseReading reading, ReadPayInfo ret) {
            Intrinsics.checkNotNullParameter(ret, "ret");
        }

        public static void onChapterChanged(IBaseReading reading, int position) {
        }

        public static void onBuyChapter(IBaseReading reading, ReadPayInfo response, String chapterId) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        }

        public static void onProgressChanged(IBaseReading reading, int position) {
        }

        public static void onPayCheck(IBaseReading reading, ReadPayInfo response, String chapterId) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        }
    }
}
