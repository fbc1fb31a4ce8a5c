package drametec.news.thearunachaltimes18;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Text entries on disk under a folder, kept by DiskLruCache within maxSize bytes. Every screen
 * opens its own DiskCache on the same folder, so all of them share one DiskLruCache per folder,
 * and each sees what the others store.
 */
public class DiskCache {
    private static final Map<String, DiskLruCache> opened = new HashMap<String, DiskLruCache>();
    private final DiskLruCache diskLruCache;

    public DiskCache(File dir, int appVersion, long maxSize) throws IOException {
        synchronized (opened) {
            String path = dir.getAbsolutePath();
            DiskLruCache cache = opened.get(path);
            if (cache == null || cache.isClosed()) {
                cache = DiskLruCache.open(dir, appVersion, 1, maxSize);
                opened.put(path, cache);
            }
            diskLruCache = cache;
        }
    }

    // DiskLruCache takes only short [a-z0-9_-] keys, and ours are URLs plus a suffix
    private static String diskKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = diskLruCache.get(diskKey(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return snapshot.getString(0);
        } finally {
            snapshot.close();
        }
    }

    public void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = diskLruCache.edit(diskKey(key));
        // null while another writer holds the entry: that writer's value stands
        if (editor == null) {
            return;
        }
        editor.set(0, value);
        editor.commit();
        diskLruCache.flush();
    }
}
