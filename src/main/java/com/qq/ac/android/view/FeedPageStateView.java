/*
 * An overlay for a feed that shows either a looping loading animation or an error panel, inflated
 * from layout_feed_page_state. showLoading and showError both call hideAll first, which hides both
 * panels and the view itself. They then make the view and their own panel visible, and show or
 * hide contentView according to feedVisible. Clicks on the retry and net-detect buttons go to the
 * PageStateClickListener set through setPageStateClickListener. The net-detect button also opens
 * NetDetectActivity itself.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.view.activity.NetDetectActivity;

/**
 * 主要服务于Feed界面
 */
public final class FeedPageStateView extends RelativeLayout implements View.OnClickListener{
    public final int stateLoading = 1;
    public final int stateError = 2;
    public View loadingLayout;
    /**
     * Lottie view in the loading panel, played by showLoading and cancelled by hideLoadingLayout.
     */
    public LottieAnimationView maokgIV;
    public View errorLayout;
    public TextView networkErrorTips;
    public View retryButton;
    /**
     * May be null; onClick checks it before each callback.
     */
    public PageStateClickListener clickListener;
    public TextView netDetectButton;
    /**
     * Feed view whose visibility follows feedVisible; when null, the feedVisible argument has no
     * effect.
     */
    public View contentView;

    /**
     * Both constructors inflate and bind the same way, so a change to one must be made in the
     * other. Inflating with this as root attaches the layout's children here, and views missing
     * from the layout come back null, hence the null checks.
     */
    public FeedPageStateView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_page_state, this);
        loadingLayout = findViewById(R.id.loading_layout);
        maokgIV = (LottieAnimationView) findViewById(R.id.loading_lottie);
        errorLayout = findViewById(R.id.lin_error);
        networkErrorTips = (TextView) findViewById(R.id.tv_network_error_tips);

        retryButton = findViewById(R.id.retry_button);
        netDetectButton = (TextView) findViewById(R.id.test_netdetect);

        // Only these two buttons are registered here, so the R.id.back branch in onClick runs only
        // for a view registered elsewhere.
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
        if (netDetectButton != null) {
            netDetectButton.setOnClickListener(this);
        }
    }

    public FeedPageStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_page_state, this);
        loadingLayout = findViewById(R.id.loading_layout);
        maokgIV = (LottieAnimationView) findViewById(R.id.loading_lottie);
        errorLayout = findViewById(R.id.lin_error);
        networkErrorTips = (TextView) findViewById(R.id.tv_network_error_tips);

        retryButton = findViewById(R.id.retry_button);
        netDetectButton = (TextView) findViewById(R.id.test_netdetect);

        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
        if (netDetectButton != null) {
            netDetectButton.setOnClickListener(this);
        }

    }

    /**
     * Hides both panels, stops the loading animation and sets the whole view GONE; the show
     * methods rely on this reset.
     */
    public final void hideAll() {
        hideLoadingLayout();
        hideErrorLayout();
        setVisibility(GONE);
    }

    public final void hideErrorLayout() {
        if (errorLayout != null) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The animation is cancelled only when loadingLayout exists.
     */
    public final void hideLoadingLayout() {
        if (loadingLayout != null) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (maokgIV != null) {
                maokgIV.cancelAnimation();
            }
        }
    }

    /**
     * A null or empty errorTips falls back to the feed_net_error string.
     */
    public final void showError(boolean feedVisible, String errorTips) {
        hideAll();
        setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(errorTips)) {
            if (networkErrorTips != null) {
                networkErrorTips.setText(this.getContext().getText(R.string.feed_net_error));
            }
        } else {
            if (networkErrorTips != null) {
                networkErrorTips.setText(errorTips);
            }
        }

        if (contentView != null) {
            // A true feedVisible keeps the feed showing beside the error panel.
            contentView.setVisibility(feedVisible? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Hides any error panel through hideAll, then shows the loading panel and starts its
     * animation.
     */
    public final void showLoading(boolean feedVisible) {
        hideAll();
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setVisibility(feedVisible? View.VISIBLE: View.GONE);
        }
        if (maokgIV != null) {
            maokgIV.playAnimation();
        }

    }

    /**
     * A null view or unknown id does nothing; ids are compared one by one against the three
     * handled buttons.
     */
    @Override
    public void onClick(View v) {
        Integer id = null;
        if (v != null) {
            id = v.getId();
        }
        if (id == null) {
            return;
        }

        if (id == R.id.back) {
            if (clickListener != null) {
                clickListener.onBackClick();
            }
        } else if (id == R.id.retry_button) {
            if (clickListener != null) {
                clickListener.onRetryClick();
            }
        } else if (id == R.id.test_netdetect) {
            // The activity starts before the listener is told, and it starts even with no listener
            // set.
            UIHelper.startActivityClass(this.getContext(), NetDetectActivity.class);
            if (clickListener != null) {
                clickListener.onNetDetectClick();
            }
        }
    }

    public final void setPageStateClickListener(PageStateClickListener listener) {
        this.clickListener = listener;
    }

    public interface PageStateClickListener {
        void onBackClick();
        void onRetryClick();
        void onNetDetectClick();

        /**
         * Static no-op helpers that take the listener as $this; nothing in this class calls them.
         */
        final class DefaultImpls {
            public static void onBackClick2(PageStateClickListener $this) {
            }

            public static void onRetryClick(PageStateClickListener $this) {
            }

            public static void onNetDetectClick(PageStateClickListener $this) {
            }
        }
    }
}
