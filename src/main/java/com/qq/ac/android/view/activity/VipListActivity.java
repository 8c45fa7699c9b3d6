/*
 * Shows VIP comics in a list built in code under a title bar that closes the page. onNewCreate
 * builds the layout and creates the adapter with the title height and a cover click handler that
 * opens the comic's detail page. It then calls loadComics, which fetches one page of up to 60
 * comics of the home category "vip" on an IO thread. The result or failure is handed to the
 * adapter on the main thread. The subscription is released in onDestroy.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.adapter.VipListAdapter;
import com.qq.ac.android.bean.httpresponse.MoreComicListResponse;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.model.ComicMoreListModel;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.CustomListView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The comics free to read for VIP members (the home category "vip"), three covers per row; a
 * cover opens its comic.
 */
public final class VipListActivity extends BaseActionBarActivity {
    private static final int LIST_COUNT = 60;
    public CustomListView listView;
    public VipListAdapter adapter;
    public Subscription subscription;

    public interface OnCoverClickListener {
        void onCoverClick(String title, String comicId);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("会员专区");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Title height in pixels; it is also passed to the adapter.
        int titleHeight = ScreenUtils.dpToPxWithContext(this, 48);
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        listView = new CustomListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        adapter = new VipListAdapter(this, titleHeight, new OnCoverClickListener() {
            @Override
            public void onCoverClick(String title, String comicId) {
                // Only the comic id is passed on, with 0; the title argument of the callback is
                // not used here.
                UIHelper.openComicDetail(VipListActivity.this, comicId, 0);
            }
        });
        listView.setAdapter(adapter);
        loadComics();
    }

    public void loadComics() {
        // Adapter state 0 is set before the request. Failure sets 2, and success sets 3 by writing
        // the field directly before the comics are handed over.
        adapter.setState(0);
        // Requests page 1 with LIST_COUNT items; the request runs on Schedulers.io() and the
        // callbacks on the main thread, where the adapter can be touched.
        subscription = new ComicMoreListModel().getHomeComicListMore("vip", 1, LIST_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MoreComicListResponse>() {
                    @Override
                    public void call(MoreComicListResponse response) {
                        adapter.state = 3;
                        adapter.setComics(response.getData().list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        adapter.setState(2);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The subscription is null if loadComics was never reached; unsubscribing stops callbacks
        // into the destroyed page's adapter.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public String getReportPageId() {
        return "VipPage";
    }
}
