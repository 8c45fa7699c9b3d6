/*
 * Lets the user long-press and drag items of a RecyclerView into a new order while some positions
 * stay fixed. A touch listener records which child the finger went down on. isLongPressDragEnabled
 * uses that record to refuse drags that start on a fixed position, and onMove swaps two items only
 * when neither end is fixed. Fixed positions, edit mode and moves all go through the adapter when
 * it implements IAdapter; with any other adapter nothing can be dragged. The dragged item is
 * scaled up while it moves and restored when the drag ends.
 */
package com.qq.ac.android.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.view.HomeTagItemView;

import java.util.ArrayList;
import java.util.List;

public class DragItemCallback extends  ItemTouchHelper.Callback {

    /**
     * 最近一次被点击的子View
     */
    public View pressedView;
    public RecyclerView recyclerView;
    /**
     * Kept because ItemTouchHelper passes no view holder when the drag ends, so this is the one
     * that gets scaled back.
     */
    public RecyclerView.ViewHolder selectedViewHolder;

    public DragItemCallback(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
//返回false，不消费长按事件
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only observes touches; returning false leaves them to the children and to
                // ItemTouchHelper.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
//当一个手指按下时，才记录pressedView
//第二个手指按下时，pressedView保持为第一个手指最后按到的子View
//直到手指抬起pressedView才清空
                        pressedView = rv.findChildViewUnder(e.getX(), e.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        pressedView = null;
                        break;
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept){
            }

        });

    }

    public final int getPressedPosition() {
        return recyclerView.getChildAdapterPosition(pressedView);
    }

    /**
     * Positions the adapter reports as selected are treated as fixed; an empty list means every
     * position can move.
     */
    public final List<Integer> getFixedPositions() {
        if (recyclerView.getAdapter() instanceof IAdapter) {
            return ((IAdapter) recyclerView.getAdapter()).getSelectedPositions();
        }

        return new ArrayList<>();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
//不支持滑动
        return false;
    }

    /**
     * Besides answering, this puts the adapter into edit mode unless all items are selected. It
     * also dims unselected tag views to 40% opacity with their edit icon hidden, while selected
     * ones stay fully opaque with the icon shown.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        if (recyclerView.getAdapter() instanceof IAdapter) {

            if (!((IAdapter) recyclerView.getAdapter()).isAllSelected()) {
                ((IAdapter) recyclerView.getAdapter()).setEditMode(true);
            }

            for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
                View v = recyclerView.getLayoutManager().getChildAt(i);
                if (v instanceof HomeTagItemView) {
                    boolean isSelected = ((HomeTagItemView) v).isTagSelected();
                    if (!isSelected) {
                        v.setAlpha(0.4f);
                        ((HomeTagItemView) v).setEdiableIconVisibility(View.GONE);

                    } else {
                        v.setAlpha(1f);
                        ((HomeTagItemView) v).setEdiableIconVisibility(View.VISIBLE);
                    }
                }
            }

//返回true表示可以长按拖动
            return getFixedPositions().contains(getPressedPosition()) ? false : true;
        } else {
//除此之外一律不允许拖动
            return false;
        }
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows dragging in all four directions; swipe flags are 0, matching
        // isItemViewSwipeEnabled.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof IAdapter) {
            IAdapter itemTouchAdapter = (IAdapter) adapter;
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();

            List<Integer> fixedPositions = getFixedPositions();
            if (fixedPositions.contains(from) || fixedPositions.contains(to)) {
//位置不能交换
            } else {
//位置可以交换
                itemTouchAdapter.moveItem(from, to);
                adapter.notifyItemMoved(from, to);
            }
        }

        return false;
    }

    /**
     * 选中状态变化时调用，拖拽中放大，结束后还原
     *
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

          if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setScaleX(1.1f);
                viewHolder.itemView.setScaleY(1.1f);
              selectedViewHolder = viewHolder;
          } else if (selectedViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
              selectedViewHolder.itemView.setScaleX(1.0f);
              selectedViewHolder.itemView.setScaleY(1.0f);
          }
    }

}
