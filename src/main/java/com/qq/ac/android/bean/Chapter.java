/*
 * Comic chapter record mapped by Gson from snake_case keys, serializable, ordered by seqNo and
 * identified through WithId by chapterId. Its status lives in iconType, which the is...Chapter
 * predicates decode one code each (free takes both 0 and 1), while toJson writes a selected subset
 * of fields into a JSONObject.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class Chapter extends ParentInfo implements Comparable<Chapter>, WithId<String>, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 9:VClub免费, 10:VClub预览
     */
    @SerializedName("icon_type")
    public int iconType;
    /**
     * 购买类型
     */
    @SerializedName("buy_type")
    public int buyType;
    /**
     * 限免章节
     */
    @SerializedName("limit_free_state")
    public int limitFreeState;
    /**
     * true:表示已点赞
     */
    public boolean isPraised = false;
    @SerializedName("seq_no")
    public int seqNo;
    /**
     * 漫画的话数id
     */
    @SerializedName("chapter_id")
    public String chapterId;
    public int size;
    public int localIndex;
    /**
     * 章节标题信息
     */
    @SerializedName("chapter_title")
    public String chapterTitle;
    /**
     * 价格
     */
    @SerializedName("chapter_price")
    public int chapterPrice;
    @SerializedName("good_count")
    public int goodCount;

    @SerializedName("update_date")
    public String updateDate;
    @SerializedName("download_auth_state")
    public int downloadAuthState;

    /**
     * 图片数量
     */
    @SerializedName("picture_count")
    public int pictureCount;
    /**
     * 新章节状态值
     * 2-有新章节
     */
    @SerializedName("new_state")
    public int newState;
    /**
     * 封面
     */
    @SerializedName("cover_h_url")
    public String coverHUrl;
    /**
     * VIP独享
     */
    @SerializedName("vip_state")
    public int vipState;
    /**
     * 购买提示
     */
    @SerializedName("buy_tips")
    public String buyTips;
    /**
     * 过期时间
     */
    @SerializedName("expire_time")
    public long expireTime;


    public Chapter() {
    }

    /**
     * Parses seqNo with Integer.parseInt, so "12" becomes 12, and a null or non-numeric string
     * throws NumberFormatException.
     */
    public Chapter(String chapterId, int size, String seqNo, String updateTime) {
        this.chapterId = chapterId;
        this.size = size;
        this.seqNo = Integer.parseInt(seqNo);
        this.updateDate = updateTime;
    }

    /**
     * Shows the sequence number as plain decimal text, so seqNo 5 gives "5".
     */
    public String getButtonText() {
        return seqNo + "";
    }

    public int getChapter_price() {
        return this.chapterPrice;
    }

    public String getChapter_title() {
        return this.chapterTitle;
    }

    public int getDownloadAuthState() {
        return this.downloadAuthState;
    }

    public int getGood_count() {
        return this.goodCount;
    }

    public int getIcon_type() {
        return this.iconType;
    }

    /**
     * Only newState 2 marks a new chapter; 0 and every other value read as not new.
     */
    public boolean getIsNewChapter() {
        return this.newState == 2;
    }

    public int getSeq_no() {
        return this.seqNo;
    }

    public int getSize() {
        return this.size;
    }

    public String getUpdateTime() {
        return this.updateDate;
    }


    /**
     * iconType values checked below: 0 or 1 isFreeChapter, 2 isWaitChapter, 3 isPayChapter, 4
     * isUnLockChapter, 5 isVipChapter, 6 isRpLockChapter, 7 isRpUnLockChapter, 8 isAdChapter, 9
     * isVClubFreeChapter, 10 isVClubAdvanceChapter; each code satisfies at most one predicate and
     * any other value none.
     */
    public boolean isAdChapter() {
        return iconType == 8;
    }

    /**
     * 是否为免费 免费
     */
    public boolean isFreeChapter() {
        // Two codes count as free, unlike every other predicate here, which checks one.
        return iconType==0||iconType==1;
    }

    /**
     * 是否为 付费
     */
    public boolean isPayChapter() {
        return iconType==3;
    }

    /**
     * 福利锁
     */
    public boolean isRpLockChapter() {
        return iconType==6;
    }

    /**
     * 福利解锁
     */
    public boolean isRpUnLockChapter() {
        return iconType==7;
    }

    /**
     * 限免解锁
     */
    public boolean isUnLockChapter() {
        return iconType==4;
    }

    public boolean isVClubAdvanceChapter() {
        return iconType == 10;
    }

    public boolean isVClubFreeChapter() {
        return iconType == 9;
    }

    /**
     * VIP独享
     */
    public boolean isVipChapter() {
        return iconType==5;
    }

    /**
     * 是否为待 付费
     */
    public boolean isWaitChapter() {
        return iconType==2;
    }

    public void setChapter_price(int chapter_price) {
        this.chapterPrice = chapter_price;
    }

    public void setChapter_title(String chapter_title) {
        this.chapterTitle = chapter_title;
    }

    public void setDownloadAuthState(int downloadAuthState) {
        this.downloadAuthState = downloadAuthState;
    }

    public void setGood_count(int good_count) {
        this.goodCount = good_count;
    }

    public void setIcon_type(int icon_type) {
        this.iconType = icon_type;
    }

    /**
     * Sets the localIndex field declared here, which toJson writes under the key localIndex.
     */
    public void setLocalIndex(int localIndex){
        this.localIndex = localIndex;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public void setSeq_no(int seq_no) {
        this.seqNo = seq_no;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUpdateTime(String updateTime) {
        this.updateDate = updateTime;
    }

    /**
     * Writes nine fields through putString and putInt; updateDate, buyType, vipState, expireTime
     * and the other remaining fields are left out, so a JSONObject built here does not carry them.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        putString(chapterId, "chapter_id", result);
        putInt(size, "size", result);
        putInt(localIndex, "localIndex", result);
        putInt(chapterPrice, "chapter_price", result);
        putInt(seqNo, "seq_no", result);
        putString(chapterTitle, "chapter_title", result);
        putString(coverHUrl, "cover_h_url", result);
        putInt(goodCount, "good_count", result);
        // Keys follow the SerializedName values of the fields; localIndex has none and is written
        // under its field name.
        putInt(iconType, "icon_type", result);
        return result;
    }

    /**
     * Ascending by seqNo: 3 against 7 gives -4, so chapter 3 sorts first, and equal seqNo gives 0.
     * The subtraction stays exact while both values are non-negative ints, and a null argument
     * throws NullPointerException.
     */
    @Override
    public int compareTo(Chapter another) {
        return this.seqNo - another.seqNo;
    }

    /**
     * WithId identity is chapterId, and setId writes the same field.
     */
    @Override
    public String getId() {
        return chapterId;
    }

    @Override
    public void setId(String id) {
        this.chapterId = id;
    }
}
