/*
 * A mutable holder with public fields and setters that travels to the gallery as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same order: url, bounds,
 * position, width, height, originWidth, originHeight. bounds starts as an empty Rect rather than
 * null.
 */
package com.qq.ac.android.view.preimageview.enitity;

import android.graphics.Rect;
import android.os.Parcel;

/**
 * The IThumbViewInfo that lists build for the gallery, one per picture.
 */
public class ThumbViewInfo implements IThumbViewInfo {
    public String url;
    public Rect bounds = new Rect();
    public int position;
    public int width;
    public int height;
    public int originWidth;
    public int originHeight;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    /**
     * Must read in exactly the order writeToParcel writes; a change to one needs the same change
     * to the other.
     */
    protected ThumbViewInfo(Parcel in) {
        url = in.readString();
        // Rect's class loader lets the Rect be rebuilt; a null bounds written by writeParcelable
        // comes back as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
        position = in.readInt();
        width = in.readInt();
        height = in.readInt();
        originWidth = in.readInt();
        originHeight = in.readInt();
    }

    /**
     * Required by Parcelable: the platform calls it to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel in) {
            return new ThumbViewInfo(in);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
        dest.writeInt(position);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(originWidth);
        dest.writeInt(originHeight);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents are reported.
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        // Returns the held Rect itself, so a caller's changes to it show in this object.
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    @Override
    public int getOriginHeight() {
        return originHeight;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }
}
