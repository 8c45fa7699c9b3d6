/*
 * Extends Comic with the extra fields of a comic detail page, mapped from JSON keys by Gson
 * annotations: fan status, top monthly-ticket users, tags, video info, artist head and artist
 * list, a cartoon button action, a monthly-ticket disable state and a grade limit. Getters hand
 * back the stored lists themselves, so changes a caller makes to them show up in this object.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.util.ArrayList;

public final class ComicDetailBasicInf extends Comic {
    /**
     * Boxed Integer fields stay null when their key is missing, so unboxing them needs a null
     * check first.
     */
    @SerializedName("is_fan_comic")
    private Integer isFanComic;
    @SerializedName("month_ticket_top_user")
    private ArrayList<String> monthTicketTopUser;
    private ArrayList<String> tags;
    private ComicDetailVideoInfo video;
    @SerializedName("artist_head")
    private String artistHead;
    @SerializedName("artist_info")
    private ArrayList<ArtistList> artistInfo;
    @SerializedName("cartoon_button")
    private DySubViewActionBase cartoonButton;
    @SerializedName("mt_disable_state")
    private Integer mtDisableState;
    /**
     * If parsing builds the object through its no-argument constructor, this starts at 100 and
     * keeps that value when grade_limit is absent from the JSON.
     */
    @SerializedName("grade_limit")
    private Integer gradeLimit = 100;

    public final String getArtistHead() {
        return this.artistHead;
    }

    public final ArrayList<ArtistList> getArtistInfo() {
        return this.artistInfo;
    }

    public final DySubViewActionBase getCartoonButton() {
        return this.cartoonButton;
    }

    public final Integer getGradeLimit() {
        return this.gradeLimit;
    }

    public final ArrayList<String> getMonthTicketTopUser() {
        return this.monthTicketTopUser;
    }

    public final Integer getMtDisableState() {
        return this.mtDisableState;
    }

    public final ArrayList<String> getTags() {
        return this.tags;
    }

    public final ComicDetailVideoInfo getVideo() {
        return this.video;
    }

    /**
     * Returns the raw Integer, not a boolean; null means the value was never set.
     */
    public final Integer isFanComic() {
        return this.isFanComic;
    }

    public final void setArtistHead(String artistHead) {
        this.artistHead = artistHead;
    }

    public final void setArtistInfo(ArrayList<ArtistList> artistInfo) {
        this.artistInfo = artistInfo;
    }

    public final void setCartoonButton(DySubViewActionBase dySubViewActionBase) {
        this.cartoonButton = dySubViewActionBase;
    }

    public final void setFanComic(Integer isFanComic) {
        this.isFanComic = isFanComic;
    }

    public final void setGradeLimit(Integer gradeLimit) {
        this.gradeLimit = gradeLimit;
    }

    public final void setMonthTicketTopUser(ArrayList<String> monthTicketTopUser) {
        this.monthTicketTopUser = monthTicketTopUser;
    }

    public final void setMtDisableState(Integer mtDisableState) {
        this.mtDisableState = mtDisableState;
    }

    public final void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public final void setVideo(ComicDetailVideoInfo comicDetailVideoInfo) {
        this.video = comicDetailVideoInfo;
    }
}
