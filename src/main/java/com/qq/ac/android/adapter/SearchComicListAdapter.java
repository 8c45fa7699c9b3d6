/*
 * Feeds a list of comic search results, drawing each SearchResultResponse.SearchComic item as a
 * VerticalList cover cell whose title and artist line are tinted where the current keyword occurs.
 * Callers replace the rows with setComics or extend them with addComics, and both redraw the list.
 * setKeyword stores the term but does not redraw, so it should be set before those calls for the
 * next getView pass to highlight it. A tap on a row opens the comic's action through PubJumpType,
 * and the hosting activity serves as both the context and the report source.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;

import java.util.ArrayList;
import java.util.List;

public class SearchComicListAdapter extends BaseAdapter {
    /**
     * Host activity used for inflating rows, loading images, looking up colours and jumping; the
     * click path also casts it to IReport.
     */
    public Activity activity;
    /**
     * Mutable backing list that getComics hands out as is; addComics rebuilds it only if the
     * public field has been set to null.
     */
    public List comics = new ArrayList<>();
    public String keyword;

    public SearchComicListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addComics(List comics) {
        if (this.comics == null) {
            this.comics = new ArrayList<>();
        }
        // ArrayList.addAll throws NullPointerException for a null argument, so callers must pass a
        // list, even an empty one.
        this.comics.addAll(comics);
        notifyDataSetChanged();
    }

    public List getComics() {
        return comics;
    }

    public void setComics(List comics) {
        // The list is cleared in place and then refilled, so a null or empty argument leaves zero
        // rows rather than a null list.
        this.comics.clear();
        if (comics != null && !comics.isEmpty()) {
            this.comics.addAll(comics);
        }
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return comics != null && comics.size() > 0 ? comics.size() : 0;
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
        if (getItem(position) instanceof SearchResultResponse.SearchComic) {
            final ComicViewHolder holder;
            // A recycled view is reused only when its tag is a ComicViewHolder; any other row gets
            // a freshly inflated layout.
            if (convertView == null || !(convertView.getTag() instanceof ComicViewHolder)) {
                holder = new ComicViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_comic_item, parent, false);
                holder.coverView = convertView.findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (ComicViewHolder) convertView.getTag();
            }
            final SearchResultResponse.SearchComic comic = (SearchResultResponse.SearchComic)getItem(position);
            ImageLoaderHelper.getDefault().loadImageDefault(activity, comic.coverUrl, holder.coverView.getCover());
            String title = comic.comicTitle;
            // Only the first occurrence is tinted: for the title "Moon Moon" and the keyword
            // "Moon", the span covers 0 to 4 and the second word stays plain.
            if (keyword != null && title != null && title.contains(keyword)) {
                int startIndex = title.indexOf(keyword);
                int endIndex = startIndex + keyword.length();

                SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,
                        ThemeColorUtil.getHighlightColorRes()));
                // SPAN_EXCLUSIVE_INCLUSIVE also tints text inserted at the end of the span.
                ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.coverView.setTitle(ssb);
            } else {
                holder.coverView.setTitle(title);
            }
            // The prefix is three characters long, so a match inside the name starts at offset 3
            // or later: with artistName "Ann" and keyword "nn", the span covers 4 to 6. A null
            // artistName is concatenated as the text "null".
            String artist = "作者：" + comic.artistName;
            if (keyword != null && artist != null && artist.contains(keyword)) {
                int startIndex = artist.indexOf(keyword);
                int endIndex = startIndex + keyword.length();
                // a keyword that also matches the "作者：" prefix is highlighted at its last occurrence
                if (keyword.equals("作") || keyword.equals("者") || keyword.equals("作者")) {
                    startIndex = artist.lastIndexOf(keyword);
                    endIndex = startIndex + keyword.length();
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(artist);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,
                        ThemeColorUtil.getHighlightColorRes()));
                ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.coverView.setMsg1(ssb);
            } else {
                holder.coverView.setMsg1(artist);
            }
            holder.coverView.setMsg2(comic.type);
            // The episode label is built around latedSeqno.
            holder.coverView.setMsg3("更新到第" + comic.latedSeqno + "话");

            // A new listener is set on every bind, so a recycled row jumps to the comic it now
            // shows, which the listener captures through the final local.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (comic.action != null) {
                        // The activity must implement IReport, or a tap on a comic with a non-null
                        // action throws ClassCastException; the 20 is passed in string form.
                        PubJumpType.Companion.startToJump(activity, comic.action, String.valueOf(20),
                                ((IReport)activity).getFromId(""));
                    }
                }

            });
        }
        return convertView;
    }

    public static class ComicViewHolder {
        public VerticalList coverView;
    }
}
