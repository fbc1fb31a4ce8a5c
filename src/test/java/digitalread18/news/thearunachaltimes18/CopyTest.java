/*
 * Robolectric tests drive the second copy of the app through its splash, home list, section list,
 * article pages and push service, against a local NewsSite started before each test. Host.settle
 * after each test drains background tasks so they cannot spill into the next test. The helpers
 * build the intents the screens read: "ananda_urls" and "name" for a section, and "url" and
 * "headline" arrays for article pages. DetailnewsFragment is hosted by hand in a bare
 * FragmentActivity with its index under "posi".
 */
package digitalread18.news.thearunachaltimes18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import drametec.news.thearunachaltimes18.Host;

import newssite.NewsSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The second copy of the app, run through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class CopyTest {
    /**
     * A category page, which has no article body, and a relative link; each should leave the
     * article text empty.
     */
    private static final String[] NO_BODY_AND_RELATIVE = {
            "https://arunachaltimes.in/index.php/category/state-news/", "/news/article-one.html"};

    @Before
    public void siteUp() throws Exception {
        NewsSite.start();
    }

    @After
    public void settle() {
        Host.settle();
    }

    private static Fragment_ArunachalTimes home(ActivityController<MainActivity> main) {
        // The home fragment is added under the literal tag "null", so that is the tag the lookup
        // must use.
        return (Fragment_ArunachalTimes) main.get().getSupportFragmentManager().findFragmentByTag("null");
    }

    private static Intent stateNews() {
        return new Intent().putExtra("ananda_urls", "http://arunachaltimes.in/index.php/category/state-news/")
                .putExtra("name", "State News");
    }

    private static Intent article(String[] urls) {
        // The headline array matches the url array in length but holds only nulls; these tests
        // check only the body text.
        return new Intent().putExtra("url", urls).putExtra("headline", new String[urls.length]);
    }

    /** Nothing in the app opens this copy's DetailnewsFragment, so a bare activity holds it. */
    private static ActivityController<FragmentActivity> hosted(String[] urls, int position) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DetailnewsFragment page = new DetailnewsFragment();
        Bundle args = article(urls).getExtras();
        // "posi" is the index the page loads and also the value Host.page matches on.
        args.putInt("posi", position);
        page.setArguments(args);
        // commitNow adds the page synchronously, so page(host) finds it right after this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    private static DetailnewsFragment page(ActivityController<FragmentActivity> host) {
        return (DetailnewsFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensOneHomeListThatRefreshes() {
        // Splash hands MainActivity 54 row texts, which is 47 stories plus 7 section headers, so
        // the last index, 53, holds story 47.
        Intent intent = Host.nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
        assertEquals(54, intent.getStringArrayExtra("text").length);
        assertEquals("Front page story 47", intent.getStringArrayExtra("text")[53]);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Recreating must not stack a second home fragment over the restored one.
        main.recreate();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
        Fragment_ArunachalTimes home = home(main);
        // The spinner is set first, as a real pull would; the wait below ends when the fragment
        // clears it after reloading.
        home.swipeRefreshLayout.setRefreshing(true);
        home.onRefresh();
        Host.idleUntil(() -> !home.swipeRefreshLayout.isRefreshing());
        assertEquals(54, home.listView.getAdapter().getCount());
    }

    @Test
    public void homeOpenedWithoutRowsFetchesTheFrontPage() {
        // With no rows in the intent, the home list has to scrape the front page itself before its
        // adapter appears.
        Fragment_ArunachalTimes home = home(Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Notification_Int", 0)).setup());
        Host.idleUntil(() -> home.listView.getAdapter() != null);
        assertEquals(54, home.listView.getAdapter().getCount());
    }

    @Test
    public void leavingDuringAPullToRefreshCancelsTheFirstLoadToo() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Notification_Int", 1)).setup();
        Fragment_ArunachalTimes home = home(main);
        home.swipeRefreshLayout.setRefreshing(true);
        home.onRefresh();
        main.destroy();
        // Destroying the activity mid-refresh must cancel the fragment's task, including the first
        // load still running.
        assertTrue(home.asyncTask.isCancelled());
    }

    @Test
    public void sectionRowsKeepTheirOwnExcerptAndDate() {
        Arunachal_activity section = Robolectric.buildActivity(Arunachal_activity.class, stateNews()).setup().get();
        Host.idleUntil(() -> section.listView.getAdapter() != null);
        ListAdapter rows = section.listView.getAdapter();
        // Pairs of excerpt and date for rows 1, 3 and 4; row 3 has no excerpt and must show an
        // empty string, not another row's text.
        String[][] expected = {{"State News excerpt 2.", "2 May 2024"}, {"", "4 May 2024"}, {"State News excerpt 5.", "5 May 2024"}};
        int[] positions = {1, 3, 4};
        for (int i = 0; i < positions.length; i++) {
            View row = rows.getView(positions[i], null, section.listView);
            assertEquals(expected[i][0], text(row, R.id.uttarbanga_list_belowtext));
            assertEquals(expected[i][1], text(row, R.id.uttarbanga_list_date));
        }
    }

    @Test
    public void pageWithoutAnArticleBodyOrWithARelativeLinkAsksToTryLater() {
        ActivityController<Aro_ArunachaltimesDetailnews> aro = Robolectric.buildActivity(
                Aro_ArunachaltimesDetailnews.class, article(NO_BODY_AND_RELATIVE)).setup();
        for (int i = 0; i < NO_BODY_AND_RELATIVE.length; i++) {
            // Each URL is checked in both pager types: the related pager's page and a hand-hosted
            // DetailnewsFragment.
            Aro_DetailnewsFragment aroPage = Host.page(aro.get(), Aro_DetailnewsFragment.class, i);
            DetailnewsFragment page = page(hosted(NO_BODY_AND_RELATIVE, i));
            // Waits for both tasks to finish rather than for text, because the expected text stays
            // empty.
            Host.idleUntil(() -> aroPage.asyncTask.getStatus() == AsyncTask.Status.FINISHED
                    && page.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals("", aroPage.textView.getText().toString());
            assertEquals("", page.textView.getText().toString());
        }
        // One toast asking to try later is enough for all four pages.
        assertTrue(ShadowToast.showedToast("Please try letter"));
    }

    @Test
    public void dataOnlyPushMessagePostsANotification() {
        // A data-only message carries just a "section" extra; the service must still post
        // notification 0 with a small icon and no content text.
        Robolectric.buildService(MyFireBaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("section", "state-news")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertNotNull(posted.getSmallIcon());
        assertNull(shadowOf(posted).getContentText());
    }
}
