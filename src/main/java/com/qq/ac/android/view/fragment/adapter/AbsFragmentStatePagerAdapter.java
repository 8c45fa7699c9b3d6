/*
 * A ViewPager adapter that builds one fragment per item through a subclass-supplied FragmentInfo
 * and caches it by page position. instantiateItem and destroyItem queue add/attach and
 * remove/detach operations into one shared pending transaction, and finishUpdate commits that
 * transaction once per update pass. The fragments and savedStates lists are indexed by position
 * and padded with nulls on demand. saveState and restoreState move both lists through a Bundle,
 * using a "states" array and "f"-prefixed keys. setPrimaryItem tracks the page currently shown and
 * moves menu visibility and the user-visible hint from the old primary fragment to the new one.
 */
package com.qq.ac.android.view.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFragmentStatePagerAdapter<T> extends PagerAdapter {
    /**
     * Saved state per position, applied through setInitialSavedState when a page is rebuilt;
     * destroyItem sets its entry to null, so here non-null entries come only from restoreState.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Live fragment per position, null where none is held; instantiateItem returns a cached entry
     * before building anything new.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ComicBaseFragment primaryFragment = null;
    public List<T> items = new ArrayList<>();
    /**
     * Pending transaction shared by instantiateItem and destroyItem during one update pass;
     * finishUpdate commits or drops it and then resets it to null.
     */
    public FragmentTransaction currentTransaction = null;
    /**
     * finishUpdate casts this to BaseActionBarActivity, so the context must be one.
     */
    public Context context;
    public final FragmentManager fragmentManager;
    /**
     * When true, finishUpdate discards the queued operations instead of committing them.
     */
    public boolean commitDisabled = false;

    public AbsFragmentStatePagerAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns null for a null or empty list or a position outside [0, size); otherwise it
     * delegates to createFragmentInfo for that item.
     */
    public FragmentInfo getFragmentInfo(int position) {
        if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
            return createFragmentInfo(items.get(position));
        }
        return null;
    }

    /**
     * Supplies the fragment for an item; attached set to true makes instantiateItem attach that
     * fragment instead of adding it.
     */
    public abstract FragmentInfo createFragmentInfo(T item);

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // Null padding lets set(position) work at any index; for example, with size 2 and position
        // 4, three nulls are appended so index 4 exists.
        while (this.savedStates.size() <= position) {
            this.savedStates.add(null);
        }
        // The saved state is dropped, so a page that is destroyed and built again starts without
        // state from this adapter.
        this.savedStates.set(position, null);
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        this.fragments.set(position, null);
        Fragment fragment = (Fragment) object;
        // The default shouldRemoveFragment returns true, so the fragment is removed; a subclass
        // returning false detaches it instead, and it stays in the FragmentManager.
        if (shouldRemoveFragment(fragment)) {
            LogUtil.debugWithTag("AbsPagerAdapter-FragmentCache",
                    "destroyItem: -- remove -- fragment at position= " + position + " | channel= " + getFragmentChannel(fragment)
                    + " | fragment= " + fragment);
            this.currentTransaction.remove(fragment);
        } else {
            LogUtil.debugWithTag("AbsPagerAdapter-FragmentCache",
                    "destroyItem: detach fragment at position= " + position + " | channel= " + getFragmentChannel(fragment)
                     + " | fragment= " + fragment);
            this.currentTransaction.detach(fragment);
        }
    }

    /**
     * Label used only in debug logs; the default gives an empty string.
     */
    public String getFragmentChannel(Fragment fragment) {
        return "";
    }

    public ComicBaseFragment getPrimaryFragment() {
        return this.primaryFragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // The transaction is committed only while the activity is not destroyed and commits
            // are allowed; otherwise the queued operations are dropped. executePendingTransactions
            // then runs the commit at once instead of later.
            if (!((BaseActionBarActivity) this.context).hasDestroyed() && !this.commitDisabled) {
                this.currentTransaction.commitAllowingStateLoss();
                this.currentTransaction = null;
                this.fragmentManager.executePendingTransactions();
            } else {
                this.currentTransaction = null;
            }
        }
    }

    @Override
    public int getCount() {
        // A null item list counts as zero pages.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Only the list reference is replaced; cached fragments and states stay keyed by their old
     * positions.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // A cached fragment is returned as it is, with no transaction operation queued.
        if (this.fragments.size() > position) {
            Fragment f = this.fragments.get(position);
            if (f != null) {
                return f;
            }
        }
        // The transaction is begun before the null checks, so it exists even when no page is
        // produced.
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        if (this.items == null || position >= this.items.size()) {
            return null;
        }
        if (this.items.get(position) == null) {
            return null;
        }
        FragmentInfo info = getFragmentInfo(position);
        ComicBaseFragment fragment;
        // A missing FragmentInfo or fragment is logged, and null is returned as the page object.
        if (info == null || (fragment = info.fragment) == null) {
            LogUtil.errorWithTag("AbsPagerAdapter-FragmentCache", "fragmentCache getItem fragment is null");
            return null;
        }
        // Saved state must be set before the fragment is added below, because setInitialSavedState
        // applies only to fragments that are not yet added.
        if (this.savedStates.size() > position) {
            Fragment.SavedState fss = this.savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // A new page starts hidden from the menu and the user; setPrimaryItem turns these on for
        // the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        this.fragments.set(position, fragment);
        // attached means the fragment is already known to the FragmentManager, so it is
        // re-attached; otherwise it is added into the pager container by id.
        if (info.attached) {
            LogUtil.debugWithTag("AbsPagerAdapter-FragmentCache",
                    "instantiateItem: attach fragment at position= " + position + " | fragment=" + getFragmentChannel(fragment));
            this.currentTransaction.attach(fragment);
        } else {
            LogUtil.debugWithTag("AbsPagerAdapter-FragmentCache",
                    "instantiateItem: ++ add ++ fragment at position= " + position + " | fragment=" + getFragmentChannel(fragment));
            this.currentTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    /**
     * Hook for destroyItem: true removes the fragment, false only detaches it.
     */
    public boolean shouldRemoveFragment(Fragment fragment) {
        return true;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched to its view through the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A null state leaves both lists untouched.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are cleared first so that entries from before the restore do not mix with
            // the restored ones.
            this.savedStates.clear();
            this.fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    this.savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            // Keys have the form "f<index>" written by saveState; for example "f3" gives index 3,
            // and the list is padded with nulls up to it. A non-numeric suffix or a failed lookup
            // is printed, and that key is skipped.
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    try {
                        int index = Integer.parseInt(key.substring(1));
                        Fragment f = this.fragmentManager.getFragment(bundle, key);
                        if (f != null) {
                            while (this.fragments.size() <= index) {
                                this.fragments.add(null);
                            }
                            // The menu stays hidden until setPrimaryItem picks this page.
                            f.setMenuVisibility(false);
                            this.fragments.set(index, f);
                        } else {
                            LogUtil.errorWithTagAndThrowable("AbsPagerAdapter-FragmentCache", "Bad fragment at key " + key, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // A Bundle is created only when there is something to write, so the result is null when
        // both lists hold nothing.
        Bundle state = null;
        if (this.savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment f = this.fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                // Key format read back by restoreState; for example, a fragment at position 2 is
                // stored under "f2".
                String key = "f" + i;
                try {
                    this.fragmentManager.putFragment(state, key, f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The page object must be a ComicBaseFragment. Nothing changes when it is null, already
        // primary, or has no created view, so a page whose view is not yet created is promoted on
        // a later call.
        ComicBaseFragment fragment = (ComicBaseFragment) object;
        if (!(fragment == this.primaryFragment || fragment == null || !fragment.isViewCreated())) {
            LogUtil.debugWithTag("AbsPagerAdapter-FragmentCache", "pagedebug-test setUserVisibleHint!!!!!! page = "
                    + getPageTitle(position));
            // The previous primary page is hidden first, so at most one fragment gets menu
            // visibility and a true hint from this adapter.
            if (this.primaryFragment != null) {
                this.primaryFragment.setMenuVisibility(false);
                this.primaryFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.primaryFragment = fragment;
            fragment.setPagePosition(position);
        }
    }

    /**
     * Pairs the fragment for an item with whether instantiateItem should attach it rather than add
     * it.
     */
    public static class FragmentInfo {
        public ComicBaseFragment fragment;
        public boolean attached = false;
    }
}
