/*
 * Tells RecyclerView's DiffUtil when two live list rows are the same entry and when an anchor row
 * needs rebinding. Identity is plain equals on the items, and DiffUtil asks for content equality
 * only on pairs that pass that test. Anchor rows match only when every displayed field of their
 * view data, and their action, agree. The fields are compared in a fixed chain that stops at the
 * first difference.
 */
package com.qq.ac.android.community.live.data;

import androidx.recyclerview.widget.DiffUtil;

import com.qq.ac.android.view.dynamicview.bean.SubViewData;

import java.util.Objects;

public final class LiveItemCallback extends DiffUtil.ItemCallback<Object> {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // 非主播项之间视为内容相同
        boolean contentsTheSame = true;
        // A pair where only one side is a LiveAnchor also skips this block and counts as
        // unchanged.
        if(oldItem instanceof LiveAnchor && newItem instanceof LiveAnchor) {
            // The view data may be missing on either side. A missing view reads each field as
            // null, so two anchors that both lack view data compare equal. getAnchorViewAction()
            // itself must not return null.
            SubViewData view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
            String oldDescription = view != null?view.getDescription():null;
            view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
            if(Objects.equals(oldDescription, view != null?view.getDescription():null)) {
                view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                String oldValue = view != null?view.getTag():null;
                view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                if(Objects.equals(oldValue, view != null?view.getTag():null)) {
                    view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                    oldValue = view != null?view.getPic():null;
                    view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                    if(Objects.equals(oldValue, view != null?view.getPic():null)) {
                        view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                        oldValue = view != null?view.getTitle():null;
                        view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                        if(Objects.equals(oldValue, view != null?view.getTitle():null)) {
                            view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                            oldValue = view != null?view.getTip():null;
                            view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                            // Actions are compared with their own equals, so two anchors match
                            // here only if that equals treats their actions as equal.
                            if(Objects.equals(oldValue, view != null?view.getTip():null)
                                    && Objects.equals(((LiveAnchor)oldItem).getAnchorViewAction().getAction(),
                                    ((LiveAnchor)newItem).getAnchorViewAction().getAction())) {
                                view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                                // The pk state is boxed so that a missing view can be null. For
                                // example, an old view that is missing and a new pkState of 0 give
                                // null versus 0, which counts as a difference.
                                Integer oldState;
                                if(view != null) {
                                    oldState = Integer.valueOf(view.getPkState());
                                } else {
                                    oldState = null;
                                }

                                view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                                Object newState;
                                if(view != null) {
                                    newState = Integer.valueOf(view.getPkState());
                                } else {
                                    newState = null;
                                }

                                // The top state is compared the same way, reusing the same two
                                // variables.
                                if(Objects.equals(oldState, newState)) {
                                    view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                                    if(view != null) {
                                        oldState = view.getTopState();
                                    } else {
                                        oldState = null;
                                    }

                                    view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                                    if(view != null) {
                                        newState = view.getTopState();
                                    } else {
                                        newState = null;
                                    }

                                    if(Objects.equals(oldState, newState)) {
                                        view = ((LiveAnchor)oldItem).getAnchorViewAction().getView();
                                        String oldDecoration;
                                        if(view != null) {
                                            oldDecoration = view.getDecoration();
                                        } else {
                                            oldDecoration = null;
                                        }

                                        view = ((LiveAnchor)newItem).getAnchorViewAction().getView();
                                        String newDecoration;
                                        if(view != null) {
                                            newDecoration = view.getDecoration();
                                        } else {
                                            newDecoration = null;
                                        }

                                        if(Objects.equals(oldDecoration, newDecoration)) {
                                            // Reached only when all nine compared values agree:
                                            // description, tag, pic, title, tip, action, pk state,
                                            // top state and decoration.
                                            return contentsTheSame;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any mismatch in the chain falls through to here, so the anchor row is rebound.
            contentsTheSame = false;
        }

        return contentsTheSame;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Items are the same entry only when equals holds. Two null items count as the same, and a
        // single null never matches.
        return Objects.equals(oldItem, newItem);
    }

}
