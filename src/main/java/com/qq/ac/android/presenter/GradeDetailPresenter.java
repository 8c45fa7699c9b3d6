/*
 * Holds the grade detail of one comic for a grade screen. loadGrade fetches it off the main
 * thread, stores the bean in comicGrade and tells the view, and the getters then read from that
 * bean. Every getter handles a missing bean or missing detailInfo by returning an empty string,
 * zero or the default display state, so they can be called before any load finishes. Rate types
 * and the default display state are static constants set in the static block and also reachable
 * through the Companion accessors.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.ComicGradeBean;
import com.qq.ac.android.bean.httpresponse.ComicGradeResponse;
import com.qq.ac.android.model.GradeModel;
import com.qq.ac.android.view.interfacev.IGradeDetailView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import rx.functions.Action1;

public final class GradeDetailPresenter extends BasePresenter {
    /**
     * Companion forwards to the static *Value methods, so it returns the same constants the static
     * block sets.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set to 2 in the static block; getDisplayState returns it when no grade has been loaded.
     */
    public static final int defaultDisplayState;
    public static final int oneRateType;
    public static final int bestRateType;
    public static final int niceRateType;
    public static final int commonRateType;
    public static final int disappointRateType;
    /**
     * badRateType shares the value 1 with oneRateType, so getRate treats the two alike.
     */
    public static final int badRateType;
    public final IGradeDetailView view;
    public GradeModel model;
    /**
     * Null until a successful loadGrade response arrives; each getter checks it before reading.
     */
    public ComicGradeBean comicGrade;

    public GradeDetailPresenter(IGradeDetailView iview) {
        this.view = iview;
        model = new GradeModel();
    }

    public final int getDisplayState() {
        ComicGradeBean bean = this.comicGrade;
        return bean != null ? bean.displayState : defaultDisplayState;
    }

    public final String getGrade() {
        String result;
        // The labeled block lets a null at any step (bean, detailInfo or grade) jump straight past
        // the assignment to the empty-string fallback.
        found: {
            ComicGradeBean bean = this.comicGrade;
            if (bean != null) {
                ComicGradeBean.Grade detailInfo = bean.detailInfo;
                if (detailInfo != null) {
                    String grade = detailInfo.grade;
                    if (grade != null) {
                        result = grade;
                        break found;
                    }
                }
            }

            result = "";
        }

        return result;
    }

    public final String getGradeCountText() {
        StringBuilder builder = (new StringBuilder()).append("已有");
        Integer gradeCount = null;
        ComicGradeBean bean = this.comicGrade;
        if (bean != null) {
            ComicGradeBean.Grade detailInfo = bean.detailInfo;
            if (detailInfo != null) {
                gradeCount = detailInfo.gradeCount;
            }
        }

        // StringBuilder.append of a null Integer writes the text null, so without loaded data the
        // middle reads null; with a count of 25 the result is the prefix, 25, then the suffix.
        return builder.append(gradeCount).append("人评分").toString();
    }

    public final void loadGrade(String targetID, int type) {
        // The request runs on the IO scheduler and both callbacks run on the main looper; the
        // subscription is handed to addSubscribes.
        this.addSubscribes(this.model.getGradeDetail(targetID, type).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<ComicGradeResponse>() {
            @Override
            public final void call(ComicGradeResponse it) {
                // A null or unsuccessful response only reports an error and leaves any earlier
                // comicGrade in place. On success the bean is replaced before the view is called,
                // so the getters already return the new data.
                if (it != null && it.isSuccess()) {
                    GradeDetailPresenter.this.comicGrade = it.getData();
                    GradeDetailPresenter.this.view.showGradeDetailLoading();
                } else {
                    GradeDetailPresenter.this.view.showGradeDetailError();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                GradeDetailPresenter.this.view.showGradeDetailError();
            }
        }));
    }

    public final String getTopicCountText() {
        ComicGradeBean bean = this.comicGrade;
        int topicCount = bean != null ? bean.topicCount : 0;
        // Only more than ten short reviews switch to the count form: 11 gives the phrase with 11
        // in it, while 10, 0 or no data gives the fixed label.
        return topicCount > 10 ? "看" + topicCount + "条短评" : "看点评";
    }

    /**
     * Compares rateType with the five rate constants and reads the matching field from detailInfo.
     * An unknown type or missing data returns 0. Because oneRateType equals badRateType, passing
     * oneRateType returns badRate.
     */
    public final float getRate(int rateType) {
        float rate = 0.0F;
        if (rateType == bestRateType) {
            ComicGradeBean bean = this.comicGrade;
            if (bean != null) {
                ComicGradeBean.Grade detailInfo = bean.detailInfo;
                if (detailInfo != null) {
                    rate = detailInfo.bestRate;
                }
            }
        } else if (rateType == niceRateType) {
            ComicGradeBean bean = this.comicGrade;
            if (bean != null) {
                ComicGradeBean.Grade detailInfo = bean.detailInfo;
                if (detailInfo != null) {
                    rate = detailInfo.niceRate;
                }
            }
        } else if (rateType == commonRateType) {
            ComicGradeBean bean = this.comicGrade;
            if (bean != null) {
                ComicGradeBean.Grade detailInfo = bean.detailInfo;
                if (detailInfo != null) {
                    rate = detailInfo.commonRate;
                }
            }
        } else if (rateType == disappointRateType) {
            ComicGradeBean bean = this.comicGrade;
            if (bean != null) {
                ComicGradeBean.Grade detailInfo = bean.detailInfo;
                if (detailInfo != null) {
                    rate = detailInfo.disappointRate;
                }
            }
        } else if (rateType == badRateType) {
            ComicGradeBean bean = this.comicGrade;
            if (bean != null) {
                ComicGradeBean.Grade detailInfo = bean.detailInfo;
                if (detailInfo != null) {
                    rate = detailInfo.badRate;
                }
            }
        }

        return rate;
    }

    public final int getUserGrade() {
        ComicGradeBean bean = this.comicGrade;
        // Returns 0 when no grade data has been loaded.
        return bean != null ? bean.userGrade : 0;
    }

    public static final IGradeDetailView viewOf(GradeDetailPresenter presenter) {
        return presenter.view;
    }

    public static final void setComicGradeOf(GradeDetailPresenter presenter, ComicGradeBean comicGrade) {
        presenter.comicGrade = comicGrade;
    }

    public static final int oneRateTypeValue() {
        return oneRateType;
    }

    public static final int defaultDisplayStateValue() {
        return defaultDisplayState;
    }

    public static final int badRateTypeValue() {
        return badRateType;
    }

    public static final int bestRateTypeValue() {
        return bestRateType;
    }

    public static final int commonRateTypeValue() {
        return commonRateType;
    }

    public static final int disappointRateTypeValue() {
        return disappointRateType;
    }

    public static final int niceRateTypeValue() {
        return niceRateType;
    }

    static {
        // These values set the rate scale from best (5) down to bad (1). getRate compares against
        // them, so changing one changes which field it returns.
        defaultDisplayState = 2;
        oneRateType = 1;
        bestRateType = 5;
        niceRateType = 4;
        commonRateType = 3;
        disappointRateType = 2;
        badRateType = 1;
    }

    public static final class Companion {
        public final int getOneRateType() {
            return oneRateTypeValue();
        }

        public final int getDefaultDisplayState() {
            return defaultDisplayStateValue();
        }

        public final int getBadRateType() {
            return badRateTypeValue();
        }

        public final int getBestRateType() {
            return bestRateTypeValue();
        }

        public final int getCommonRateType() {
            return commonRateTypeValue();
        }

        public final int getDisappointRateType() {
            return disappointRateTypeValue();
        }

        public final int getNiceRateType() {
            return niceRateTypeValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
