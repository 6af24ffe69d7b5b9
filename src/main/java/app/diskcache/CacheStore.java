/*
 * Stores HTTP cache entries by key. EMPTY is a no-op store: lookups always miss, and every put
 * reports success without keeping anything.
 */
package app.diskcache;

import com.yanzhenjie.kalle.simple.cache.Cache;

public interface CacheStore {

    CacheStore EMPTY = new CacheStore() {

        @Override
        public final Cache getCache(String key) {
            return null;
        }

        @Override
        public final boolean putCache(String key, Cache cache) {
            return true;
        }
    };

    Cache getCache(String key);

    boolean putCache(String key, Cache cache);
}
