/*
 * Activity hosting the tag search navigation graph. It inflates its layout, attaches
 * nav_graph_tag_search to the nav host fragment with empty start arguments, and paints the window
 * background white.
 */
package com.qq.ac.android.community.search;

import android.os.Bundle;
import android.view.Window;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.qq.ac.android.R;
import com.qq.ac.android.view.activity.BaseTouchHideKeyBoardActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TagSearchActivity extends BaseTouchHideKeyBoardActivity {

    public NavController navController;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // The layout must be set before findNavController, which looks up nav_host_fragment among
        // this activity's views.
        setContentView(R.layout.activity_tag_search);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavGraph navGraph = navController.getNavInflater()
                .inflate(R.navigation.nav_graph_tag_search);
        Bundle bundle = new Bundle();
        navController.setGraph(navGraph, bundle);
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window , "window");
        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    public String getReportPageId() {
        // This screen reports an empty page id.
        return "";
    }
}
