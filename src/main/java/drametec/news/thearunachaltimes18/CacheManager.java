package drametec.news.thearunachaltimes18;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Keeps what the screens scraped, as Gson text in a DiskCache, so that they can show it offline.
 */
public class CacheManager {
    private final DiskCache diskCache;
    private final Gson gson = new Gson();

    private CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public static CacheManager getInstance(DiskCache diskCache) {
        return new CacheManager(diskCache);
    }

    public void put(String key, Object value) {
        try {
            diskCache.put(key, gson.toJson(value));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a key that was never stored.
     */
    public <T> T get(String key, Class<T> type, Type typeOfT) {
        try {
            String json = diskCache.get(key);
            if (json == null) {
                return null;
            }
            return type.cast(gson.fromJson(json, typeOfT));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
