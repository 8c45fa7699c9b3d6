/*
 * Turns float-heart messages from the room's heart service into heart animations played one at a
 * time. onFloatHeartReceive adds each message's count to mToPlayHeartsNum, keyed by heart type. A
 * self-reposting task posted every 100 ms takes one unit from a random type and plays it, so the
 * queue drains at about ten hearts a second. Every 21st play shows a bundled smiley bitmap instead
 * of the heart. onCreate must run first to fetch the services, then onEnterRoom starts the loop
 * and onDestroy stops it.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现浮动小心的功能模块
 */
public class BaseFloatHeartModule extends RoomBizModule implements FloatHeartServiceInterface.OnReceiveFloatHeartListener {

    private static final String TAG = "FloatHeartModule";

    public FloatHeartComponent mHeartComponent;

    /* 心的类型列表，取自接口 fetchFloatHeartInfo 的回调 */
    public List<Integer> heartTypeList;
    /**
     * Counts plays since the last smiley and is reset to 0 each time a smiley is shown.
     */
    private int mShownHearts = 0;
    /**
     * Read by the play task before it reposts itself, so setting it to true ends the loop after
     * the current run.
     */
    public boolean mIsStop = false;
    private static final long PLAY_HEART_ANIMAL_INTERVAL_MS = 100L;  /* 心动画播放循环周期，单位ms*/
    private static final long PLAY_HEART_ANIMAL_TIMES_INTERVAL = 1L;  /* 每次心动画循环播放多少个 */
    private int mIconSmileWidth = 32; /* 笑脸宽度，单位px */
    private int mIconHeartWidth = 28; /* 心的统一宽度，单位px */
     
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoaderInterface mImageLoaderInterface;
    private Bitmap[] mSmiles = new Bitmap[4];
    /**
     * Heart type to the number of hearts still to play; a type is removed once its count reaches
     * zero.
     */
    public ConcurrentSparseArray<Integer> mToPlayHeartsNum = new ConcurrentSparseArray<Integer>(); /* 待播放的各种心的数目 k:心类型，v:该类型心的剩余个数 */
    public FloatHeartServiceInterface mHeartServiceInterface;
    /* 2个笑脸间大概间隔，即显示20个心后，插入1个笑脸 */
    private final int SHOW_SMILE_INTERVAL = 20;

    private boolean isPlayHeartAnimalTaskInitialized = false;
    private Runnable mPlayHeartAnimalTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself before checking the queue, so the 100 ms loop keeps running
            // while the queue is empty.
            if (!mIsStop) {
                ThreadCenter.postDelayedLogicTask(this, PLAY_HEART_ANIMAL_INTERVAL_MS, getThreadName());
            }
            if (mToPlayHeartsNum.size() == 0) {
                return;
            }

            // 每次随机挑选一种心播放
            for (int i = 0; i < PLAY_HEART_ANIMAL_TIMES_INTERVAL && (mToPlayHeartsNum.size() > 0); i++) {
                // Rounds a random value in [0, size-1) plus 0.5, giving an index from 0 to size-1.
                // With 3 types the range is [0.5, 2.5), so indexes 0 and 2 each come up a quarter
                // of the time and index 1 half the time; with one type it is always 0.
                int index = (int) (Math.random() * (mToPlayHeartsNum.size() - 1) + 0.5);  /* 随机下标，通过随机下标，从map中得到key */
                int heartType = mToPlayHeartsNum.keyAt(index);
                //某款心的剩余个数
                int rest = mToPlayHeartsNum.get(heartType) == null ? 0 : mToPlayHeartsNum.get(heartType);
                playHeartAnimal(heartType);

                // The unit is taken even on a call where playHeartAnimal shows a smiley instead of
                // this heart.
                rest -= 1;
                if (rest <= 0) {
                    mToPlayHeartsNum.remove(heartType);     //下次循环时，这个key的心就不再参与了
                } else {
                    mToPlayHeartsNum.put(heartType, rest);   //更新该类型心的剩余个数
                }
            }
        }
    };

    /**
     * ThreadCenter gets this name on every post and remove, so all of them must use the same
     * string; hashCode ties the name to this module instance.
     */
    private String getThreadName() {
        return "thread-float-heart" + hashCode();
    }

    private void initPlayHeartAnimalTask() {
        // Guard so that a repeated onEnterRoom does not register the listener twice or start a
        // second play loop.
        if (isPlayHeartAnimalTaskInitialized) {
            return;
        }
        isPlayHeartAnimalTaskInitialized = true;

        mIsStop = false;
        mHeartServiceInterface.addOnReceiveFloatHeartListener(this);
        fetchFloatHeartInfo();
        ThreadCenter.postDelayedLogicTask(mPlayHeartAnimalTask, PLAY_HEART_ANIMAL_INTERVAL_MS, getThreadName());
    }

    private void unInitPlayHeartAnimalTask() {
        isPlayHeartAnimalTaskInitialized = false;

        // Set before the pending task is removed, so a run already in progress does not repost
        // itself.
        mIsStop = true;
        mHeartServiceInterface.removeOnReceiveFloatHeartListener(this);
        ThreadCenter.removeLogicTask(mPlayHeartAnimalTask, getThreadName());
    }

    private Bitmap getRandomSmile() {
        // The four smiley resources are decoded only on first use. If context is null they stay
        // unset and this returns null.
        if (mSmiles[0] == null) {
            getLog().d(TAG, "decode smile icon");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (context != null) {
                mSmiles[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_smile_1, options);
                mSmiles[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_smile_2, options);
                mSmiles[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_smile_3, options);
                mSmiles[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_simle_4, options);
            }
        }

        // 四舍五入得到随机下标
        int index = (int) (Math.random() * (mSmiles.length - 1) + 0.5);
        return mSmiles[index];
    }

    private void playHeartAnimal(int type) {
        // The counter is incremented before the check, so calls 1 to 20 play hearts and call 21
        // resets it and plays a smiley instead.
        if (++mShownHearts > SHOW_SMILE_INTERVAL) {
            Log.d(TAG, "animal one smile...");
            mShownHearts = 0;
            mHeartComponent.playAnimatorOnce(getRandomSmile(), mIconSmileWidth, mIconSmileWidth);
            return;
        }

        try {
            String url = mHeartServiceInterface.getFloatHeartURLByType(type);
            Log.d(TAG, "fetch heart url=" + url);

            // The load is asynchronous, and the heart is animated only when a bitmap arrives in
            // onLoadingComplete. A failed load just logs, so that heart is never shown.
            mImageLoaderInterface.loadImage(url, getGiftDisplayImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    Log.d(TAG, "loading fail, reason=" + failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.d(TAG, "animal one heart");
                    mHeartComponent.playAnimatorOnce(loadedImage, mIconHeartWidth, mIconHeartWidth);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } catch (Exception e) {
            // 忽略加载异常
        }
    }

    /**
     * Stores the heart type list delivered by the service callback in heartTypeList.
     */
    private void fetchFloatHeartInfo() {
        mHeartServiceInterface.fetchFloatHeartInfo(new FloatHeartServiceInterface.FetchFloatHeartInfoCallback() {
            @Override
            public void onFloatHeartInfoFetched(List<Integer> types) {
                heartTypeList = types;
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getLog().d(TAG, "===onCreate===");
        /* 获取component */
        mHeartComponent = (FloatHeartComponent) getComponentFactory().getComponent(FloatHeartComponent.class)
                .setRootView(getRootView().findViewById(R.id.float_heart_slot)).build();

        // Replaces the pixel defaults with dp-scaled sizes for this screen density.
        mIconHeartWidth = UIUtil.dp2px(context, 28);  //心宽28dp，笑脸宽32dp
        mIconSmileWidth = UIUtil.dp2px(context, 32);

        // Both services are fetched here, so initPlayHeartAnimalTask and the unInit path depend on
        // onCreate having run.
        mHeartServiceInterface = getRoomEngine().getService(FloatHeartServiceInterface.class);
        mImageLoaderInterface = getRoomEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unInitPlayHeartAnimalTask();
    }

    @Override
    public void onFloatHeartReceive(final ArrayList<FloatHeartMessage> msg) {
        // The update is posted under the play loop's thread name rather than applied on the
        // caller's thread. Counts add up per type: 3 pending plus an incoming 5 gives 8.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < msg.size(); i++) {
                    int type = msg.get(i).floatHeartType;
                    int count = msg.get(i).floatHeartCount;
                    //若收到聊天消息中的心，累加
                    mToPlayHeartsNum.put(type, count + (mToPlayHeartsNum.get(type, 0) == null ? 0 : mToPlayHeartsNum.get(type, 0)));
                }
            }
        }, getThreadName());
    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
        initPlayHeartAnimalTask();
        Log.d(TAG, "===onEnterRoot===");
    }

    @Override
    public void onGetRoomLikeTotalCount(long count) {
    }

    //懒加载心图片的加载配置
    private DisplayImageOptions getGiftDisplayImageOptions() {
        // Built once and reused for every heart load. It caches in memory and on disk, and uses
        // default_heart for a failed load or an empty URI.
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnFail(R.drawable.default_heart)
                    .showImageForEmptyUri(R.drawable.default_heart)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return mDisplayImageOptions;
    }

}
