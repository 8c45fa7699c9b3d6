/*
 * Serializable holder for the tags chosen while drafting a post. The list field is final, so
 * callers change the selection by mutating the list the getter returns.
 */
package com.qq.ac.android.community.publish.data;

import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail;

import java.io.Serializable;
import java.util.ArrayList;

public final class PostTagDraft implements Serializable {
    private static final long serialVersionUID = -427152174705723081L;

    public static final Companion Companion = new Companion();

    private final ArrayList<TagDetail> selectTagList = new ArrayList<>();

    public final ArrayList<TagDetail> getSelectTagList() {
        return selectTagList;
    }

    public static final class Companion {
        private Companion() {}
    }
}
