package com.qq.ac.android.view;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list back to its top, given the first visible position: from far down it first jumps
 * near the top so the smooth scroll that follows stays short.
 */
public class GoTopTask extends AsyncTask<Integer, Void, Integer> {
    private static final int JUMP_LIMIT = 10;
    private final RecyclerView recyclerView;

    public GoTopTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected Integer doInBackground(Integer... positions) {
        return positions.length > 0 && positions[0] != null ? positions[0] : 0;
    }

    @Override
    protected void onPostExecute(Integer first) {
        if (recyclerView == null) {
            return;
        }
        if (first > JUMP_LIMIT) {
            recyclerView.scrollToPosition(JUMP_LIMIT);
        }
        recyclerView.smoothScrollToPosition(0);
    }
}
