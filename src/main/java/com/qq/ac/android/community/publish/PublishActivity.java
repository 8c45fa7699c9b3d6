/*
 * Hosts the publish flow. It builds a view model from the launching intent's extras, then runs the
 * screens through a navigation graph that gets the same extras as its start arguments.
 */
package com.qq.ac.android.community.publish;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.qq.ac.android.R;
import com.qq.ac.android.community.publish.viewmodel.PublishViewModel;
import com.qq.ac.android.community.publish.viewmodel.PublishViewModelFactory;
import com.qq.ac.android.view.activity.BaseTouchHideKeyBoardActivity;

public final class PublishActivity extends BaseTouchHideKeyBoardActivity {

    static {
        new Companion();
    }

    public NavController navController;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish);
        Intent intent = getIntent();
        // Extras are null when the activity is started without any. An empty Bundle keeps the
        // factory and the graph from receiving null.
        Bundle argument = intent.getExtras();
        if (argument == null) {
            argument = new Bundle();
        }
        // Scoping to this activity means later requests for PublishViewModel against this activity
        // return this same instance. The local variable is not used again here.
        final PublishViewModel publishViewModel = new ViewModelProvider(this, new PublishViewModelFactory(argument)).get(PublishViewModel.class);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavGraph inflate = navController.getNavInflater().inflate(R.navigation.nav_graph_publish);
        // Passing the argument bundle to setGraph hands the extras to the graph's start
        // destination.
        navController.setGraph(inflate, argument);
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    public static final class Companion {
        private Companion() {}
    }
}
