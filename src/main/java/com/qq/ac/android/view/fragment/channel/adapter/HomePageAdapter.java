/*
 * Supplies the home screen's pager with one fragment per tab in tagBeans, choosing the fragment
 * class from the tab's source type or tab id and handing the tab over through the fragment's
 * arguments. setTags replaces the tab list and rebuilds tagPositions, a tabId-to-index map, while
 * getItem records each new fragment's tabId in fragmentTabIds under its hashCode. getItemPosition
 * joins the two maps, so after setTags a page keeps its fragment only while its tabId is still
 * listed and its entry was not dropped; otherwise POSITION_NONE makes the pager build it again.
 * tagBeans is also the lock that setTags and getItemPosition share.
 */
package com.qq.ac.android.view.fragment.channel.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.fragment.WeexHomeFragment;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.qq.ac.android.view.fragment.channel.ChannelFragment;
import com.qq.ac.android.view.fragment.channel.DailyUpdateFragment;
import com.qq.ac.android.view.fragment.channel.NovelHomeFragment;
import com.qq.ac.android.view.fragment.channel.WebHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomePageAdapter extends FragmentStatePagerAdapter {

    /**
     * Current tabs in pager order; getCount, getItem and getPageTitle all read it by index.
     */
    public List<HomeTagBean> tagBeans = new ArrayList<>();
    // key: tabId, value: position
    public Map<String, Integer> tagPositions = new ConcurrentHashMap<>(32);
    // key: fragment hashCode, value: tabId
    public Map<Integer, String> fragmentTabIds = new ConcurrentHashMap<>(32);

    /**
     * Set by setPrimaryItem and stays null until a ComicBaseFragment becomes the primary page.
     */
    public ComicBaseFragment currentFragment;
    /**
     * Copied into each new fragment's arguments by getItem, so a later setComicBarHeight only
     * reaches pages created afterwards.
     */
    public int comicBarHeight;

    /**
     * Indexed by page position; getItem pads it with nulls up to the position and destroyItem
     * nulls the slot again.
     */
    @Deprecated
    public List<ComicBaseFragment> fragments = new ArrayList<>();

    public ComicBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns "" when position is at or past the end of tagBeans.
     */
    public String getTabId2(int position) {
        if (tagBeans.size() > position) {
            return tagBeans.get(position).getTabId();
        }
        return "";
    }

    public HomePageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    /**
     * Null for a position never built or whose page was destroyed.
     */
    public ComicBaseFragment getFragment(int position) {
        if (position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Deprecated
    public void release() {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // A destroyed page keeps no tab entry, so setTags drops the live page's entry, not a stale one.
        fragmentTabIds.remove(object.hashCode());
        if (fragments != null && position < fragments.size()) {
            fragments.set(position, null);
        }
    }


    /**
     * Each of these three checks matches the tab id against one fixed id, ignoring case; the two
     * after them match the source type instead.
     */
    public final boolean isDailyUpdateTag(HomeTagBean tagBean) {
        return "6755689".equalsIgnoreCase(tagBean.getTabId());
    }

    public final boolean isNovelTag(HomeTagBean tagBean) {
        return "6673448".equalsIgnoreCase(tagBean.getTabId());
    }

    public final boolean isChannelTag(HomeTagBean tagBean) {
        return "6819013".equalsIgnoreCase(tagBean.getTabId());
    }

    public final boolean isH5Tag(HomeTagBean tagBean) {
        return "h5".equalsIgnoreCase(tagBean.getSourceType());
    }

    public final boolean isWeexTag(HomeTagBean tagBean) {
        return "weex".equalsIgnoreCase(tagBean.getSourceType());
    }

    @Override
    public int getCount() {
        return tagBeans.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= tagBeans.size()) {
            return null;
        }
        HomeTagBean tagBean = tagBeans.get(position);

        Fragment fragment;
        // The order of checks decides overlaps: an h5 tab counts only with a non-empty tab id, and
        // both the channel branch and the fallback build a ChannelFragment. The weex page gets a
        // fixed asset path rather than the tab's source url.
        if (isWeexTag(tagBean)) {
            fragment = WeexHomeFragment.Companion.newInstance("index.js", "file:///android_asset/index.js");
        } else if (isH5Tag(tagBean) && !TextUtils.isEmpty(tagBean.getTabId())) {
            fragment = WebHomeFragment.Companion.newInstance(tagBean.getSourceUrl());
        } else if (isNovelTag(tagBean)) {
            fragment = NovelHomeFragment.Companion.newInstance();
        } else if (isDailyUpdateTag(tagBean)) {
            fragment = DailyUpdateFragment.newInstance();
        } else if (isChannelTag(tagBean)) {
            // 频道专属
            fragment = ChannelFragment.Companion.newInstance();
        } else {
            fragment = ChannelFragment.Companion.newInstance();

        }

        // The fragment reads its tab, bar height and active flag from these arguments;
        // comicBarHeight is taken at creation time.
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_tag_bean", tagBean);
        bundle.putInt("comic_bar_height", comicBarHeight);
        bundle.putBoolean("isStartChannel", tagBean.getActive());
        fragment.setArguments(bundle);

        // This entry is what lets getItemPosition find the fragment again; without it the page
        // would be rebuilt on every data change.
        fragmentTabIds.put(fragment.hashCode(), tagBean.getTabId());

        // E.g. position 3 with an empty list adds four nulls, so set(3, ...) is in range.
        while (position >= fragments.size()) {
            fragments.add(null);
        }

        //加入队列
        ((List) fragments).set(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object == null) {
            return POSITION_NONE;
        }
        // A fragment with no recorded tabId, such as one whose entry setTags or destroyItem
        // removed, is reported as gone.
        String tabId = fragmentTabIds.get(object.hashCode());
        if (TextUtils.isEmpty(tabId)) {
            return POSITION_NONE;
        }
        synchronized (tagBeans) {
            Integer position = tagPositions.get(tabId);
            return position == null ? POSITION_NONE : position;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // Returns "" for any position outside tagBeans.
        if (tagBeans != null && tagBeans.size() > 0 && position >= 0 && position < tagBeans.size()) {
            return tagBeans.get(position).getTitle();
        }
        return "";
    }

    public void setTags(List<HomeTagBean> tags) {
        synchronized (tagBeans) {
            // Snapshot of the previous tabs so each new tab can be compared with the one that held
            // the same index.
            List<HomeTagBean> oldBeans = new ArrayList<>();
            oldBeans.addAll(tagBeans);
            tagBeans.clear();
            tagPositions.clear();
            // A null list leaves the adapter with no tabs.
            if (tags == null) {
                return;
            }
            for (HomeTagBean tagBean : tags) {
                // Tabs without an id are skipped, so indexes count only the kept tabs.
                if (StringUtil.isEmptyOrNullString(tagBean.getTabId())) {
                    continue;
                }
                tagBeans.add(tagBean);
                // Compares the new tab with the old tab at the same index by their JSON; if they
                // differ, the first fragment registered under the new tab's id loses its entry and
                // will be rebuilt. E.g. old [A, B] and new [B, A]: index 0 drops the B fragment's
                // entry and index 1 drops A's, so both pages are recreated.
                if (oldBeans.size() >= tagBeans.size()) {
                    HomeTagBean oldBean = oldBeans.get(tagBeans.size() - 1);
                    if (oldBean != null && !GsonUtil.toJson(oldBean).equalsIgnoreCase(GsonUtil.toJson(tagBean))) {
                        Integer findKey = null;
                        for (Map.Entry<Integer, String> entry : fragmentTabIds.entrySet()) {
                            if (entry.getValue().equalsIgnoreCase(tagBean.getTabId())) {
                                findKey = entry.getKey();
                                break;
                            }
                        }
                        if (findKey != null) {
                            fragmentTabIds.remove(findKey);
                        }
                    }
                }
                // With a duplicate tabId the later index wins.
                tagPositions.put(tagBean.getTabId(), tagBeans.size() - 1);
            }
        }
    }

    public void setComicBarHeight(int comicBarHeight) {
        this.comicBarHeight = comicBarHeight;
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Only ComicBaseFragment pages are tracked; a primary page of another type leaves
        // currentFragment on the previous one.
        if (currentFragment != object && object != null && object instanceof ComicBaseFragment) {
            currentFragment = (ComicBaseFragment) object;
        }
    }
}
