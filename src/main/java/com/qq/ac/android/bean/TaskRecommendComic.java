/*
 * Parcelable container for recommended comics. It holds two flags and a list of Data records, each
 * passed field by field. Each Parcel constructor reads in the same order that its writeToParcel
 * writes, so any field added to one must be added at the same place in the other.
 */
package com.qq.ac.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskRecommendComic implements Parcelable {
    //前端标识
    public boolean deviceInfoParameter;
    //前端登陆标识
    public boolean userLoginInfoParameter;
    //后端列表对应 key
    @SerializedName("comic_info_list")
    public ArrayList<Data> comicInfoList;
    /**
     * This untyped field is not written to or read from the Parcel, so after passing through one
     * it is null.
     */
    public Object keyList;

    public TaskRecommendComic(Parcel in) {
        // The booleans are stored as single bytes, 1 for true and 0 for false, and any nonzero
        // byte reads back as true.
        deviceInfoParameter = in.readByte() != 0;
        userLoginInfoParameter = in.readByte() != 0;
        // Reads the list through Data.CREATOR. If the list was written as null, this gives null
        // again, not an empty list.
        comicInfoList = in.createTypedArrayList(Data.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (deviceInfoParameter ? 1 : 0));
        dest.writeByte((byte) (userLoginInfoParameter ? 1 : 0));
        // Writes the list size and then each Data through Data.writeToParcel; a null list is
        // written as a null marker.
        dest.writeTypedList(comicInfoList);
    }


    public static class Data implements Parcelable {
        public String adpos;

        @SerializedName("comic_id")
        public String comicId;

        @SerializedName("cover_url")
        public String coverUrl;

        @SerializedName("is_trip")
        public int isTrip;

        @SerializedName("recomend_flag")
        public int recomendFlag;

        public String title;

        @SerializedName("trace_id")
        public String traceId;

        @SerializedName("wait_state")
        public int waitState;


        /**
         * Order is adpos, comicId, coverUrl, isTrip, recomendFlag, title, traceId, waitState, the
         * same as Data.writeToParcel.
         */
        public Data(Parcel in) {
            adpos = in.readString();
            comicId = in.readString();
            coverUrl = in.readString();
            isTrip = in.readInt();
            recomendFlag = in.readInt();
            title = in.readString();
            traceId = in.readString();
            waitState = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(adpos);
            dest.writeString(comicId);
            dest.writeString(coverUrl);
            dest.writeInt(isTrip);
            dest.writeInt(recomendFlag);
            dest.writeString(title);
            dest.writeString(traceId);
            dest.writeInt(waitState);
        }

        /**
         * Used by createTypedArrayList in the outer constructor to rebuild each list entry.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    public static final Creator<TaskRecommendComic> CREATOR = new Creator<TaskRecommendComic>() {
        @Override
        public TaskRecommendComic createFromParcel(Parcel source) {
            // Rebuilds the outer object through the Parcel constructor, which reads the flags and
            // the list, and leaves keyList null.
            return new TaskRecommendComic(source);
        }

        @Override
        public TaskRecommendComic[] newArray(int size) {
            return new TaskRecommendComic[size];
        }
    };
}
