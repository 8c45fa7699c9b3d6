// Stand-in for the short-video SDK's draft box: drafts are kept per process by tag; no recording ever makes one here.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PLDraftBox {
    private static final PLDraftBox INSTANCE = new PLDraftBox();
    private final Map<String, PLDraft> drafts = new HashMap<>();

    public static PLDraftBox getInstance(Context context) { return INSTANCE; }
    public PLDraft getDraftByTag(String tag) { return drafts.get(tag); }
}
