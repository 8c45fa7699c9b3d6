/*
 * Shows a static authentication page: onNewCreate inflates the layout, sets the action bar title
 * from a string resource and makes the back button close the activity.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

public class AuthenticationActivity extends BaseActionBarActivity {

    @Override
    public void onNewCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication);
        // Views are looked up only after setContentView; a missing id leaves null here and the
        // calls below fail.
        TextView titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        titleText.setText(R.string.title_authentication);
        LinearLayout backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getReportPageId() {
        return "AuthPage";
    }
}
