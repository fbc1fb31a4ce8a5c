/*
 * Tests the start screen with the local NewsSite serving. An online start scrapes and caches the
 * front page and passes it to MainActivity. An offline start uses the cache or asks to retry, and
 * an unreachable site also asks to retry. A remote config file supplies the version that can gate
 * the app behind an update dialog. Dialogs are found through the fragment tagged "ok".
 */
package drametec.news.thearunachaltimes18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import newssite.NewsSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Type arrayType = new TypeToken<String[]>() {
    }.getType();

    @Before
    public void siteUp() throws Exception {
        // start() does nothing if the server already runs, and it records the port through which
        // the news site's host reaches the server.
        NewsSite.start();
    }

    @After
    public void noRemoteConfig() {
        // Without this property FirebaseRemoteConfig.fetch() fails, so tests that skip
        // remoteConfig() run with a failed fetch and still expect MainActivity.
        System.clearProperty("remoteconfig.file");
    }

    private Splash splash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private AlertDialog dialog(Splash splash) {
        // The dialog appears only after background work, so the test idles until the fragment
        // tagged "ok" exists.
        Host.idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("ok") != null);
        return (AlertDialog) ((Dialog) splash.getSupportFragmentManager().findFragmentByTag("ok")).getDialog();
    }

    private void remoteConfig(String version) throws Exception {
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            // The file is read as java.util.Properties on the next fetch(), so the file holds
            // plain key=value lines.
            writer.write("Version_Code=" + version + "\nPlay_Store_Url=market://details?id=drametec.news\n");
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void startShowsTheDateCachesTheFrontPageAndOpensMain() throws Exception {
        Splash splash = splash();
        // The pattern has two spaces between the day number and the month, and Locale.ENGLISH
        // fixes the names whatever the default locale.
        String today = new SimpleDateFormat("EEEE, d  MMMM", Locale.ENGLISH).format(new Date());
        assertEquals(today, ((TextView) splash.findViewById(R.id.calender)).getText().toString());

        Intent main = Host.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String[] texts = main.getStringArrayExtra("text");
        // The 54 entries run from story 1 at index 0 to story 47 at index 53, with section headers
        // such as "State News" at index 5, whose url0 entry is the string "NULL".
        assertEquals(54, texts.length);
        assertEquals("Front page story 1", texts[0]);
        assertEquals("State News", texts[5]);
        assertEquals("Front page story 47", texts[53]);
        assertEquals("NULL", main.getStringArrayExtra("url0")[5]);
        // These cached arrays are what an offline start reads back.
        assertArrayEquals(main.getStringArrayExtra("url0"), Host.cache().get("url_array", String[].class, arrayType));
        assertArrayEquals(main.getStringArrayExtra("img"), Host.cache().get("img_array", String[].class, arrayType));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionAboveOneShowsTheUpdateGateAndUpdateOpensTheStore() throws Exception {
        // "1.0" parses to 1.0 and the start goes on to MainActivity, while "2" parses to 2.0 and
        // brings the update dialog. Each call writes a new file, and the shared
        // FirebaseRemoteConfig reads whichever file the property names at that fetch.
        remoteConfig("1.0");
        Splash current = splash();
        assertEquals(MainActivity.class.getName(), Host.nextStarted(current).getComponent().getClassName());

        remoteConfig("2");
        Splash outdated = splash();
        AlertDialog dialog = dialog(outdated);
        assertEquals("Update App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = Host.nextStarted(outdated);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=drametec.news", store.getDataString());
        assertTrue(outdated.isFinishing());
    }

    @Test
    public void offlineStartOpensMainFromTheCache() throws Exception {
        // Each array ends with null, and assertArrayEquals shows the cached arrays reach
        // MainActivity unchanged, trailing null included.
        String[] texts = {"Cached story", null}, urls = {"https://arunachaltimes.in/news/article-one.html", null};
        Host.cache().put("text_array", texts);
        Host.cache().put("url_array", urls);
        Host.cache().put("img_array", new String[]{"NULL", null});
        Host.offline();

        Intent main = Host.nextStarted(splash());
        assertArrayEquals(texts, main.getStringArrayExtra("text"));
        assertArrayEquals(urls, main.getStringArrayExtra("url0"));
        assertEquals(0, main.getIntExtra("Notification_Int", -1));
    }

    @Test
    public void offlineWithoutCacheAsksToRetryAndCancelCloses() {
        Host.offline();
        Splash splash = splash();
        AlertDialog dialog = dialog(splash);
        assertEquals("Do you want to retry", shadowOf(dialog).getTitle().toString());
        assertEquals("No internet connection", shadowOf(dialog).getMessage().toString());
        // Cancel must finish the splash without starting any activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unreachableSiteAsksToRetryAndOkRetries() throws Exception {
        // With the site stopped, requests for its host fail with a ConnectException although the
        // device still counts as online, which gives "No data downloaded" rather than the offline
        // message.
        NewsSite.stop();
        Splash splash = splash();
        AlertDialog dialog = dialog(splash);
        assertEquals("No data downloaded", shadowOf(dialog).getMessage().toString());
        assertNull(Host.cache().get("text_array", String[].class, arrayType));

        NewsSite.start();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
    }
}
