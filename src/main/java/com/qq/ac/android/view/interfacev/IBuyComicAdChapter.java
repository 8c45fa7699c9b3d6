/*
 * Extends the reading callbacks with an ad-chapter event and a purchase-result event. It gives
 * no-op defaults to onNetworkError and onComicInfoLoaded, the two methods IBaseReading leaves
 * abstract, so of its reading callbacks only onAdChapter and onBuyChapterResult need an
 * implementation. Its DefaultImpls has a static helper for each reading callback; all but those
 * two repeat the parent's null checks and forward to IBaseReading.DefaultImpls.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;

import kotlin.jvm.internal.Intrinsics;

public abstract interface IBuyComicAdChapter extends IBaseReading {
    /**
     * Both new callbacks pass a ret string with the chapter id; onBuyChapterResult also carries
     * the purchase response.
     */
    public abstract void onAdChapter(String ret, String chapterId);
    public abstract void onBuyChapterResult(BuyChapterResponse response, String ret, String chapterId);

    /**
     * Replaces the abstract parent method with a no-op, so network errors are ignored unless an
     * implementer overrides this.
     */
    default void onNetworkError() {
        DefaultImpls.onNetworkError(this);
    }

    default void onComicInfoLoaded(ComicInfoResponse response) {
        DefaultImpls.onComicInfoLoaded(this, response);
    }

    /**
     * The interface's own defaults route only onNetworkError and onComicInfoLoaded through here;
     * the inherited defaults still call IBaseReading.DefaultImpls directly.
     */
    public final class DefaultImpls {
        public static void onBuyCancelled(IBuyComicAdChapter adChapter) {
            IBaseReading.DefaultImpls.onBuyCancelled(adChapter);
        }

        public static void onChapterListLoaded(IBuyComicAdChapter adChapter, ChapterListResponse response) {
            // The null check runs here first, so a null argument fails in this helper before
            // reaching the parent helper, with the same parameter name.
            Intrinsics.checkNotNullParameter(response, "response");
            IBaseReading.DefaultImpls.onChapterListLoaded(adChapter, response);
        }

        /**
         * Has nothing to forward to, because IBaseReading declares onNetworkError abstract and has
         * no helper for it.
         */
        public static void onNetworkError(IBuyComicAdChapter adChapter) {
        }

        /**
         * Checks the response and stops; IBaseReading.DefaultImpls has no onComicInfoLoaded
         * helper.
         */
        public static void onComicInfoLoaded(IBuyComicAdChapter adChapter, ComicInfoResponse response) {
            Intrinsics.checkNotNullParameter(response, "response");
        }

        public static void onDanmuCountLoaded(IBuyComicAdChapter adChapter, String chapterId, DanmuCountInfo danmuCountInfo) {
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
            // danmuCountInfo is forwarded without a check, as in the parent helper.
            IBaseReading.DefaultImpls.onDanmuCountLoaded(adChapter, chapterId, danmuCountInfo);
        }

        public static void onChapterBought(IBuyComicAdChapter adChapter, int position, String chapterId, int payType) {
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
            IBaseReading.DefaultImpls.onChapterBought(adChapter, position, chapterId, payType);
        }

        public static void onPicListLoaded(IBuyComicAdChapter adChapter, PicListDetailResponse response, String chapterId, int requestLang) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
            IBaseReading.DefaultImpls.onPicListLoaded(adChapter, response, chapterId, requestLang);
        }

        public static void onLoadFinish(IBuyComicAdChapter adChapter) {
            IBaseReading.DefaultImpls.onLoadFinish(adChapter);
        }

        /**
         * A null pay info fails under the name ret, just as in the parent helper it forwards to.
         */
        public static void onPayInfo(IBuyComicAdChapter adChapter, ReadPayInfo ret) {
            Intrinsics.checkNotNullParameter(ret, "ret");
            IBaseReading.DefaultImpls.onPayInfo(adChapter, ret);
        }

        public static void onReadStart(IBuyComicAdChapter adChapter) {
            IBaseReading.DefaultImpls.onReadStart(adChapter);
        }

        public static void onPayResult(IBuyComicAdChapter adChapter, ReadPayInfo ret) {
            Intrinsics.checkNotNullParameter(ret, "ret");
            IBaseReading.DefaultImpls.onPayResult(adChapter, ret);
        }

        public static void onChapterChanged(IBuyComicAdChapter adChapter, int position) {
            IBaseReading.DefaultImpls.onChapterChanged(adChapter, position);
        }

        public static void onBuyChapter(IBuyComicAdChapter adChapter, ReadPayInfo response, String chapterId) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
            IBaseReading.DefaultImpls.onBuyChapter(adChapter, response, chapterId);
        }

        public static void onProgressChanged(IBuyComicAdChapter adChapter, int position) {
            IBaseReading.DefaultImpls.onProgressChanged(adChapter, position);
        }

        public static void onPayCheck(IBuyComicAdChapter adChapter, ReadPayInfo response, String chapterId) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(chapterId, "chapterId");
            IBaseReading.DefaultImpls.onPayCheck(adChapter, response, chapterId);
        }
    }
}
