/*
 * Supplies the rows of a search-suggestion list, showing each KeyWord hint as a main line with the
 * typed keyword tinted and, for one hint type, a detail line beneath it. The keyword set by
 * setKeyword is read at bind time by containsKeyword, bindKeyword and bindDetail. setHints swaps
 * in the caller's list and redraws. getView chooses the text field by the hint's type code and
 * leaves the tinting to the two bind helpers.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.KeyWord;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.List;

public class SearchHintAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show up at
     * the next redraw.
     */
    public List hints;
    public String keyword;

    public SearchHintAdapter(Activity activity) {
        this.activity = activity;
    }

    public List getHints() {
        return hints;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this makes every row report as enabled, so the list treats each
        // suggestion as selectable.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public boolean containsKeyword(String content) {
        // Returns false when either value is null, so the bind helpers reach indexOf only with
        // both present.
        if (keyword != null && content != null && content.contains(keyword)) {
            return true;
        }
        return false;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHints(List hints) {
        this.hints = hints;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hints != null && hints.size() > 0 ? hints.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return hints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ThemeTextView keywordView;
        public TextView authorView;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Any non-null convertView is reused, and its tag is assumed to be this adapter's
        // ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_hint_keyword, parent, false);
            convertView.setTag(holder);
            holder.keywordView = convertView.findViewById(R.id.keyword);
            holder.authorView = convertView.findViewById(R.id.author);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeyWord hint = (KeyWord) getItem(position);
        // Type 1 shows artistName, types 2 to 5 show title, and only type 2 adds the detail line.
        if (hint.type == 1) {
            bindKeyword(holder, hint.artistName);
        } else if (hint.type == 2) {
            bindKeyword(holder, hint.title);
            // This must come after bindKeyword, which hides authorView; in the reverse order the
            // detail line would always end up hidden.
            bindDetail(holder, hint);
        } else if (hint.type == 3) {
            bindKeyword(holder, hint.title);
        } else if (hint.type == 4) {
            bindKeyword(holder, hint.title);
        } else if (hint.type == 5) {
            bindKeyword(holder, hint.title);
        }
        return convertView;
    }

    public final void bindDetail(ViewHolder holder, KeyWord keyWord) {
        String detail = keyWord.detail;
        // A null or empty detail hides the line, so a recycled row does not keep showing an
        // earlier hint's detail.
        if (!StringUtil.isNullOrEmpty(detail)) {
            if (containsKeyword(detail)) {
                int startIndex = detail.indexOf(keyword);
                int endIndex = startIndex + keyword.length();

                // a keyword that also matches the "作者" label is highlighted at its last occurrence
                if (keyword.equals("作") || keyword.equals("者") || keyword.equals("作者")) {
                    startIndex = detail.lastIndexOf(keyword);
                    endIndex = startIndex + keyword.length();
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(detail);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes()));
                ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.authorView.setText(ssb);
            } else {
                holder.authorView.setText(detail);
            }
            holder.authorView.setVisibility(View.VISIBLE);
        } else {
            holder.authorView.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the first occurrence of the keyword in the main line: for the content "Big Hero" and
     * the keyword "Hero", the span covers 4 to 8.
     */
    public final void bindKeyword(ViewHolder holder, String content) {
        if (containsKeyword(content)) {
            int startIndex = content.indexOf(keyword);
            int endIndex = startIndex + keyword.length();

            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes()));
            ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.keywordView.setText(ssb);
        } else {
            holder.keywordView.setText(content);
        }
        // The detail line is hidden for every hint here, and bindDetail shows it again only for
        // type 2.
        holder.authorView.setVisibility(View.GONE);
    }
}
