/*
 * Backs a list of comics in which each row shows a cover, a shortened title and author, a
 * popularity count, a wait-state marker and a quick-read button. When showBanner is set, row 0
 * uses a separate layout that also loads the banner image. That row is built once into topView and
 * returned directly until setComics or setBannerUrl clears it. Each row and each quick-read button
 * gets a ComicTouchListener. When the finger lifts, that listener either opens the reader at the
 * last chapter recorded in stored history or opens the comic's detail page.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;

import java.util.ArrayList;
import java.util.List;

public class ComicMoreListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Raw list whose entries getView casts to Comic.
     */
    public List comics;
    public RelativeLayout topView;
    public String bannerUrl;
    /**
     * Set when the banner row is built; it keeps pointing at that image even after topView is
     * cleared.
     */
    public ImageView bannerImage;
    public boolean showBanner = false;

    public static class ViewHolder{
        public VerticalList comicView;
        public ImageView waitHead;

        private ViewHolder() {}
    }

    /**
     * Creates the list on first use, so appending before setComics works.
     */
    public void appendComics(List comics){
        if (this.comics == null) {
            this.comics = new ArrayList();
        }
        this.comics.addAll(comics);
        notifyDataSetChanged();
    }

    public List getComics() {
        return this.comics;
    }

    /**
     * 返回banner图片的测量高度，banner不存在时返回0。
     */
    public int getBannerHeight() {
        // The measured height stays 0 until the banner row has been laid out.
        return bannerImage == null ? 0 : bannerImage.getMeasuredHeight();
    }

    public ComicMoreListAdapter(Activity activity){
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        System.currentTimeMillis();
    }

    public void setBannerUrl(String url){
        this.bannerUrl = url;
        // Dropping topView makes row 0 rebuild with the new URL, but this method does not refresh
        // the list itself.
        this.topView = null;
    }

    public void setComics(List comics){
        this.comics = comics;
        this.topView = null;
        this.notifyDataSetChanged();
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }


    @Override
    public int getCount() {
        // An empty or null list both give 0 rows.
        return comics != null && !comics.isEmpty() ? comics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Comic model = (Comic) getItem(position);
        // Once topView exists it is returned as is, until setComics or setBannerUrl drops it so
        // that row 0 is built again from the new comic and banner URL.
        if (showBanner && position == 0) {
            //第一个条目使用带banner的特殊布局，只创建一次
            if (topView == null) {
                topView = (RelativeLayout) inflater.inflate(R.layout.item_comic_more_list_top, parent, false);
                ImageView waitHead = topView.findViewById(R.id.wait_head);
                VerticalList comicView = topView.findViewById(R.id.item);
                if (comicView.getButtonIcon() != null)
                    comicView.getButtonIcon().setIconType(1);
                if (comicView.getButtonText() != null)
                    comicView.getButtonText().setTextType(2);
                bannerImage = topView.findViewById(R.id.banner_img);
                ImageLoaderHelper.getDefault().loadImageDefault(activity, bannerUrl, bannerImage);
                ImageLoaderHelper.getDefault().loadImageDefault(activity, model.getCoverUrl(), comicView.getCover());
                // A title longer than 8 characters becomes its first 7 characters plus "...". For
                // example, a 10-character title shows 7 characters and the ellipsis. An author
                // longer than 8 is cut to 7 characters with no ellipsis.
                comicView.setMsg(model.getTitle().length() <=8 ? model.getTitle():model.getTitle().substring(0, 7)+"...", model.getAuthor().length() <=8 ? model.getAuthor() : model.getAuthor().substring(0, 7), "人气："+StringUtil.formatLargeCount(model.getPopularity()), model.getType(), null);
                // Only waitState 2 shows the wait marker.
                if (model.waitState == 2) {
                    waitHead.setVisibility(View.VISIBLE);
                } else {
                    waitHead.setVisibility(View.GONE);
                }
                comicView.setButton(R.drawable.icon_quick_read,"速看");
                RelativeLayout itemContainer = topView.findViewById(R.id.item_container);
                // The detail-page listener goes on the item container, and the button below gets
                // the quick-read listener.
                itemContainer.setOnTouchListener(new ComicTouchListener(model, false));
                if (comicView.getButton() != null) {
                    comicView.getButton().setOnTouchListener(new ComicTouchListener(model, true));
                }
            }
            return topView;
        } else {
            // Reuses only views tagged with a ViewHolder; the untagged banner row fails this check
            // and is never rebound as a normal row.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_comic_more_list, parent, false);
                viewHolder.comicView = convertView.findViewById(R.id.item);
                viewHolder.waitHead = convertView.findViewById(R.id.wait_head);
                if (viewHolder.comicView.getButtonIcon() != null)
                    viewHolder.comicView.getButtonIcon().setIconType(1);
                if (viewHolder.comicView.getButtonText() != null)
                    viewHolder.comicView.getButtonText().setTextType(2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.comicView.setMsg(model.getTitle().length() <=8 ? model.getTitle():model.getTitle().substring(0, 7)+"...", model.getAuthor().length() <=8 ? model.getAuthor() : model.getAuthor().substring(0, 7), "人气："+ StringUtil.formatLargeCount(model.getPopularity()), model.getType(), null);

            if(model.waitState == 2){
                viewHolder.waitHead.setVisibility(View.VISIBLE);
            }else{
                viewHolder.waitHead.setVisibility(View.GONE);
            }

            ImageLoaderHelper.getDefault().loadImageDefault(activity, model.getCoverUrl(), viewHolder.comicView.getCover());
            // The listeners are replaced on every bind so that they always point at this
            // position's comic.
            convertView.setOnTouchListener(new ComicTouchListener(model, false));
            if (viewHolder.comicView.getButton() != null) {
                viewHolder.comicView.getButton().setOnTouchListener(new ComicTouchListener(model, true));
            }
            viewHolder.comicView.setButton(R.drawable.icon_quick_read,"速看");
        }

        return convertView;
    }

    public void onSourceSelected(String source) {

    }

    /**
     * Decides by quickRead whether a touch opens the reader or the detail page.
     */
    public class ComicTouchListener implements View.OnTouchListener{

        public Comic comic;
        public boolean quickRead = false;

        public ComicTouchListener(Comic comic, boolean quickRead){
            this.comic = comic;
            this.quickRead = quickRead;
            }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only when the finger lifts.
            if(event.getAction() == MotionEvent.ACTION_UP){
                if(quickRead){
                    // The comic id must parse as an integer; history is looked up by that number.
                    History history = ComicFacade.findHistory(Integer.parseInt(comic.getId()));
                    if (history != null) {
                        // Resumes at the stored chapter and last read sequence number.
                        ComicBookUtil.startComicReader(activity, comic.getId(), history.getChapterId(), String.valueOf(history.getLastReadSeqno()), null, "");
                    } else {
                        // With no history, the reader opens with no chapter id and sequence "1".
                        ComicBookUtil.startComicReader(activity, comic.getId() ,null,"1", null, "");
                    }
                }else{
                    UIHelper.openComicDetail(activity, comic.getId(), 13);
                }
            }

            // Returns true for every event, so the touch is consumed and no other click handling
            // on the view runs.
            return true;
        }
    }
}
