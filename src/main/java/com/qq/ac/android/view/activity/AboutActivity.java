/*
 * Runs the About screen: it shows the app version, opens the user agreement and privacy pages, and
 * hides a debug entry behind repeated taps on the logo. onNewCreate inflates the layout, binds the
 * view fields through ButterKnife and registers the activity as click listener of four views, so
 * every tap reaches onClick and is dispatched by view id. clickCount and clickThreshold are the
 * only state, and the debug screen opens only when its class can be loaded.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.view.activity.debug.DebugActivity;

public final class AboutActivity extends BaseActionBarActivity implements View.OnClickListener {
    @BindView(R.id.actionBarBack)
    public LinearLayout actionBarBack;
    @BindView(R.id.logo)
    public ImageView logo;
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.userProtocol)
    public RelativeLayout userProtocol;
    @BindView(R.id.privacyPolicy)
    public RelativeLayout privacyPolicy;
    /**
     * Logo taps needed to open the debug screen; onNewCreate sets it to 6 again on each creation.
     */
    public int clickThreshold = 6;
    /**
     * Logo taps counted since creation or since the debug screen was last opened.
     */
    public int clickCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarBack:
                finish();
                break;
            case R.id.logo:
                clickCount++;
                // The test is for equality, so with a threshold of 6, taps one to five do nothing,
                // the sixth opens DebugActivity and resets the count, and the twelfth opens it
                // again.
                if (clickCount == clickThreshold && isDebugActivityAvailable()) {
                    // 展示debug入口
                    UIHelper.startActivity(getActivity(), new Intent(getActivity(), DebugActivity.class));
                    clickCount = 0;
                }
                break;
            case R.id.userProtocol:
                UIHelper.openUserAgreement(this);
                break;
            case R.id.privacyPolicy:
                UIHelper.openPrivacyPage(this);
                break;
            default:
                break;
        }
    }

    /**
     * A missing or unloadable class surfaces here as ClassNotFoundException or an Error, such as
     * NoClassDefFoundError, and is reported as unavailable.
     */
    public final boolean isDebugActivityAvailable() {
        try {
            // Class.forName loads and initializes the class, so a class that cannot be loaded
            // fails here rather than when the activity is started.
            Class.forName(DebugActivity.class.getName());
            return true;
        } catch (Error | ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onNewCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and the listener calls below need the fields already set.
        ButterKnife.bind(this);
        actionBarBack.setOnClickListener(this);
        logo.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

        // The version label shows the version name reported by the DeviceManager singleton.
        version.setText(DeviceManager.getInstance().getVersionName());

        clickThreshold = 6;
    }

    @Override
    public String getReportPageId() {
        return "AboutPage";
    }
}
