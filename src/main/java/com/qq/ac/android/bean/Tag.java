/*
 * Parcelable tag with an id, a title and a hot code that is private. Only isHot exposes the code:
 * 2 means hot.
 */
package com.qq.ac.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tag implements Parcelable {

    @SerializedName("tag_id")
    public String tagId;

    @SerializedName("tag_title")
    public String tagTitle;

    @SerializedName("hot_state")
    private int hotState; // 标签是否是hot

    /**
     * Tags built here start with hotState 1, so isHot returns false until the code is set to 2.
     */
    public Tag(String id, String name){
        tagId = id;
        tagTitle = name;
        hotState = 1;
    }

    public boolean isHot(){
        return hotState == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tagId);
        parcel.writeString(tagTitle);
        parcel.writeInt(hotState);
    }

    public Tag(Parcel parcel){
        tagId = parcel.readString();
        tagTitle = parcel.readString();
        hotState = parcel.readInt();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {

        @Override
        public Tag createFromParcel(Parcel parcel) {
            // Rebuilds the tag in the same order it was written.
            return new Tag(parcel);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
