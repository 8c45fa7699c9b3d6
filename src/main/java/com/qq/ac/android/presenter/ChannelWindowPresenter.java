/*
 * Decides which popup windows to show after fetching them from ChannelWindowModel, and
 * shouldSkipPopup gates that fetch using two stored times. On a usable response, the handler takes
 * children and a module id from each of five optional sections. It passes them in a fixed priority
 * order to add*Items helpers, which stamp window labels and drop items whose MD5 is in an id list
 * read from BehaviorFacade. The collected list, capped at three, goes to showChannelWindows with a
 * flag saying whether the other section supplied it.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.ChannelWindowResponse;
import com.qq.ac.android.clipboard.ClipboardUtil;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.library.manager.ChannelWindowManager;
import com.qq.ac.android.model.ChannelWindowModel;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.view.interfacev.IChannelWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChannelWindowPresenter extends BasePresenter {
    public ChannelWindowModel model;
    public IChannelWindow view;

    public ChannelWindowPresenter(IChannelWindow iChannelWindow) {
        this.view = iChannelWindow;
        this.model = new ChannelWindowModel();
    }

    /**
     * Returns true to skip the popup, and a stored last-show time later than the current time
     * always skips. Otherwise the popup is allowed when no not-show time is stored (0 or less) or
     * at least 604800 seconds, seven days, have passed since it. Example: a not-show time set
     * 86400 seconds ago gives 86400 < 604800, so this returns true.
     */
    public final boolean shouldSkipPopup() {
        long lastShowChannelTime = SharedPreferencesUtil.getLastShowChannelTime();
        long notShowChannelSelectedTime = SharedPreferencesUtil.getNotShowChannelSelectedTime();
        if (lastShowChannelTime > TimeUtil.getCurrentTime()) {
            return true;
        }
        if (notShowChannelSelectedTime <= 0 || TimeUtil.getCurrentSeconds() - notShowChannelSelectedTime >= 604800) {
            return false;
        }
        return true;
    }

    /**
     * Every add*Items method stamps the module id and window type onto each item in place. It then
     * appends the item to targetList unless the MD5 of its toString is already in shownMd5s. A
     * null shownMd5s turns that filter off, and a null or empty source adds nothing.
     */
    public final void addAllPopupItems(List shownMd5s, List<ChannelWindowResponse.ChannelDySubViewActionBase> targetList, ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> sourceItems, String moduleId) {
        if (sourceItems == null || sourceItems.isEmpty()) {
            return;
        }
        Iterator<ChannelWindowResponse.ChannelDySubViewActionBase> it = sourceItems.iterator();
        while (it.hasNext()) {
            ChannelWindowResponse.ChannelDySubViewActionBase next = it.next();
            next.setModuleId(moduleId);
            next.setWindowType("all_popup");
            if (shownMd5s == null || (shownMd5s != null && !shownMd5s.contains(Md5Utils.getStringMd5(next.toString())))) {
                targetList.add(next);
            }
        }
    }

    public final void addChannelPopupItems(List shownMd5s, List<ChannelWindowResponse.ChannelDySubViewActionBase> targetList, ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> sourceItems, String moduleId) {
        if (sourceItems == null || sourceItems.isEmpty()) {
            return;
        }
        Iterator<ChannelWindowResponse.ChannelDySubViewActionBase> it = sourceItems.iterator();
        while (it.hasNext()) {
            ChannelWindowResponse.ChannelDySubViewActionBase next = it.next();
            next.setModuleId(moduleId);
            next.setWindowType("channel_popup");
            if (shownMd5s == null || (shownMd5s != null && !shownMd5s.contains(Md5Utils.getStringMd5(next.toString())))) {
                targetList.add(next);
            }
        }
    }

    /**
     * The window type carries the command text, so a null command gives command_popup_null through
     * string concatenation.
     */
    public final void addCommandPopupItems(List shownMd5s, List<ChannelWindowResponse.ChannelDySubViewActionBase> targetList, ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> sourceItems, String moduleId, String command) {
        if (sourceItems != null && !sourceItems.isEmpty()) {
            Iterator<ChannelWindowResponse.ChannelDySubViewActionBase> it = sourceItems.iterator();
            while (it.hasNext()) {
                ChannelWindowResponse.ChannelDySubViewActionBase next = it.next();
                next.setModuleId(moduleId);
                next.setWindowType("command_popup_" + command);
                if (shownMd5s == null || (shownMd5s != null && !shownMd5s.contains(Md5Utils.getStringMd5(next.toString())))) {
                    targetList.add(next);
                }
            }
        }
    }

    /**
     * Returns false without touching targetList when ChannelWindowManager blocks the window. Returns
     * true only if at least one item was added.
     */
    public final boolean addOtherPopupItems(List shownMd5s, List<ChannelWindowResponse.ChannelDySubViewActionBase> targetList, ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> sourceItems, String moduleId) {
        // The block check runs before any stamping, so when it fails the source items keep their
        // previous module id and window type.
        if (!ChannelWindowManager.INSTANCE.shouldShowWindow()) {
            return false;
        }
        boolean added = false;
        if (sourceItems != null && !sourceItems.isEmpty()) {
            Iterator<ChannelWindowResponse.ChannelDySubViewActionBase> it = sourceItems.iterator();
            while (it.hasNext()) {
                ChannelWindowResponse.ChannelDySubViewActionBase next = it.next();
                next.setModuleId(moduleId);
                next.setWindowType("other_popup");
                if (shownMd5s == null || (shownMd5s != null && !shownMd5s.contains(Md5Utils.getStringMd5(next.toString())))) {
                    targetList.add(next);
                    // added stays false when shownMd5s filters out every item, which lets the
                    // caller go on to the all and gift sections.
                    added = true;
                }
            }
        }
        return added;
    }

    public final void addSpecialGiftItems(List shownMd5s, List<ChannelWindowResponse.ChannelDySubViewActionBase> targetList, ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> sourceItems, String moduleId) {
        if (sourceItems == null || sourceItems.isEmpty()) {
            return;
        }
        Iterator<ChannelWindowResponse.ChannelDySubViewActionBase> it = sourceItems.iterator();
        while (it.hasNext()) {
            ChannelWindowResponse.ChannelDySubViewActionBase next = it.next();
            next.setModuleId(moduleId);
            // comicId is null when the item has no action or the action has no params. It becomes
            // the second window type, and both stamps are set before the MD5 is taken from
            // toString.
            String comicId = (next.getAction() == null || next.getAction().getParams() == null) ? null : next.getAction().getParams().getComicId();
            next.setWindowType("special_gifts");
            next.setWindowType2(comicId);
            if (shownMd5s == null || (shownMd5s != null && !shownMd5s.contains(Md5Utils.getStringMd5(next.toString())))) {
                targetList.add(next);
            }
        }
    }

    public void loadChannelWindow() {
        // The stored-time gate runs before any request, so a skipped popup costs no network call.
        if (shouldSkipPopup()) {
            return;
        }
        addSubscribes(this.model.getChannelWindow().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChannelWindowResponse>() {
            @Override
            public void call(ChannelWindowResponse channelWindowResponse) {
                // A null, failed or empty response shows nothing and leaves the clipboard and
                // behaviour records untouched.
                if (channelWindowResponse == null || !channelWindowResponse.isSuccess() || channelWindowResponse.getData() == null
                        || channelWindowResponse.getData().isEmpty()) {
                    return;
                }
                if (!TextUtils.isEmpty(channelWindowResponse.getCommand())) {
                    ClipboardUtil.instance.clearClipboard();
                }
                // Old behaviour records are removed before either id list is read, so entries
                // pruned here no longer filter anything. Gift items are filtered against the type
                // 12 list, and all other sections against the type 11 list read below.
                BehaviorFacade.removeOldBehaviors();
                List shownGifts = BehaviorFacade.getType12UnionIds();

                ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> channelChildren = null;
                String channelModuleId = null;
                // Each of the five sections may be missing. Its children and module id then stay
                // null, and the matching add*Items call adds nothing.
                if (channelWindowResponse.getData().getChannelPopup() != null) {
                    channelChildren = channelWindowResponse.getData().getChannelPopup().getChildren();
                    channelModuleId = channelWindowResponse.getData().getChannelPopup().getModuleId();
                }
                ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> allChildren = null;
                String allModuleId = null;
                if (channelWindowResponse.getData().getAllPopup() != null) {
                    allChildren = channelWindowResponse.getData().getAllPopup().getChildren();
                    allModuleId = channelWindowResponse.getData().getAllPopup().getModuleId();
                }
                ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> giftChildren = null;
                String giftModuleId = null;
                if (channelWindowResponse.getData().getSpecialGifts() != null) {
                    giftChildren = channelWindowResponse.getData().getSpecialGifts().getChildren();
                    giftModuleId = channelWindowResponse.getData().getSpecialGifts().getModuleId();
                }
                ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> commandChildren = null;
                String commandModuleId = null;
                if (channelWindowResponse.getData().getCommandPopup() != null) {
                    commandChildren = channelWindowResponse.getData().getCommandPopup().getChildren();
                    commandModuleId = channelWindowResponse.getData().getCommandPopup().getModuleId();
                }
                ArrayList<ChannelWindowResponse.ChannelDySubViewActionBase> otherChildren = null;
                String otherModuleId = null;
                if (channelWindowResponse.getData().getOtherPopup() != null) {
                    otherChildren = channelWindowResponse.getData().getOtherPopup().getChildren();
                    otherModuleId = channelWindowResponse.getData().getOtherPopup().getModuleId();
                }

                List shownWindows = BehaviorFacade.getType11UnionIds();
                List items = new ArrayList<>();
                // Insertion order sets priority: command items first, then channel items. Because
                // the cap below keeps the first three, these win over later sections.
                ChannelWindowPresenter.this.addCommandPopupItems(shownWindows, items, commandChildren, commandModuleId,
                        channelWindowResponse.getCommand());
                ChannelWindowPresenter.this.addChannelPopupItems(shownWindows, items, channelChildren, channelModuleId);
                // other popups are only tried when nothing else was added
                boolean hasOther = false;
                if (items.isEmpty()) {
                    hasOther = ChannelWindowPresenter.this.addOtherPopupItems(shownWindows, items, otherChildren, otherModuleId);
                }
                // Example: command adds none and channel adds two, so items is not empty, other is
                // skipped and hasOther is false; all-popup and gift items are then appended after
                // the two. If instead items was empty and other added one, hasOther is true and
                // those two sections are skipped.
                if (!hasOther) {
                    ChannelWindowPresenter.this.addAllPopupItems(shownWindows, items, allChildren, allModuleId);
                    ChannelWindowPresenter.this.addSpecialGiftItems(shownGifts, items, giftChildren, giftModuleId);
                }
                // at most three windows are passed on
                if (items.size() > 3) {
                    // subList is a view backed by the full list rather than a copy. With five
                    // items, indices 0 to 2 are kept.
                    items = items.subList(0, 3);
                }
                if (!items.isEmpty()) {
                    // hasOther tells the view whether the list came from the other section. With
                    // an empty list the view is not called at all.
                    ChannelWindowPresenter.this.view.showChannelWindows(items, hasOther);
                }
            }
        }, defaultErrorAction()));
    }
}
