/*
 * Shows one web page under a title bar, with both the page and the title taken from intent extras.
 * Tapping the title closes the page, back first walks the WebView's history, and the WebView is
 * destroyed with the activity.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.utils.ScreenUtils;

/**
 * A plain web page (such as the user agreement) with a title bar and no hybrid bridge: it shows
 * STR_MSG_EVENT_URL under the title STR_MSG_EVENT_TITLE.
 */
public final class WebSimpleActivity extends BaseActionBarActivity {
    public WebView webView;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("STR_MSG_EVENT_TITLE"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxWithContext(this, 48));
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra("STR_MSG_EVENT_URL");
        // Without the URL extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and leaves the activity only when no history
        // remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy() so the WebView's resources are released with the
            // page.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getReportPageId() {
        return "UserAgreePage";
    }
}
