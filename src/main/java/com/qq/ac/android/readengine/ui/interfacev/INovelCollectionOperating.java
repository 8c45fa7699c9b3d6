/*
 * Collection callbacks where only the exceed-limit one must be implemented: the four success and
 * failure callbacks default to the matching DefaultImpls static method, which does nothing, so an
 * implementer overrides only those it needs.
 */
package com.qq.ac.android.readengine.ui.interfacev;

public interface INovelCollectionOperating {
    // Default (empty) implementations of the collection callbacks.
    final class DefaultImpls {
        public static void onAddCollectionSuccess(INovelCollectionOperating $this, String str) {
        }

        public static void onAddCollectionFailed(INovelCollectionOperating $this, String str) {
        }

        public static void onDeleteCollectionSuccess(INovelCollectionOperating $this, String str) {
        }

        public static void onDeleteCollectionFailed(INovelCollectionOperating $this, String str) {
        }
    }

    default void onAddCollectionSuccess(String str) {
        DefaultImpls.onAddCollectionSuccess(this, str);
    }

    default void onAddCollectionFailed(String str) {
        DefaultImpls.onAddCollectionFailed(this, str);
    }

    default void onDeleteCollectionSuccess(String str) {
        DefaultImpls.onDeleteCollectionSuccess(this, str);
    }

    default void onDeleteCollectionFailed(String str) {
        DefaultImpls.onDeleteCollectionFailed(this, str);
    }

    /**
     * Abstract, so every implementer must handle hitting the collection limit.
     */
    void onCollectionExceedLimit(String str);
}
