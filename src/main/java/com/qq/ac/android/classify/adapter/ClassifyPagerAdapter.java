/*
 * Supplies one ClassifyFragment per ClassifyInfo to a ViewPager and keeps a list of the pages now
 * alive, so callers can broadcast to them. instantiateItem adds each returned page that implements
 * IClassifyPager, and destroyItem removes it. refreshPagers and notifyPagerSelected loop over that
 * list, calling updateContent or scrollToTop. setClassifyInfos swaps the data and notifies, and
 * because getItemPosition always answers POSITION_NONE, every existing page is rebuilt on each
 * change.
 */
package com.qq.ac.android.classify.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.classify.ui.ClassifyFragment;
import com.qq.ac.android.view.interfacev.IClassifyGlobal;
import com.qq.ac.android.view.interfacev.IClassifyPager;
import com.qq.ac.lib.player.controller.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until setClassifyInfos is called; getCount treats null as zero pages, so getItem is not
     * reached while it is null.
     */
    public List<ClassifyInfo> classifyInfos;
    public IClassifyGlobal classifyGlobal;
    /**
     * Holds only live pages; instantiateItem and destroyItem keep its membership.
     */
    public List<IClassifyPager> pagers = new ArrayList<>();

    public ClassifyPagerAdapter(Context context, FragmentManager fm, IClassifyGlobal classifyGlobal) {
        super(fm);
        this.classifyGlobal = classifyGlobal;
    }

    public void refreshPagers() {
        for (IClassifyPager pager : pagers) {
            pager.updateContent();
        }
    }

    public void setClassifyInfos(List<ClassifyInfo> classifyInfos) {
        this.classifyInfos = classifyInfos;
        notifyDataSetChanged();
    }

    public void notifyPagerSelected() {
        for (IClassifyPager pager : pagers) {
            pager.scrollToTop();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof IClassifyPager) {
            pagers.remove(object);
        }
        LogUtils.log("ClassifyPagerAdapter", "destroyItem: " + position);
    }

    @Override
    public int getCount() {
        return classifyInfos == null ? 0 : classifyInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each new fragment gets the shared IClassifyGlobal handed to the constructor.
        ClassifyFragment fragment = ClassifyFragment.newInstance(classifyInfos.get(position));
        fragment.setClassifyGlobal(classifyGlobal);
        return fragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        ClassifyFragment fragment = (ClassifyFragment) object;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment by this id, so a page whose title keeps the same
        // hash is reattached from the FragmentManager instead of created again through getItem.
        return classifyInfos.get(position).title.hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogUtils.log("ClassifyPagerAdapter", "instantiateItem: " + position);
        Object object = super.instantiateItem(container, position);
        if (object instanceof IClassifyPager) {
            // The contains check stops a reattached fragment from being listed twice.
            if (!pagers.contains(object)) {
                pagers.add((IClassifyPager) object);
            }
        }
        return object;
    }
}
