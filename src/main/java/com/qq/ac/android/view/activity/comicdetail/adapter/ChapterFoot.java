package com.qq.ac.android.view.activity.comicdetail.adapter;

/**
 * The foot of an expanded volume in the segmented chapter list; it carries no data of its own,
 * its row holds the collapse button.
 */
public final class ChapterFoot {
}
