/*
 * Hosts an AnchorRankView as the whole screen. It reads the tab and anchor id from the intent,
 * then configures and starts the view in onNewCreate. It refreshes the view on each resume after
 * the first.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.ac.android.view.activity.BaseActionBarActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnchorRankActivity extends BaseActionBarActivity {
    public static final String PAGE_ID = "ILiveRankPage";
    public AnchorRankView rankView;
    /**
     * True until the first onResume, which follows the initial load.
     */
    public boolean firstResume = true;

    static {
        // Creates the companion once at class load; the instance is not kept.
        new AnchorRankActivity.Companion(null);
    }

    /** Opens the rank page on its default tab for the given anchor. */
    public static Intent createIntent(Context context, String anchorId) {
        Intent intent = new Intent(context, AnchorRankActivity.class);
        intent.putExtra("RANK_ANCHOR_ID", anchorId);
        return intent;
    }

    @Override
    public String getReportPageId() {
        return PAGE_ID;
    }

    public final void initView() {
        // createIntent sets no RANK_TAB_KEY, so its pages open on the tab given by
        // AnchorRankView.COIN_TYPE as a string.
        String tab = this.getIntent().getStringExtra("RANK_TAB_KEY");
        if(tab == null) {
            tab = String.valueOf(AnchorRankView.COIN_TYPE);
        }

        // A missing anchor id becomes an empty string rather than null.
        String id = this.getIntent().getStringExtra("RANK_ANCHOR_ID");
        if(id == null) {
            id = "";
        }

        this.rankView = new AnchorRankView(this);
        AnchorRankView view = this.rankView;
        if(view != null) {
            view.setData(tab, id);
        }

        view = this.rankView;
        if(view != null) {
            view.setPageId(PAGE_ID);
        }

        view = this.rankView;
        if(view != null) {
            view.startLoad();
        }

        this.setContentView(this.rankView);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        this.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes right after startLoad in initView, so only later resumes reload
        // the ranking.
        if(!this.firstResume) {
            AnchorRankView view = this.rankView;
            if(view != null) {
                view.refresh();
            }
        } else {
            this.firstResume = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
