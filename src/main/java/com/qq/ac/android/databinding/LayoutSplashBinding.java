/*
 * Binds the splash layout: a ConstraintLayout root holding three TextViews, two ImageViews, a
 * FrameLayout and a Lottie animation view. Callers either inflate the layout through inflate,
 * which then delegates to bind, or pass an already inflated root straight to bind. bind looks up
 * each child by id and fails fast on the first one absent, so a constructed binding always holds
 * all seven children plus the root in final fields that are never reassigned.
 */
package com.qq.ac.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;

public final class LayoutSplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView adLogo;

    @NonNull
    public final LottieAnimationView btnGo;

    @NonNull
    public final ImageView relSplashBottom;

    @NonNull
    public final TextView skip;

    @NonNull
    public final FrameLayout splashContainer;

    @NonNull
    public final ImageView splashImage;

    @NonNull
    public final TextView wifiPreload;

    public LayoutSplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adLogo,
            @NonNull LottieAnimationView btnGo, @NonNull ImageView relSplashBottom,
            @NonNull TextView skip, @NonNull FrameLayout splashContainer,
            @NonNull ImageView splashImage, @NonNull TextView wifiPreload) {
        this.rootView = rootView;
        this.adLogo = adLogo;
        this.btnGo = btnGo;
        this.relSplashBottom = relSplashBottom;
        this.skip = skip;
        this.splashContainer = splashContainer;
        this.splashImage = splashImage;
        this.wifiPreload = wifiPreload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_splash, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, keeps root pointing at the splash layout while
            // still placing it under the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSplashBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the resource id that was just searched for; lookups run in field order, so only
        // the first missing view is reported.
        missingId: {
            id = R.id.ad_logo;
            TextView adLogo = (TextView) rootView.findViewById(id);
            if (adLogo == null) {
                break missingId;
            }

            id = R.id.btn_go;
            LottieAnimationView btnGo = (LottieAnimationView) rootView.findViewById(id);
            if (btnGo == null) {
                break missingId;
            }

            id = R.id.rel_splash_bottom;
            ImageView relSplashBottom = (ImageView) rootView.findViewById(id);
            if (relSplashBottom == null) {
                break missingId;
            }

            id = R.id.skip;
            TextView skip = (TextView) rootView.findViewById(id);
            if (skip == null) {
                break missingId;
            }

            id = R.id.splash_container;
            FrameLayout splashContainer = (FrameLayout) rootView.findViewById(id);
            if (splashContainer == null) {
                break missingId;
            }

            id = R.id.splash_image;
            ImageView splashImage = (ImageView) rootView.findViewById(id);
            if (splashImage == null) {
                break missingId;
            }

            id = R.id.wifi_preload;
            TextView wifiPreload = (TextView) rootView.findViewById(id);
            if (wifiPreload == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null views.
            return new LayoutSplashBinding((ConstraintLayout) rootView, adLogo, btnGo,
                    relSplashBottom, skip, splashContainer, splashImage, wifiPreload);
        }
        // Example: if the btn_go view is absent, the block exits with id equal to R.id.btn_go, and
        // the exception message ends with that id's full resource name as getResourceName reports
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
