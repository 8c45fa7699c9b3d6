/*
 * Holds a user's public profile as Gson reads it: identity, level, role and follow flags, counts
 * and three comic lists. Its boolean getters treat the server value 2 as true and anything else as
 * false, including a missing key, which reads as 0.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {
    private static final long SERIAL_VERSION_U_I_D = 1L;
    private String uin;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("qq_head")
    private String qqHead;
    /**
     * Public and without a getter, unlike the other identity fields.
     */
    @SerializedName("host_qq")
    public String hostQq;
    @SerializedName("brief_intrd")
    private String briefIntrd;
    private int level;
    //用这个字段判断用户是否为作者，是：2;不是：非2
    @SerializedName("is_author")
    private int isAuthor;
    // 是否是创作者 2：是    非2：不是
    @SerializedName("is_talent")
    private int isTalent;
    //用这个字段判断用户是否为VIP，是：2;不是：非2
    @SerializedName("vip_state")
    private int vipState;
    // is_look   2 已经关注此用户  非2 没有关注此用户 
    @SerializedName("is_look")
    private int isLook;
    //coll_access_authority 2 可以收藏 非2不可以收藏
    @SerializedName("coll_access_authority")
    private int collAccessAuthority;
    //追看 列表
    @SerializedName("coll")
    public ArrayList<SimpleComic> coll;
    /**
     * Public list, null when its key is absent; getComics returns this same reference, as getStrip
     * does for strip.
     */
    @SerializedName("comic")
    public ArrayList<SimpleComic> comic;
    @SerializedName("strip")
    public ArrayList<SimpleComic> strip;
    @SerializedName("look_count")
    private int lookCount;
    @SerializedName("topic_count")
    private int topicCount;
    @SerializedName("topic_picture_count")
    private int topicPictureCount;
    private String authentication;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * Returns the brief_intrd text under a different name.
     */
    public String getDesc() {
        return briefIntrd;
    }

    public void setVipState(int vipState){this.vipState=vipState;}

    public boolean isVip() {
        return vipState == 2;
    }

    public boolean isAuthor() {
        return isAuthor == 2;
    }

    public boolean isTalent() {
        return isTalent == 2;
    }

    public boolean isLooked() {
        return isLook == 2;
    }
    /**
     * @return 是否允许收藏  
     */
    public boolean is_coll_accessable(){
        return collAccessAuthority == 2;
    }

    public ArrayList<SimpleComic> getColl(){
        return coll;
    }

    public ArrayList<SimpleComic> getComics(){
        return comic;
    }
    
    public ArrayList<SimpleComic> getStrip(){
        return strip;
    }

    public int getLevel() {
        // A missing, zero or negative level reads as 1, so callers always see at least level 1.
        return level > 0 ? level : 1;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQQhead() {
        return qqHead;
    }

    /**
     * Writes qqHead despite the setter's spelling; the matching getter is getQQhead.
     */
    public void setQqhead(String qqhead) {
        this.qqHead = qqhead;
    }

    public int getLookCount() {
        return lookCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getTopicPictureCount() {
        return topicPictureCount;
    }

    public String getAuthentication() { return authentication;}
}
