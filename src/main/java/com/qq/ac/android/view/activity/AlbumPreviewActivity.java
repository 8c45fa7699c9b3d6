/*
 * Previews album images full screen in a pager, either to delete them (btnType 1) or to pick and
 * unpick them (btnType 2). initView reads the selection, image id, bucket id and mode from the
 * launching intent, takes the image list from the bucket or from the current selection, and opens
 * on the page whose id matches. PreviewAdapter builds one zoomable page per image, and each page
 * change refreshes the numbered choose badge. selectHelper holds the selection, and finish hands
 * it back as the result on every way out.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.album.AlbumHelper;
import com.qq.ac.android.album.AlbumSelectHelper;
import com.qq.ac.android.album.AlbumUtil;
import com.qq.ac.android.bean.BaseMediaEntity;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.photoview.PhotoView;
import com.qq.ac.android.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends BaseActionBarActivity implements View.OnClickListener {

    @BindView(R.id.deleteBtn)
    public LinearLayout deleteBtn;
    @BindView(R.id.chooseBtn)
    public RelativeLayout chooseBtn;
    @BindView(R.id.chooseText)
    public TextView chooseText;
    @BindView(R.id.actionbarBack)
    public LinearLayout actionbarBack;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Page shown first; stays 0 when imageId is absent or matches no image.
     */
    public int initialPosition = 0;
    public String imageId;
    public String bucketId;
    public int btnType = 0; //1删除 2选择
    /**
     * The same list instance is handed to the adapter, so the delete branch removes from both at
     * once.
     */
    public List<ImageMediaEntity> mediaList = new ArrayList<>();
    /**
     * Seeded from the intent in initView and written back into the result in finish.
     */
    public AlbumSelectHelper selectHelper = new AlbumSelectHelper();
    public PreviewAdapter adapter;

    public final void bindClickListeners() {
        actionbarBack.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        chooseText.setOnClickListener(this);
    }

    /**
     * In select mode only, a selected image shows its 1-based pick order, e.g. getImagePosition 2
     * shows "3"; an unselected one shows an empty circle.
     */
    public final void updateChooseState(int position) {
        if (btnType != 2) {
            return;
        }
        ImageMediaEntity imageEntity = adapter.getEntity(position);
        if (imageEntity != null && selectHelper.containsImage(imageEntity)) {
            chooseText.setBackgroundResource(R.drawable.circle_for_choose_pic_press);
            chooseText.setText(String.valueOf(selectHelper.getImagePosition(imageEntity) + 1));
        } else {
            chooseText.setBackgroundResource(R.drawable.circle_for_choose_pic);
            chooseText.setText("");
        }
    }

    public static void onPageChanged(AlbumPreviewActivity activity, int position){
        activity.updateChooseState(position);
    }

    /**
     * Every close path, including the back button, a tap on the photo and deleting the last image,
     * ends here, so the selection is always returned with RESULT_OK.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        selectHelper.putSelected(result);
        setResult(Activity.RESULT_OK, result);
        super.finish();
        // Called after super.finish to set the exit animation that pairs with the enter animation
        // in onNewCreate.
        overridePendingTransition(0, R.anim.pic_gallery_scale_out);
    }

    public final void initView() {
        // Any exception while reading the intent or the lists is only printed; the fields keep the
        // values set so far and the view setup below still runs.
        try {
            Intent intent = getIntent();
            // Restores the selection passed in, which both the fallback list and the badge states
            // rely on.
            selectHelper.obtainResult(intent);
            imageId = intent.getStringExtra("imageId");
            bucketId = intent.getStringExtra("bucketId");
            btnType = intent.getIntExtra("btnType", 0);

            // With a bucket id every image of that bucket is shown; without one only the images
            // already selected are previewed.
            if (!StringUtil.isEmptyOrNullString(bucketId)) {
                mediaList = AlbumHelper.getInstance().getImagesInBucket(bucketId);
            } else {
                mediaList = selectHelper.getSelectImageList();
            }
            //查找当前item
            if (mediaList != null && !StringUtil.isEmptyOrNullString(imageId)) {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (imageId.equals(mediaList.get(i).getId())) {
                        initialPosition = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For any other btnType neither action button is made visible here.
        if (btnType == 1) {
            deleteBtn.setVisibility(View.VISIBLE);
        }
        if (btnType == 2) {
            chooseBtn.setVisibility(View.VISIBLE);
            chooseText.setVisibility(View.VISIBLE);
        }
        adapter = new PreviewAdapter(this, mediaList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AlbumPreviewActivity.onPageChanged(AlbumPreviewActivity.this, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager dispatches onPageSelected only when the page changes, so opening on page 0
        // fires no callback and the badge is set explicitly on the next line.
        viewPager.setCurrentItem(initialPosition);
        updateChooseState(initialPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbarBack:
                finish();
                break;
            case R.id.chooseBtn:
            case R.id.chooseText:
                // Toggles the selection of the image on the current page.
                int position = viewPager.getCurrentItem();
                ImageMediaEntity entity = adapter.getEntity(position);
                if (entity == null) {
                    break;
                }
                if (!selectHelper.containsImage(entity)) {
                    //选中
                    if (!AlbumUtil.instance.checkImageSize(entity)) {
                        break;
                    }
                    // Adding stops once the count reaches the limit from PublishPermissionManager;
                    // removing is always allowed.
                    if (selectHelper.getImageCount() >= PublishPermissionManager.instance.getMaxPicCount()) {
                        //超过最大量
                        ToastHelper.showAlertToast(this, "最多选择9张图片");
                        break;
                    }
                    selectHelper.addImage(entity);
                } else {
                    selectHelper.removeImage(entity);
                }
                // Only the current page's badge is redrawn; other pages get theirs when they are
                // next selected.
                updateChooseState(position);
                break;
            case R.id.deleteBtn:
                // 删除
                {
                    int pagerPosition = viewPager.getCurrentItem();
                    ImageMediaEntity deleteEntity = adapter.getEntity(pagerPosition);
                    // Dropped from the selection as well, so finish does not return a deleted
                    // image.
                    selectHelper.removeImage(deleteEntity);
                    mediaList.remove(deleteEntity);
                    // Page views are removed and, together with POSITION_NONE in the adapter,
                    // every page is rebuilt from the shortened list.
                    viewPager.removeAllViews();
                    adapter.setEntities(mediaList);
                    // Deleting the last image closes the screen and returns the updated selection.
                    if (adapter.getCount() == 0) {
                        finish();
                        break;
                    }
                    // Clamp to the new end: deleting index 4 of 5 images leaves 4, so the pager
                    // moves to index 3.
                    if (pagerPosition >= adapter.getCount()) {
                        pagerPosition = adapter.getCount() - 1;
                    }
                    viewPager.setCurrentItem(pagerPosition);
                }
                break;
        }
    }

    @Override
    public void onNewCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_preview);
        overridePendingTransition(R.anim.pic_gallery_scale_in, 0);
        // Binding must precede initView and bindClickListeners, which both use the bound fields.
        ButterKnife.bind(this);
        initView();
        bindClickListeners();
    }

    @Override
    public String getReportPageId() {
        return "PicPreviewPage";
    }

    /**
     * Each page's view is also its key object, which isViewFromObject compares by identity.
     */
    public class PreviewAdapter extends PagerAdapter {

        public List<ImageMediaEntity> entities;
        public AlbumPreviewActivity activity;

        public PreviewAdapter(AlbumPreviewActivity activity, List<ImageMediaEntity> entities) {
            this.activity = activity;
            this.entities = entities;
        }

        /**
         * Returns null for a null list or a position past the end.
         */
        public ImageMediaEntity getEntity(int position) {
            if (entities != null && position < entities.size()) {
                return entities.get(position);
            }
            return null;
        }

        public void setEntities(List<ImageMediaEntity> data) {
            this.entities = data;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
         * so no page keeps showing a removed image.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            if(entities == null){
                return 0;
            }
            return entities.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached to the container below.
            View view = View.inflate(activity, R.layout.layout_album_preview_item, null);

            final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            photoView.setup();
            BaseMediaEntity entity = entities.get(position);
            ImageLoaderHelper.getDefault().loadImageIfUrlValid(activity, entity.getPath(), photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the preview through the activity's finish, so the
                    // selection is returned.
                    finish();
                }
            });

            container.addView(view);
            return view;
        }
    }
}
