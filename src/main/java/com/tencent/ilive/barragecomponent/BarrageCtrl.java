/*
 * Turns chat and gift events into DanMuModel items and adds them to the barrage view, using a text
 * color and base speed read once from the adapter's JSON config. Chat elements are decoded from
 * UTF-16LE bytes and styled as a single row. Gift items add sender, gift name and count text, plus
 * an optional avatar and gift icon. When both image URLs are present, two async loads race, and
 * the shared model is added once after both succeed, or once on the first failure. The view is
 * held only weakly, so items arriving after it is collected are dropped.
 */
package com.tencent.ilive.barragecomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.tencent.falco.base.barrage.model.DanMuModel;
import com.tencent.falco.base.barrage.view.IDanMuParent;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.barragecomponent_interface.BarrageChatData;
import com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter;
import com.tencent.ilive.barragecomponent_interface.BarrageGiftData;
import com.tencent.ilive.barragecomponent_interface.BarrageListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrageCtrl {
    /**
     * Text-length thresholds for the speed tiers: under 6 characters is slow, 6 to 14 is medium,
     * and 15 or more is fast.
     */
    private final int LOW_SPEED_INT = 6;//超过6为中速,超过15为高速
    private final int MIDDLE_SPEED_INT = 15;//超过6为中速,超过15为高速
    private WeakReference<IDanMuParent> mDanmuViewParent;
    private Context mContext;
    private BarrageListener mBarrageListener;
    private BarrageComponentAdapter mComponentAdapter;
    private ImageLoaderInterface imageLoader;
    private String textColor = "#ffffff";
    /**
     * Base speed from the config, added to each tier's offset in danmuSpeedControl.
     */
    private int speed = 0;
    public static final int CLAW_MACHINE_ROOM = 2;

    /**
     * The config must supply "color" as a String and "speed" as an Integer. A JSONException, for
     * example from a missing key, resets both to white and 0 even if color was already read.
     */
    public BarrageCtrl(Context context, IDanMuParent danmuView, BarrageListener listener, BarrageComponentAdapter adapter) {
        mContext = context;
        mDanmuViewParent = new WeakReference<IDanMuParent>(danmuView);
        mBarrageListener = listener;
        this.mComponentAdapter = adapter;
        imageLoader = mComponentAdapter.getImageLoader();
        JSONObject object = adapter.getBarageConfig();
        if (object != null) {
            try {
                textColor = (String)object.get("color");
                speed = (Integer)object.get("speed");
                mComponentAdapter.getLogger().i("BarrageCtrl", "get danmuConfig color is" + textColor + ";speed is " + speed);
            } catch (JSONException e) {
                e.printStackTrace();
                textColor = "#ffffff";
                speed = 0;
            }
        }

        // An empty or null color from the config falls back to white, so Color.parseColor always
        // gets a value.
        if (TextUtils.isEmpty(textColor)) {
            textColor = "#ffffff";
        }
    }

    /**
     * Adds 5, 7 or 9 to the base speed by text length. With speed 0, a 4-character text gets 5, a
     * 10-character text gets 7 and a 20-character text gets 9.
     */
    private void danmuSpeedControl(String text, DanMuModel danmuData) {
        int textLength = text.length();
        if (textLength < LOW_SPEED_INT) {
            danmuData.setSpeed(speed + 5);
        } else if (textLength >= LOW_SPEED_INT && textLength < MIDDLE_SPEED_INT) {
            danmuData.setSpeed(speed + 7);
        } else if (textLength >= MIDDLE_SPEED_INT) {
            danmuData.setSpeed(speed + 9);
        }
    }

    /**
     * Adds only while the weakly held view is still alive and the model is non-null. Otherwise the
     * item is silently dropped.
     */
    public void addDanMu(DanMuModel danmuData) {
        if (mDanmuViewParent != null) {
            mComponentAdapter.getLogger().i("DanmakuCtrl", "mDanmuViewParent not null");
            if (mDanmuViewParent != null && danmuData != null && mDanmuViewParent.get() != null) {
                mComponentAdapter.getLogger().d("DanmakuCtrl", "mDanmuViewParent not null and danmuData not null");
                mDanmuViewParent.get().add(danmuData);
            }
        }
    }

    /**
     * One DanMuModel is built, and for each element its text and speed are replaced and the same
     * instance is added again.
     */
    public void handChatMessage(BarrageChatData barrageChatData) {
        ArrayList<BarrageChatData.MsgElement> msgElements = barrageChatData.msgContent.msgElements;
        if(msgElements != null && msgElements.size() > 0) {
            DanMuModel switchModel = new DanMuModel();
            switchModel.setDisplayType(1);
            switchModel.setPriority(50);
            switchModel.textSize = UIUtil.dp2px(mContext, 18);
            if (barrageChatData.isSelf) {
                // The viewer's own messages always use this fixed color instead of the configured
                // one.
                switchModel.textColor = Color.parseColor("#2ad189");
            } else {
                switchModel.textColor = Color.parseColor(textColor);
            }

            for (int i = 0; i < msgElements.size(); i++) {
                BarrageChatData.MsgElement itemEle = msgElements.get(i);
                String text = null;
                try {
                    // Element text arrives as UTF-16 little-endian bytes. If decoding fails, the
                    // exception is logged and text stays null.
                    text = new String(itemEle.textMsg.text, "utf-16LE");
                } catch (UnsupportedEncodingException e) {
                    mComponentAdapter.getLogger().printException(e);
                }
                switchModel.text = text;
                switchModel.enableTouch(false);
                danmuSpeedControl(text, switchModel);
                addDanMu(switchModel);
            }
        }

    }

    /**
     * Shared image options: empty or failed URLs show the default face, results are cached in
     * memory and decoded as ARGB_8888.
     */
    public DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();


    public void handGiftMessage(final BarrageGiftData giftMessage) {
        final DanMuModel danmuData = new DanMuModel();
        danmuData.setDisplayType(1);
        danmuData.setPriority(50);
        danmuData.barrageType = 2;
        danmuData.avatarStrokes = false;

        danmuData.textSize = UIUtil.dp2px(mContext, 14);
        danmuData.textColor = Color.parseColor("#ffffff");

        // A missing gift name becomes an empty string, so no "null" appears in the text.
        String giftName = "";
        if (!TextUtils.isEmpty(giftMessage.giftName)) {
            giftName = giftMessage.giftName;
        }
        String senderName = giftMessage.senderNick;
        String giftSenderInfo = "送出" + giftName;

        //如果是高价值礼物,则背景不同
        if (giftMessage.giftType == BarrageGiftData.GIFT_TYPE_LUXURY) {
            giftSenderInfo = "送出豪华礼物 " + giftName;
            danmuData.textBackground = mContext.getResources().getDrawable(R.drawable.barrage_gift_bg_luxury);
        } else {
            danmuData.textBackground = mContext.getResources().getDrawable(R.drawable.barrage_gift_bg);
        }

        // A count of zero or less is shown as 1, so giftNum 0 gives "x1" and giftNum 3 gives "x3".
        String giftNumInfo = "x" + (giftMessage.giftNum > 0 ? giftMessage.giftNum : 1);
        // For example, sender "User", gift "Rose" and count 1 give "User送出Rosex1". The sender,
        // label and count are also kept separately below so the view can color each one.
        String text = senderName + giftSenderInfo + giftNumInfo;
        danmuData.text = text;
        danmuData.enableTouch(false);
        danmuSpeedControl(text, danmuData);

        danmuData.giftSenderName = senderName;
        danmuData.textMarginLeft = UIUtil.dp2px(mContext, 5);
        danmuData.senderNameColor = Color.parseColor("#FFF198");

        danmuData.giftSenderInfo = giftSenderInfo;
        danmuData.giftNumInfo = giftNumInfo;
        danmuData.giftNumColor = Color.parseColor("#FFF198");
        danmuData.textBackgroundPaddingRight = UIUtil.dp2px(mContext, 10);




        // If either URL is empty, no image is loaded and the text-only item is added at once.
        if (TextUtils.isEmpty(giftMessage.senderHeadLogo) || TextUtils.isEmpty(giftMessage.giftIcon)) {
            addDanMu(danmuData);
        } else {
            // Shared by both failure callbacks, so that when both loads fail the item is added
            // once, not twice.
            final AtomicBoolean failAdded = new AtomicBoolean(false);
            imageLoader.loadImage(giftMessage.senderHeadLogo, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    if (failAdded.compareAndSet(false, true))
                        addDanMu(danmuData);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Whichever load finishes second sees the other bitmap already set and adds
                    // the item. Together with the failure flag, this adds the model once in each
                    // success/failure combination.
                    danmuData.avatar = loadedImage;
                    danmuData.avatarWidth = UIUtil.dp2px(mContext, 28);
                    danmuData.avatarHeight = UIUtil.dp2px(mContext, 28);

                    //加入一层判断避免重复添加
                    if (danmuData.giftBitmap != null)
                        addDanMu(danmuData);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            imageLoader.loadImage(giftMessage.giftIcon, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    if (failAdded.compareAndSet(false, true))
                        addDanMu(danmuData);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The icon is fetched again with loadImageSync using the same options, rather
                    // than taking loadedImage, and then sized at 20dp with a 3dp margin.
                    danmuData.giftBitmap = imageLoader.loadImageSync(giftMessage.giftIcon, displayImageOptions);
                    danmuData.giftBitmapWidth = UIUtil.dp2px(mContext, 20);
                    danmuData.giftBitmapHeight = UIUtil.dp2px(mContext, 20);
                    danmuData.giftBitmapMagin = UIUtil.dp2px(mContext, 3);

                    //加入一层判断避免重复添加
                    if (danmuData.avatar != null)
                        addDanMu(danmuData);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

    }
}
