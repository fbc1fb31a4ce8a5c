package drametec.news.thearunachaltimes18;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import newssite.NewsSite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests and the start: runs the main looper while the app's background
 * work goes on, and switches the network.
 */
public final class Host {

    private Host() {
    }

    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the background tasks still running (inline image loads) deliver their results in this
     * test, not in the next one's setup, where the old views can no longer lay out text.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the site and runs Splash until it opens MainActivity; returns that intent. */
    public static Intent mainIntent() throws IOException {
        NewsSite.start();
        return nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
    }

    static Fragment_ArunachalTimes home(Intent mainIntent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        return (Fragment_ArunachalTimes) main.getSupportFragmentManager().findFragmentByTag("null");
    }

    /** Taps the row at position in the list and returns the intent that the tap starts. */
    public static Intent tap(Activity activity, ListView list, int position) {
        list.performItemClick(null, position, position);
        return nextStarted(activity);
    }

    static CacheManager cache() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.0.0");
        return CacheManager.getInstance(new DiskCache(dir, 1, 10 * 1024 * 1024));
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The pager's page at position, found by the index it was given under "posi". */
    public static <T extends Fragment> T page(FragmentActivity pager, Class<T> type, int position) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getArguments().getInt("posi") == position) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + position);
    }
}
