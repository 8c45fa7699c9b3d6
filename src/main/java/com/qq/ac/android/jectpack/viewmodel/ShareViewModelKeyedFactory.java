/*
 * Hands out shared ViewModels that are grouped by a key, with one factory for each key kept in a
 * static pool. Each model it registers is stamped with the factory's key and id and gets a
 * callback that removes it from the factory's model cache once its last reference is released. The
 * pool can clear every factory's cache and then forget all factories.
 */
package com.qq.ac.android.jectpack.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

public final class ShareViewModelKeyedFactory extends ShareViewModelFactory {
    public static final Companion Companion = new Companion();
    public final String key;
    public final String id;
    /**
     * Process-wide map from key to factory, reached directly or through Companion.getPool.
     */
    public static final Pool pool = new Pool();

    public static final class Pool {
        public final HashMap<String, ShareViewModelKeyedFactory> factoryMap = new HashMap<>();

        /**
         * 清理所有工厂缓存的ViewModel并清空工厂
         */
        public final void releaseAll() {
            // Clears each factory's cached models before the map itself is emptied, so no dropped
            // factory keeps models.
            for (ShareViewModelKeyedFactory factory : factoryMap.values()) {
                ShareViewModelKeyedFactory.clearFactory(factory);
            }
            factoryMap.clear();
        }

        public final ShareViewModelKeyedFactory forKey(String key) {
            // A factory created this way has an empty id.
            return getOrCreate(key, "");
        }

        /**
         * The id is used only when the key is first seen; a later call with the same key and
         * another id returns the existing factory, which keeps its first id.
         */
        public final ShareViewModelKeyedFactory getOrCreate(String key, String id) {
            ShareViewModelKeyedFactory factory;
            if ((factory = factoryMap.get(key)) == null) {
                factory = new ShareViewModelKeyedFactory(key, id);
                factoryMap.put(key, factory);
            }
            return factory;
        }
    }

    //清理工厂缓存的ShareViewModel
    public static final void clearFactory(ShareViewModelKeyedFactory factory) {
        factory.clearAll();
    }

    //清理当前所有ShareViewModel
    public final void clearAll() {
        // Empties the model cache inherited from ShareViewModelFactory; it calls no model's
        // releaseRef.
        getModelCache().clear();
    }

    @Override
    public <T extends ViewModel> void registerRemoval(Class<T> modelClass, ShareViewModel shareViewModel) {
        // Once the model's count reaches zero, its class is removed from the cache, so the next
        // request for that class builds a new model.
        shareViewModel.setClearedCallback(new Runnable() {
            @Override
            public void run() {
                getModelCache().remove(modelClass);
            }
        });
        // Stamps the model with this factory's key and id so it can be traced back to its group.
        shareViewModel.setKey(key);
        shareViewModel.setId(id);
    }

    public ShareViewModelKeyedFactory(String key, String id) {
        this.key = key;
        this.id = id;
    }

    private ShareViewModelKeyedFactory() {
        this("");
    }

    public ShareViewModelKeyedFactory(String key) {
        this(key, "");
    }

    public static final class Companion  {
        public final ShareViewModelKeyedFactory.Pool getPool() {
            return ShareViewModelKeyedFactory.pool;
        }

        private Companion() {}
    }
}
