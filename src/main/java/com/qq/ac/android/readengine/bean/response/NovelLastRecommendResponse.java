/*
 * Response holding a recommendation list of NovelBook items plus three integer counters, written
 * in the Kotlin lateinit style: getData throws when data was never set, and the setters reject
 * null.
 */
package com.qq.ac.android.readengine.bean.response;

import com.qq.ac.android.bean.httpresponse.ApiResponse;
import com.qq.ac.android.readengine.bean.NovelBook;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class NovelLastRecommendResponse extends ApiResponse{
    public NovelLastRecommendData data;

    /**
     * The public field can be read as null, but this getter throws
     * UninitializedPropertyAccessException in that case.
     */
    public final NovelLastRecommendData getData() {
        NovelLastRecommendData data = this.data;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }

        return data;
    }

    public final void setData(NovelLastRecommendData data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    public final class NovelLastRecommendData {
        /**
         * An instance built by its constructor starts with an empty list, and setList rejects null
         * with NullPointerException.
         */
        private ArrayList<NovelBook> list= new ArrayList<NovelBook>();
        /**
         * collect, finish and score stay 0 when their keys are absent.
         */
        private int collect;
        private int finish;
        private int score;

        public final int getCollect() {
            return this.collect;
        }

        public final int getFinish() {
            return this.finish;
        }

        public final ArrayList<NovelBook> getList() {
            return this.list;
        }

        public final int getScore() {
            return this.score;
        }

        public final void setCollect(int collect) {
            this.collect = collect;
        }

        public final void setFinish(int finish) {
            this.finish = finish;
        }

        public final void setList(ArrayList<NovelBook> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            this.list = list;
        }

        public final void setScore(int score) {
            this.score = score;
        }
    }
}
