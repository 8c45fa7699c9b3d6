package com.qq.ac.android.readengine.ui.interfacev;

/**
 * Collection callbacks; each receives a string argument.
 */
public interface INovelCollectionOperating {
    // Default (empty) implementations of the collection callbacks.
    final class DefaultImpls {
        /**
         * Static no-op bodies that take the receiver as $this, for implementers with nothing to do
         * on that event.
         */
        public static void onAddCollectionSuccess(INovelCollectionOperating $this, String str) {
        }

        public static void onAddCollectionFailed(INovelCollectionOperating $this, String str) {
        }

        public static void onDeleteCollectionSuccess(INovelCollectionOperating $this, String str) {
        }

        public static void onDeleteCollectionFailed(INovelCollectionOperating $this, String str) {
        }
    }

    void onAddCollectionSuccess(String str);

    void onAddCollectionFailed(String str);

    void onDeleteCollectionSuccess(String str);

    void onDeleteCollectionFailed(String str);

    /**
     * Has no counterpart in DefaultImpls, so every implementer must supply its own body.
     */
    void onCollectionStateChanged(String str);
}
