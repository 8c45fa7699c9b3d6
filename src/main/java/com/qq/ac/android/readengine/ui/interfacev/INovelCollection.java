package com.qq.ac.android.readengine.ui.interfacev;

/**
 * Marks a page that shows the user's novel collection; it asks nothing of the page.
 */
public interface INovelCollection {
}
