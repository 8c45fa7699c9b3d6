/*
 * Wraps one non-null title string with a getter and value equality on that string.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewSetTitle {
    public String title;

    public WebViewSetTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof WebViewSetTitle && Intrinsics.areEqual(this.title, ((WebViewSetTitle) obj).title);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String text = this.title;
        // The hash is just the title's hash, so equal titles hash alike; the null branch is
        // reached only if the public field is later set to null.
        return 0 + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "WebViewSetTitle(title=" + this.title + ")";
    }
}
