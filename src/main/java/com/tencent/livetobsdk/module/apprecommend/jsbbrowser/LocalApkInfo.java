/*
 * Parcelable record of an app package, with public fields for metadata, usage and selection state.
 * Identity comes from a key that joins package name, version code and gray version code, and
 * equals and hashCode both use it. writeToParcel and CREATOR handle a subset of fields in one
 * fixed order, and fields left out take their declared defaults on the receiving side.
 */
package com.tencent.livetobsdk.module.apprecommend.jsbbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalApkInfo implements Parcelable {
    /**
     * Values returned by getAppType.
     */
    public static final byte APP_INSTALL_TYPE_NO_SYSTEM = 1;
    public static final byte APP_INSTALL_TYPE_SYSTEM = 2;
    /**
     * Values for mApkState.
     */
    public static final int APK_STATE_NORMAL = 1;
    public static final int APK_STATE_INSTALL = 2;
    public static final int APK_STATE_SILENT_INSTALL = 3;

    /**
     * Values for mInstalleLocation, which is stored as a byte.
     */
    public final static int INSTALL_LOCATION_PHONE = 1;
    public final static int INSTALL_LOCATION_SDCARD = 2;

    /**
     * Sentinel meaning no launch time is known, used by mLastLaunchTime and mFakeLastLaunchTime.
     */
    public static final int ILLEGAL_LAUNCH_TIME = -1;//非法的启动时间
    //包名
    public String mPackageName;
    //version name
    public String mVersionName;
    //app名
    public String mAppName;
    //排序key
    public String mSortKey;
    //图标资源
    public int mAppIconRes;
    //版本号
    public int mVersionCode;
    //启动次数
    public int launchCount;
    //flags
    public int flags;
    //签名
    public String signature;
    //安装位置
    public byte mInstalleLocation = INSTALL_LOCATION_PHONE;

    public String manifestMd5;
    public long mAppid;
    //上次启动时间
    public long mLastLaunchTime = ILLEGAL_LAUNCH_TIME;

    public long mLastModified = 0;

    public boolean mInstall = false;
    public boolean mIsSelect = false;
    public int mApkState = APK_STATE_NORMAL;
    public int mUid;
    public int mGrayVersionCode = 0; // 灰度版本号
    public boolean mIsInternalDownload = true; // 下载渠道

    //占用空间大小
    public long occupySize = 0;
    //安装时间
    public long mInstallDate;

    //最后启动时间
    public long mFakeLastLaunchTime = ILLEGAL_LAUNCH_TIME;
    //文件路径
    public String mLocalFilePath;
    //流量consumption
    public long mDataUsage = 0l;
    //电量consumption
    public long mBatteryUsage = 0l;
    public boolean mIsEmpty = false;
    public boolean mIsHistory = false;

    public boolean mIsSmartSlect = false;
    public boolean mIsUpdateApk=false;
    public boolean mIsEnabled=true;

    public LocalApkInfo() {
        super();
    }

    /**
     * occupySize and installDate are boxed Long and are unboxed on assignment, so passing null
     * throws NullPointerException.
     */
    public LocalApkInfo(String mPackagenName, String mVersionName, String mAppName, String mSortKey,
                        int mAppIconRes, int mVersionCode, int launchCount, int flags,
                        Long occupySize, Long installDate, String signature, String manifestMd5,
                        String mFilePath, long mDataUsage, long mBatteryUsage) {
        this.mPackageName = mPackagenName;
        this.mVersionName = mVersionName;
        this.mAppName = mAppName;
        this.mSortKey = mSortKey;
        this.mAppIconRes = mAppIconRes;
        this.mVersionCode = mVersionCode;
        this.launchCount = launchCount;
        this.flags = flags;
        this.occupySize = occupySize;
        this.mInstallDate = installDate;
        this.signature = signature;
        this.manifestMd5 = manifestMd5;
        this.mLocalFilePath = mFilePath;
        this.mDataUsage = mDataUsage;
        this.mBatteryUsage = mBatteryUsage;
    }

    @Override
    public boolean equals(Object other) {
        // Two records are equal when their keys match, for example the same package, version code
        // and gray version code, regardless of the other fields.
        if (other != null && other instanceof LocalApkInfo) {
            LocalApkInfo localItem = (LocalApkInfo) other;
            return localItem.getLocalApkInfoKey().equals(getLocalApkInfoKey());
        }
        return false;
    }

    public byte getAppType() {
        // Example: flags containing ApplicationInfo.FLAG_SYSTEM give APP_INSTALL_TYPE_SYSTEM (2),
        // and anything else gives 1.
        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return LocalApkInfo.APP_INSTALL_TYPE_SYSTEM;
        } else {
            return LocalApkInfo.APP_INSTALL_TYPE_NO_SYSTEM;
        }
    }

    /**
     * key由包名、versionCode和灰度versionCode拼接
     */
    public String getLocalApkInfoKey() {
        // A null or empty package name is returned unchanged, so the key may be null.
        if (TextUtils.isEmpty(mPackageName)) {
            return mPackageName;
        }
        // Example: package "com.example.app", version code 12 and gray version code 0 give
        // "com.example.app120".
        return mPackageName + mVersionCode + mGrayVersionCode;
    }

    public Intent getStartIntent(Context context) {
        // PackageManager returns null when the package has no launcher entry or is not installed.
        return context.getPackageManager().getLaunchIntentForPackage(mPackageName);
    }

    @Override
    public int hashCode() {
        String key = getLocalApkInfoKey();
        // Keeps hashCode consistent with equals when the package name is null.
        if (key == null) {
            return 0;
        }

        return key.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR field by field. Changing one
        // side without the other shifts every later value.
        dest.writeString(mPackageName);
        dest.writeString(mVersionName);
        dest.writeString(mAppName);
        dest.writeString(mSortKey);
        dest.writeInt(mAppIconRes);
        dest.writeInt(mVersionCode);
        dest.writeInt(launchCount);
        dest.writeInt(this.flags);
        dest.writeLong(occupySize);
        dest.writeLong(mInstallDate);
        dest.writeString(signature);
        dest.writeString(manifestMd5);
        dest.writeString(mLocalFilePath);
        dest.writeLong(mLastLaunchTime);
        dest.writeLong(mFakeLastLaunchTime);
        dest.writeLong(mDataUsage);
        dest.writeLong(mBatteryUsage);
        dest.writeByte(mInstalleLocation);
        dest.writeInt(mUid);
        // Booleans are written as bytes 1 or 0.
        dest.writeByte((byte) (mIsSelect ? 1 : 0));
        dest.writeByte((byte) (mIsSmartSlect ? 1 : 0));
        dest.writeByte((byte) (mIsEnabled ? 1 : 0));
    }

    /**
     * Fields not in the parcel, such as mGrayVersionCode, mAppid and mApkState, come back with
     * their defaults. After transfer the key therefore uses a gray version code of 0.
     */
    public static final Parcelable.Creator<LocalApkInfo> CREATOR = new Parcelable.Creator<LocalApkInfo>() {
        @Override
        public LocalApkInfo createFromParcel(Parcel source) {
            LocalApkInfo localApkInfo = new LocalApkInfo();
            localApkInfo.mPackageName = source.readString();
            localApkInfo.mVersionName = source.readString();
            localApkInfo.mAppName = source.readString();
            localApkInfo.mSortKey = source.readString();
            localApkInfo.mAppIconRes = source.readInt();
            localApkInfo.mVersionCode = source.readInt();
            localApkInfo.launchCount = source.readInt();
            localApkInfo.flags = source.readInt();
            localApkInfo.occupySize = source.readLong();
            localApkInfo.mInstallDate = source.readLong();
            localApkInfo.signature = source.readString();
            localApkInfo.manifestMd5 = source.readString();
            localApkInfo.mLocalFilePath = source.readString();
            localApkInfo.mLastLaunchTime = source.readLong();
            localApkInfo.mFakeLastLaunchTime = source.readLong();
            localApkInfo.mDataUsage = source.readLong();
            localApkInfo.mBatteryUsage = source.readLong();
            localApkInfo.mInstalleLocation = source.readByte();
            localApkInfo.mUid = source.readInt();
            // Any nonzero byte reads back as true.
            localApkInfo.mIsSelect = source.readByte() != 0;
            localApkInfo.mIsSmartSlect = source.readByte() != 0;
            localApkInfo.mIsEnabled = source.readByte() != 0;
            return localApkInfo;
        }

        @Override
        public LocalApkInfo[] newArray(int size) {
            return null;
        }
    };
}
