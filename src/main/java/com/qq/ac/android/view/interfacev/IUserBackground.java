/*
 * User background callbacks whose four defaults do nothing, so an implementer need override only
 * the states it shows. The nested DefaultImpls holds static counterparts that take the instance as
 * their first argument.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.UserBackgroundResponse;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

public interface IUserBackground {

    default void showBackgroundLoading() {
    }

    /**
     * This default ignores data without checking it, whereas the static counterpart throws when
     * data is null.
     */
    default void showUserBackground(UserBackgroundResponse data) {
    }

    default void showBackgroundEmpty() {
    }

    default void showBackgroundError() {
    }

    @Metadata
    public static final class DefaultImpls {
        public static void defaultShowBackgroundLoading(IUserBackground background) {
        }

        public static void defaultShowUserBackground(IUserBackground background, UserBackgroundResponse data) {
            // Passes data to Intrinsics.checkNotNullParameter under the name "data".
            Intrinsics.checkNotNullParameter(data, "data");
        }

        public static void defaultShowBackgroundEmpty(IUserBackground background) {
        }

        public static void defaultShowBackgroundError(IUserBackground background) {
        }
    }
}
