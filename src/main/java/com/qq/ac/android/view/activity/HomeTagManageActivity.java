/*
 * Provides a screen for viewing, reordering and choosing home channel tags in a three-column grid
 * that supports dragging. Views are bound lazily through BindViewLambda. Tag lists come from
 * HomeTagManager: originalTags is the snapshot taken on creation, and currentTags is the working
 * order changed by onHomeTagMoved. The top button switches between manage and edit modes. Leaving
 * edit mode after a move saves the order to SharedPreferencesUtil and posts an RxBus event if the
 * order differs from the snapshot. The toggle switches between automatic and manually saved
 * ordering and then reloads the tags.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.DragItemCallback;
import com.qq.ac.android.adapter.HomeTagManageAdapter;
import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.bean.TabsOrderChange;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.hometag.HomeTagManager;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.CustomDecoration;
import com.qq.ac.android.view.interfacev.IHomeTagManage;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HomeTagManageActivity extends BaseActionBarActivity implements IHomeTagManage {
    /**
     * Each Lazy resolves its view by id on first getValue, so the getters below must not be called
     * before setContentView.
     */
    public final Lazy recyclerViewLazy = LazyKt.lazy(new BindViewLambda(this, R.id.recycler));
    public HomeTagManageAdapter adapter;
    public final Lazy toggleImageLazy = LazyKt.lazy(new BindViewLambda(this, R.id.toggle));
    public final Lazy toggleFrameLazy = LazyKt.lazy(new BindViewLambda(this, R.id.toggle_frame));
    public final Lazy manageButtonLazy = LazyKt.lazy(new BindViewLambda(this, R.id.manager));
    public final Lazy myChannelViewLazy = LazyKt.lazy(new BindViewLambda(this, R.id.my_channel));
    public final Lazy closeViewLazy = LazyKt.lazy(new BindViewLambda(this, R.id.close));
    public Animation alphaInAnimation;
    public Animation alphaOutAnimation;
    /**
     * Working order edited by drag moves; it is compared against originalTags and, when saved,
     * written out as the manual order.
     */
    public ArrayList<HomeTagBean> currentTags = new ArrayList<>();
    public final Lazy toggleClickRegionLazy = LazyKt.lazy(new BindViewLambda(this, R.id.toggle_click_regine));
    /**
     * Set by any drag move and cleared only after the order is saved when leaving edit mode.
     */
    public boolean orderChanged;
    /**
     * Snapshot from creation time, used by notifyOrderChanged to decide whether an order event is
     * needed.
     */
    public ArrayList<HomeTagBean> originalTags = new ArrayList<>();

    public final View getCloseView() {
        return (View) this.closeViewLazy.getValue();
    }

    public final ThemeButton2 getManageButton() {
        return (ThemeButton2) this.manageButtonLazy.getValue();
    }

    public final View getToggleFrame() {
        return (View) this.toggleFrameLazy.getValue();
    }

    public final ThemeImageView getToggleView() {
        return (ThemeImageView) this.toggleImageLazy.getValue();
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    public final View getToggleClickRegion() {
        return (View) this.toggleClickRegionLazy.getValue();
    }

    @Override
    public void doBeforeOnCreate() {
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_interest_manage);
        this.adapter = new HomeTagManageAdapter(this, this);
        this.getRecyclerView().setAdapter(this.adapter);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        this.getRecyclerView().setLayoutManager(manager);
        RecyclerView recyclerView = this.getRecyclerView();
        Intrinsics.checkNotNull(recyclerView);

        // Grid spacing of 15dp is passed to the decoration together with the same 3-column count
        // used by the layout manager.
        recyclerView.addItemDecoration(new CustomDecoration(ScreenUtils.dpToPxWithContext(this, 15.0F), 3));
        // Attaches drag handling to the grid through DragItemCallback.
        ItemTouchHelper it = new ItemTouchHelper(new DragItemCallback(this.getRecyclerView()));
        it.attachToRecyclerView(this.getRecyclerView());
        this.getToggleClickRegion().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeTagManageAdapter adapter = HomeTagManageActivity.this.getAdapter();
                // The toggle is ignored while the adapter reports isAllSelected.
                if (adapter != null && !adapter.isAllSelected()) {
                    HomeTagManageActivity.this.toggleStickyChannel();
                }

            }
        });
        this.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeTagManageActivity.this.finish();
            }
        });
        this.getManageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeTagManageActivity.this.onTopButtonClick();
            }
        });
        ArrayList<HomeTagBean> tags = this.loadHomeTags();
        Intrinsics.checkNotNull(tags);

        this.originalTags = tags;
        HomeTagManageAdapter tagAdapter = this.adapter;
        if (tagAdapter != null) {
            ArrayList<HomeTagBean> adapterTags = this.loadHomeTags();
            Intrinsics.checkNotNull(adapterTags);

            tagAdapter.setTags(adapterTags);
        }

        // currentTags stays its own ArrayList and only receives the loaded elements, so reordering
        // it does not change the list object held in originalTags.
        this.currentTags.clear();
        ArrayList<HomeTagBean> current = this.currentTags;
        ArrayList<HomeTagBean> loadedTags = this.loadHomeTags();
        Intrinsics.checkNotNull(loadedTags);

        current.addAll(loadedTags);
        // The toggle icon and selected state start from HomeTagManager's switch, and the selected
        // state later decides which branch toggleStickyChannel takes.
        if (HomeTagManager.INSTANCE.isTagSwitchOn()) {
            this.getToggleView().setImageResource(R.drawable.menu_chapter_topic_select_icon_selected);
            this.getToggleView().setSelected(true);
        } else {
            this.getToggleView().setImageResource(R.drawable.menu_chapter_topic_select_icon_un_select);
            this.getToggleView().setSelected(false);
        }

        this.getManageButton().setTextSize(12.0F);
    }

    @Override
    public String getReportPageId() {
        return "MyChannelPage";
    }

    @Override
    public void setHomeTagEditable(boolean editable) {
        if (editable) {
            this.showDoneState();
        } else {
            this.showManageState();
        }

    }

    /**
     * The "完成" label doubles as mode state for onTopButtonClick, so it must match the text checked
     * there.
     */
    public final void showDoneState() {
        this.getManageButton().setText("完成");
        if (this.alphaInAnimation == null) {
            this.alphaInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_int);
        }

        // Fill-after keeps the toggle frame at the animation's end alpha instead of snapping back
        // once the animation finishes.
        Animation fillAnimation = this.alphaInAnimation;
        if (fillAnimation != null) {
            fillAnimation.setFillAfter(true);
        }

        View toggleFrameView = this.getToggleFrame();
        toggleFrameView.setAnimation(this.alphaInAnimation);
        Animation animation = this.alphaInAnimation;
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Sets the "管理" label that onTopButtonClick checks, and hands currentTags to the adapter so it
     * shows the order after the edit.
     */
    public final void showManageState() {
        this.getManageButton().setText("管理");
        HomeTagManageAdapter tagAdapter = this.adapter;
        if (tagAdapter != null) {
            tagAdapter.setTags(this.currentTags);
        }

        if (this.alphaOutAnimation == null) {
            this.alphaOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        }

        this.getToggleFrame().setAnimation(this.alphaOutAnimation);
        Animation fillAnimation = this.alphaOutAnimation;
        if (fillAnimation != null) {
            fillAnimation.setFillAfter(true);
        }

        Animation animation = this.alphaOutAnimation;
        if (animation != null) {
            animation.start();
        }
    }

    public final void onTopButtonClick() {
        // The button text is the only mode flag: "管理" enters edit mode, and any other text leaves
        // it.
        if (Intrinsics.areEqual(this.getManageButton().getText().toString(), "管理")) {
            HomeTagManageAdapter tagAdapter = this.adapter;
            if (tagAdapter != null) {
                tagAdapter.setEditMode(true);
            }

            this.showDoneState();
            RecyclerView.Adapter listAdapter = this.adapter;
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        } else {
            HomeTagManageAdapter tagAdapter = this.adapter;
            if (tagAdapter != null) {
                tagAdapter.setEditMode(false);
            }

            this.showManageState();
            // A finished edit that moved tags switches the toggle off, because a manual order
            // replaces the automatic one; it then saves, notifies and clears the flag.
            if (this.orderChanged) {
                this.getToggleView().setImageResource(R.drawable.menu_chapter_topic_select_icon_un_select);
                this.getToggleView().setSelected(false);
                this.saveTabOrder();
                this.notifyOrderChanged();
                this.orderChanged = false;
            }
        }

    }

    /**
     * 把 sourcePos 处的 tag 移到 targetPos，中间的 tag 依次平移一位
     */
    @Override
    public void onHomeTagMoved(int sourcePos, int targetPos) {
        // For [A,B,C,D], moving 0 to 2 shifts B and C left to give [B,C,A,D], and moving 3 to 1
        // shifts B and C right to give [A,D,B,C]; both positions must be valid indices.
        this.orderChanged = true;
        ArrayList<HomeTagBean> tags = this.currentTags;
        HomeTagBean moved = tags.get(sourcePos);
        if (sourcePos > targetPos) {
            for (int pos = sourcePos; pos > targetPos; pos--) {
                tags.set(pos, tags.get(pos - 1));
            }
        } else {
            for (int pos = sourcePos; pos < targetPos; pos++) {
                tags.set(pos, tags.get(pos + 1));
            }
        }
        tags.set(targetPos, moved);
        this.currentTags = tags;
    }

    @Override
    public void onHomeTagAdded(HomeTagBean bean) {
        HomeTagManageAdapter tagAdapter = this.adapter;
        // Opens the chosen tab on the main screen and closes this screen, unless an adapter exists
        // and reports isAllSelected.
        if (tagAdapter == null || !tagAdapter.isAllSelected()) {
            UIHelper.openMainTab(this, bean.getTabId());
            this.finish();
        }

    }

    public final HomeTagManageAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<HomeTagBean> loadHomeTags() {
        return HomeTagManager.INSTANCE.getHomeTagList();
    }

    /**
     * 两个列表长度不同或任一位置的 tabId 不同时返回 true
     */
    public final boolean isSameOrder(ArrayList<HomeTagBean> list1, ArrayList<HomeTagBean> list2) {
        // Lists [a,b] and [a,c] give true at index 1, [a] and [a,b] give true from the size check,
        // and only equal sizes with matching tabIds at every index give false.
        boolean result = true;
        if (list1.size() == list2.size()) {
            for (int index = 0; index < list1.size(); index++) {
                HomeTagBean tag1 = list1.get(index);
                if (!Intrinsics.areEqual(list2.get(index).getTabId(), tag1.getTabId())) {
                    return result;
                }
            }
            result = false;
        }

        return result;
    }

    public final void notifyOrderChanged() {
        // Posts event 23 only when the working order differs from the creation-time snapshot.
        if (this.isSameOrder(this.currentTags, this.originalTags)) {
            RxBus.getInstance().post(23, new TabsOrderChange(false));
        }

    }

    public final void saveTabOrder() {
        StringBuilder builder = new StringBuilder();
        if (this.currentTags != null) {
            for (HomeTagBean tag : this.currentTags) {
                // Tags stuck to the left are left out, so tabs a(left), b, c are stored as "b|c|"
                // with a trailing separator.
                if (!Intrinsics.areEqual(tag.getStick(), "left")) {
                    builder.append(tag.getTabId() + "|");
                }
            }
        }
        SharedPreferencesUtil.setInterfaceOrderedId(builder.toString());
        // Saving an explicit order always switches automatic ordering off.
        SharedPreferencesUtil.setInterfaceOrderAuto(false);
    }

    public final void toggleStickyChannel() {
        // Turning the toggle off saves the current order as the manual one; turning it on only
        // enables automatic ordering.
        if (this.getToggleView().isSelected()) {
            this.getToggleView().setImageResource(R.drawable.menu_chapter_topic_select_icon_un_select);
            this.getToggleView().setSelected(false);
            this.saveTabOrder();
        } else {
            this.getToggleView().setImageResource(R.drawable.menu_chapter_topic_select_icon_selected);
            SharedPreferencesUtil.setInterfaceOrderAuto(true);
            this.getToggleView().setSelected(true);
        }

        HomeTagManageAdapter tagAdapter = this.adapter;
        if (tagAdapter != null) {
            // After either switch, both the adapter and currentTags reload from HomeTagManager, so
            // any unsaved drag order is replaced.
            ArrayList<HomeTagBean> adapterTags = this.loadHomeTags();
            Intrinsics.checkNotNull(adapterTags);

            tagAdapter.setTags(adapterTags);
        }

        ArrayList<HomeTagBean> tags = this.loadHomeTags();
        Intrinsics.checkNotNull(tags);

        this.currentTags = tags;
        this.notifyOrderChanged();
    }

}
