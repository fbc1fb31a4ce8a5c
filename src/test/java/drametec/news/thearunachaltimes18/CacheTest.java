/*
 * Plain JUnit tests of CacheManager over DiskCache in a temporary folder. Two managers opened on
 * one folder share a single DiskLruCache through DiskCache's static map, so each reads what the
 * other wrote. Keys are URLs plus a suffix, which DiskCache hashes into valid entry names, and a
 * key never stored reads as null.
 */
package drametec.news.thearunachaltimes18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Type stringType = new TypeToken<String>() {
    }.getType();
    private final Type arrayType = new TypeToken<String[]>() {
    }.getType();

    private CacheManager open(File dir) throws Exception {
        // App version 1 and a cap of 10 * 1024 * 1024 = 10,485,760 bytes, the same values
        // Host.cache uses.
        return CacheManager.getInstance(new DiskCache(dir, 1, 10 * 1024 * 1024));
    }

    @Test
    public void whatOneScreenStoresUnderAUrlKeyAnotherOnTheSameFolderReads() throws Exception {
        File dir = new File(folder.getRoot(), "1.0.0");
        CacheManager splash = open(dir), article = open(dir);
        String url = "https://arunachaltimes.in/news/article-one.html?n=1";
        // The null in the middle must survive the round trip through Gson.
        String[] related = {"Related title 1", null, "Related title 3"};
        splash.put(url + "news_detail", "<p>Body</p>");
        splash.put(url + "photodescription_photo", related);
        // Differs from url only in the query value, so it must land in a separate entry.
        article.put("https://arunachaltimes.in/news/article-one.html?n=2news_detail", "<p>Other</p>");

        assertEquals("<p>Body</p>", article.get(url + "news_detail", String.class, stringType));
        assertArrayEquals(related, article.get(url + "photodescription_photo", String[].class, arrayType));
        assertEquals("<p>Other</p>", splash.get("https://arunachaltimes.in/news/article-one.html?n=2news_detail", String.class, stringType));
    }

    @Test
    public void keyNeverStoredGivesNull() throws Exception {
        CacheManager cache = open(folder.getRoot());
        cache.put("text_array", new String[]{"a"});
        // Only "text_array" was stored, so a different key must not pick up its value.
        assertNull(cache.get("url_array", String[].class, arrayType));
        // The key that string concatenation of a null URL and the suffix would form; never stored
        // here.
        assertNull(cache.get("nullnews_detail", String.class, stringType));
    }
}
