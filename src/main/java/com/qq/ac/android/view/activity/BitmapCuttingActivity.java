/*
 * Shows a bitmap in a cropping view and lets the user share or save the cropped region with a
 * generated footer. The bitmap comes either from the static BaseReadingActivity.screenshotBitmap
 * or, when type is 7, from picturePath loaded asynchronously; both routes end in handler, which
 * puts it into cropperImageView. A share button sets shareMode and calls requestShare, then
 * performShare. performShare takes the current crop, appends a footer drawn by createFooterBitmap
 * through combineWithFooter, and passes the image to ShareUtil. Results come back through the
 * ShareUtil listener callbacks, and onCropSaved stores the image at a given path in qrBitmap for
 * later footers.
 */
package com.qq.ac.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.presenter.BitmapCuttingPresenter;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PicturesUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.view.MyCropperImageView;
import com.qq.ac.android.view.ShareBtnView;
import com.qq.ac.android.view.interfacev.IBitmapCutting;

public class BitmapCuttingActivity
        extends BaseActionBarActivity
        implements View.OnClickListener, ShareUtil.OnSharedCallBackListener, IBitmapCutting, ShareBtnView.ShareBtnClickListener {
    /**
     * The full image shown in the cropper. It is set from the screenshot handoff or from the
     * loaded picture and displayed only through handler.
     */
    public Bitmap bitmap;
    /**
     * The most recent crop, re-read from cropperImageView on every button click and every share.
     * The save action writes this bitmap.
     */
    public Bitmap shareBitmap;
    /**
     * Launch mode from the "type" extra, -1 if absent. Value 7 loads picturePath and closes after
     * sharing; onExtClick changes it to 8, which turns those type-7 behaviours off.
     */
    public int type;
    public String picturePath;
    public MyCropperImageView cropperImageView;
    public TextView sureView;
    public TextView cancelView;
    public Comic comic;
    public BitmapCuttingPresenter presenter;
    /**
     * Channel code of the last share button pressed, 1 to 5, matching the cases in performShare.
     */
    public int shareMode = 0;
    public ShareBtnView shareBtnView;
    /**
     * QR image for the footer, null until loadBitmap succeeds. While null, the footer draws the
     * default QR drawable and the alternative caption.
     */
    public Bitmap qrBitmap = null;

    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public ImageView picView;
    public TextView titleView;
    /**
     * True while the extra button in the share panel acts as the crop toggle for a type-7 picture
     * rather than as save.
     */
    public boolean saveMode = false;

    @Override
    public void doBeforeOnCreate() {

    }

    @Override
    public void onNewCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_bitmapcutting);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            type = bundle.getInt("type", -1);
            if (type == 7) {
                picturePath = bundle.getString("picture");
            }
            comic = (Comic) bundle.getSerializable("comicBook");
            // initView passes comic.comicId to the share panel, so without it the activity closes
            // before any view is set up.
            if (comic == null || comic.comicId == null) {
                LogUtil.errorWithTag(BitmapCuttingActivity.class.getSimpleName(), "comicBook.comic_id is null");
                finish();
                return;
            }

            initView();

            // Show slides the panel up from one own-height below into place. Hide slides it down
            // by its own height, and its end listener then sets the panel to GONE.
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            showAnimation.setDuration(300);
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareBtnView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            presenter = new BitmapCuttingPresenter(this);
            if (comic != null) {
                presenter.loadComicQr(comic.comicId);
            }
        }
    }


    @Override
    public String getReportPageId() {
        return "PicCutingPage";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void initView() {
        cropperImageView = (MyCropperImageView) findViewById(R.id.pic);
        sureView = (TextView) findViewById(R.id.sure);
        cancelView = (TextView) findViewById(R.id.cancel);

        shareBtnView = (ShareBtnView) findViewById(R.id.view_share);
        shareBtnView.setShareBtnClickListener(this, comic.comicId);
        shareBtnView.setVisibility(View.GONE);
        shareBtnView.setSaveLocalVisibility(View.VISIBLE);
        shareBtnView.setOutSideHide(false);
        picView = shareBtnView.getMExtBtn().getPic();
        titleView = shareBtnView.getMExtBtn().getTitle();
        shareBtnView.setSaveLocalVisibility(View.VISIBLE);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Type 7 with a non-empty path loads the picture asynchronously. Any other case takes the
        // static screenshot and clears the static field so it is not held after the handoff.
        if (type == 7 && !TextUtils.isEmpty(picturePath)) {
            ImageLoaderHelper.getDefault().loadBitmap(this, picturePath, new BitmapListener() {
                @Override
                public void onSuccess(Bitmap b) {
                    // The load can finish after the activity has gone, so the result is dropped
                    // then.
                    if (!DialogHelper.isActivityAlive(BitmapCuttingActivity.this) || picView == null) {
                        return;
                    }
                    bitmap = b;
                    if (bitmap == null) {
                        finish();
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    // A loaded picture opens with the share panel already visible and cropping
                    // disabled. The extra button shows the crop action, and the user must press it
                    // to start cropping.
                    shareBtnView.setVisibility(View.VISIBLE);
                    picView.setImageResource(R.drawable.cut);
                    titleView.setText("裁剪");
                    saveMode = true;
                    cropperImageView.setCropEnabled(false);
                }

                @Override
                public void onError(String error) {
                    finish();
                }
            });
        } else {
            bitmap = BaseReadingActivity.screenshotBitmap;
            BaseReadingActivity.screenshotBitmap = null;
            // Goes through handler so setImageBitmap runs from the message queue, matching the
            // async path.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a non-null crop; with none, even cancel does nothing.
        shareBitmap = cropperImageView.getCroppedBitmap();
        if (shareBitmap == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.sure:
                shareBtnView.setVisibility(View.VISIBLE);
                shareBtnView.startAnimation(showAnimation);
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onError(String errorInfo) {

    }

    /**
     * Share success for type 7 broadcasts "1" and closes the activity; other types only log.
     */
    @Override
    public void onSuccess(String data) {
        if (type == 7) {
            BroadcastManager.sendShareMsg("1");
            finish();
        } else {
            LogUtil.debugWithTag("ACQQ", "empty condition");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that performShare registers for channels 1 to 3.
        ShareUtil.removeCallBackListener(this);
    }


    @Override
    public void onCropStart() {
    }


    @Override
    public void onCropSaved(String imagePath) {
        // Silent load: the image only lands in qrBitmap, and no share is triggered.
        loadBitmap(imagePath, true, 0);
    }

    @Override
    public void onWeiboClick() {
        shareMode = 5;
        requestShare(5);
    }

    @Override
    public void onWechatClick() {
        shareMode = 1;
        requestShare(1);
    }

    @Override
    public void onQqClick() {
        shareMode = 2;
        requestShare(2);
    }

    @Override
    public void onQzoneClick() {
        shareMode = 4;
        requestShare(4);
    }

    @Override
    public void onMomentsClick() {
        shareMode = 3;
        requestShare(3);
    }

    /**
     * All sizes scale by rate = width / screen width. For a 540 px source on a 1080 px screen,
     * rate is 0.5, so the footer is half of 252 dp tall and the title font is 12 dp.
     */
    public final Bitmap createFooterBitmap(Context context, String source, int width) {
        float rate = width * 1.0f / ScreenUtils.getScreenWidth();
        int height = (int) (ScreenUtils.dp2px(context, 252) * rate);

        final Bitmap footerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(footerBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //标题部分
        float fontSize = rate * 24;
        paint.setTextSize(ScreenUtils.dp2px(context, fontSize));
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        paint.getTextBounds(source, 0, source.length(), textBounds);


        // drawText places text by its baseline, so adding the text height puts the top of the
        // title about 30 dp × rate below the footer's top edge.
        int location = ScreenUtils.dp2px(context, 30 * rate) + textBounds.height();
        canvas.drawText(source, width / 2, location, paint);

        //二维码部分
        Bitmap qrBitmapTemp = null;
        if (qrBitmap != null) {
            // The QR image is scaled to 100 dp × rate wide, keeping its aspect ratio, and centred
            // horizontally.
            qrBitmapTemp = scaleBitmap(qrBitmap, ScreenUtils.dp2px(this, 100 * rate));
        } else {
            BitmapDrawable tempDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_qr);
            if (tempDrawable != null && tempDrawable.getBitmap() != null) {
                qrBitmapTemp = scaleBitmap(tempDrawable.getBitmap(), ScreenUtils.dp2px(this, 100 * rate));
            }
        }
        // qr 上边距
        location += ScreenUtils.dp2px(context, 10 * rate);
        if (qrBitmapTemp != null) {
            canvas.drawBitmap(qrBitmapTemp, (width - qrBitmapTemp.getWidth()) / 2, location, null);
        }

        //底部文字部分
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(ScreenUtils.dp2px(context, 10 * rate));
        String endStr = qrBitmap != null ? "长按识别二维码前往星河漫画阅读" : "扫描下载星河漫画APP";
        paint.getTextBounds(endStr, 0, endStr.length(), textBounds);
        // The cursor advances by the full 100 dp × rate QR box plus a 10 dp gap, even when no QR
        // image was drawn, and then by the caption height to reach its baseline.
        location += ScreenUtils.dp2px(this, 100 * rate) + ScreenUtils.dp2px(context, 10 * rate) + textBounds.height();
        canvas.drawText(endStr, width / 2, location, paint);

        //版权条部分
        paint.setStyle(Paint.Style.FILL);
        // A bar 32 dp × rate tall spans the bottom of the footer.
        Rect footerRect = new Rect(0, height - ScreenUtils.dp2px(context, 32 * rate), width, height);
        paint.setColor(Color.parseColor("#f5f4f4"));
        canvas.drawRect(footerRect, paint);

        //版权LOGO部分
        Bitmap logoBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.heizi_cut)).getBitmap();
        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, (int) (logoBitmap.getWidth() * rate), (int) (logoBitmap.getHeight() * rate), true);
        // The logo is scaled by rate, centred, and aligned to the bottom edge inside the bar.
        canvas.drawBitmap(logoBitmap, (width - logoBitmap.getWidth()) / 2, height - logoBitmap.getHeight(), null);

        return footerBitmap;
    }

    /**
     * Stores the loaded image in qrBitmap. If silent is false, it then shares to shareType, so the
     * share waits for the image. Load errors are ignored and leave qrBitmap unchanged.
     */
    public final void loadBitmap(String url, final boolean silent, final int shareType) {
        ImageLoaderHelper.getDefault().loadBitmap(this, url, new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                qrBitmap = bitmap;
                if (!silent) {
                    performShare(shareType);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Stacks the source above a footer of the same width. The result height is source height plus
     * footer height; for example, 800 + 126 gives 926.
     */
    public final Bitmap combineWithFooter(Context context, Bitmap source, String name, int channel) {
        Bitmap footer = createFooterBitmap(context, name, source.getWidth());
        Bitmap finalBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight() + footer.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(footer, 0, source.getHeight(), null);
        return finalBitmap;
    }

    /**
     * Scales both axes by one factor so the width becomes qrWidth. For example, 200×200 with
     * qrWidth 150 gives scale 0.75 and a 150×150 bitmap.
     */
    public final Bitmap scaleBitmap(Bitmap tempSource, int qrWidth) {
        Matrix matrix = new Matrix();
        float scale = qrWidth * 1.0f / tempSource.getWidth();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(tempSource, 0, 0, tempSource.getWidth(), tempSource.getHeight(), matrix, false);
    }

    /**
     * Each channel needs both a comic and a crop. It hides the panel and sends the crop with its
     * footer; channels 1 to 3 also register this activity for share results.
     */
    public final void performShare(int channel) {
        shareBitmap = cropperImageView.getCroppedBitmap();
        switch (channel) {
            case 1:

                if (comic != null && shareBitmap != null) {
                    shareBtnView.startAnimation(hideAnimation);

                    ShareUtil.addCallBackListener(BitmapCuttingActivity.this);
                    ShareUtil.shareImageToWx(this, comic,
                            combineWithFooter(this, shareBitmap, "《" + comic.title + "》", 1));
                }
                break;
            case 3:
                if (comic != null && shareBitmap != null) {
                    shareBtnView.startAnimation(hideAnimation);
                    ShareUtil.addCallBackListener(BitmapCuttingActivity.this);
                    ShareUtil.shareImageToWxTimeline(BitmapCuttingActivity.this, comic,
                            combineWithFooter(this, shareBitmap, "《" + comic.title + "》", 3));
                }
                break;
            case 2:
                if (comic != null && shareBitmap != null) {
                    shareBtnView.startAnimation(hideAnimation);
                    ShareUtil.addCallBackListener(BitmapCuttingActivity.this);
                    ShareUtil.shareComicImageToQQ(BitmapCuttingActivity.this, comic,
                            combineWithFooter(this, shareBitmap, "《" + comic.title + "》", 2));
                }
                break;
            case 4:
                if (comic != null && shareBitmap != null) {
                    shareBtnView.startAnimation(hideAnimation);
                    ShareUtil.shareImageToQQ(BitmapCuttingActivity.this,
                            combineWithFooter(this, shareBitmap, "《" + comic.title + "》", 4));
                }
                break;
            case 5:
                if (comic != null && shareBitmap != null) {
                    shareBtnView.startAnimation(hideAnimation);
                    // Only channel 5 also sends a text made of the title and a link built from the
                    // comic id.
                    String shareUrl = "https://m.comic.example/comic/index/id/" + comic.getId();
                    String text = "我分享了一张图片，来自#星河漫画#作品《" + comic.getTitle() + "》" + shareUrl;
                    ShareUtil.shareToWeibo(getActivity(),
                            combineWithFooter(this, shareBitmap, "《" + comic.title + "》", 5), text, true);
                }
                break;
            default:
                break;
        }

        // Channels 4 and 5 report no share result, so for type 7 the activity closes here once an
        // image was shared.
        if (type == 7 && (channel == 4 || channel == 5) && comic != null && shareBitmap != null) {
            finish();
        }
    }

    /**
     * Takes the channel as an argument; the shareMode field is set separately by the click
     * handlers.
     */
    public final void requestShare(final int shareMode) {
        performShare(shareMode);
    }

    @Override
    public void onCancelClick() {
        if (shareBtnView != null) {
            shareBtnView.startAnimation(hideAnimation);
        }
        // For type 7, cancelling the panel closes the activity, because that mode opens straight
        // into the panel.
        if (type == 7) {
            finish();
        }
    }

    @Override
    public void onExtClick() {
        shareBtnView.startAnimation(hideAnimation);
        // The first press in saveMode switches the button to save and enables cropping. It also
        // sets type to 8, so later shares, share success and cancel no longer close the activity.
        if (saveMode) {
            saveMode = false;
            picView.setImageResource(R.drawable.save_local);
            titleView.setText("保存图片");
            cropperImageView.setCropEnabled(true);
            cropperImageView.invalidate();
            type = 8;
        } else {
            // Saves shareBitmap, the crop captured at the last confirm click or share.
            PicturesUtil.requestSaveBitmap(BitmapCuttingActivity.this, shareBitmap);
        }
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity. Any message just shows the current bitmap.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cropperImageView.setImageBitmap(bitmap);
        }
    };


}
