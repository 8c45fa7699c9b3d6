/*
 * Describes one home-page tab. It carries display flags (active, classify, mall, rank, search bar,
 * new), a title and tab id, a source URL with its MD5 and type, an icon, a mall action and a
 * Style. Gson maps the snake_case JSON keys onto the private fields, and the getters and setters
 * give plain access. Because the class implements Serializable, Java serialization of an instance
 * also needs the ViewAction and Style it holds to be serializable whenever they are set.
 * getStyleInTag is the one accessor with side effects: it ensures a Style exists and tags it with
 * this tab's id.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;

public final class HomeTagBean implements Serializable {
    private boolean active;
    private boolean classify;
    @SerializedName("icon_url")
    private String iconUrl;
    private boolean mall;
    @SerializedName("mall_action")
    private ViewAction mallAction;
    @SerializedName("is_new")
    private boolean isNew;
    private boolean rank;
    @SerializedName("search_bar")
    private boolean searchBar;
    /**
     * MD5 text that arrives with sourceUrl; this class stores it but never compares it with
     * anything.
     */
    @SerializedName("source_md5")
    private String sourceMd5;
    @SerializedName("source_type")
    private String sourceType;
    @SerializedName("source_url")
    private String sourceUrl;
    private String stick;
    private Style style;
    @SerializedName("tab_id")
    private String tabId;

    private String title;



    /**
     * Argument order differs from field order: title, stick and tabId come first and style comes
     * last. Swapping two of the many boolean arguments still compiles, so callers must match this
     * order exactly.
     */
    public HomeTagBean(String title, String stick, String tabId, boolean searchBar, boolean active, boolean rank, boolean classify, String sourceUrl, String sourceMd5, String sourceType, String iconUrl, ViewAction mallAction, boolean mall, boolean isNew, Style style) {
        this.title = title;
        this.stick = stick;
        this.tabId = tabId;
        this.searchBar = searchBar;
        this.active = active;
        this.rank = rank;
        this.classify = classify;
        this.sourceUrl = sourceUrl;
        this.sourceMd5 = sourceMd5;
        this.sourceType = sourceType;
        this.iconUrl = iconUrl;
        this.mallAction = mallAction;
        this.mall = mall;
        this.isNew = isNew;
        this.style = style;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final boolean getClassify() {
        return this.classify;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final boolean getMall() {
        return this.mall;
    }

    public final ViewAction getMallAction() {
        return this.mallAction;
    }

    public final boolean getRank() {
        return this.rank;
    }

    public final boolean getSearchBar() {
        return this.searchBar;
    }

    public final String getSourceMd5() {
        return this.sourceMd5;
    }

    public final String getSourceType() {
        return this.sourceType;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final String getStick() {
        return this.stick;
    }

    public final Style getStyle() {
        return this.style;
    }

    /**
     * Unlike getStyle, this never returns null. When no Style is set, it creates an empty one and
     * keeps it in the field. On every call it copies tabId into the style as its channel id, so
     * after setTabId the new id shows up the next time this is called. It changes the shared Style
     * object, so anyone else holding that Style sees the updated channel id.
     */
    public final Style getStyleInTag() {
        if (this.style == null) {
            this.style = new Style();
        }
        Style style = this.style;
        if (style != null) {
            style.setChannelId(this.tabId);
        }
        return this.style;
    }

    public final String getTabId() {
        return this.tabId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isNew() {
        return this.isNew;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setClassify(boolean classify) {
        this.classify = classify;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setMall(boolean mall) {
        this.mall = mall;
    }

    public final void setMallAction(ViewAction mallAction) {
        this.mallAction = mallAction;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final void setRank(boolean rank) {
        this.rank = rank;
    }

    public final void setSearchBar(boolean searchBar) {
        this.searchBar = searchBar;
    }

    public final void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
    }

    public final void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final void setStick(String stick) {
        this.stick = stick;
    }

    public final void setStyle(Style style) {
        this.style = style;
    }

    public final void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
