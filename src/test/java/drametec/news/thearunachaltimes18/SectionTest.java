/*
 * Exercises the State News section against the local NewsSite server. Each test reaches it from
 * the home list and lets Robolectric idle until the scrape ends or the offline toast shows. It
 * then checks the rows, the per-URL cache, the Intent that opens an article, offline reuse of the
 * cache and pull-to-refresh. NewsSite.requests() is read before and after a step to tell whether
 * the site was contacted.
 */
package drametec.news.thearunachaltimes18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import newssite.NewsSite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {
    private Intent stateNews;

    @Before
    public void openedFromTheHomeHeader() throws Exception {
        // Row 5 of the home list is the State News header (SplashTest finds "State News" with url
        // "NULL" at index 5), so the tap opens the section rather than an article.
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        stateNews = Host.tap(home.getActivity(), home.listView, 5);
    }

    private Arunachal_activity section() {
        Arunachal_activity section = Robolectric.buildActivity(Arunachal_activity.class, stateNews).setup().get();
        // This waits for either end of a load: an adapter once rows exist, or the "No internet
        // connection" toast when offline with nothing cached. That case never sets an adapter, so
        // waiting for the adapter alone would never end.
        Host.idleUntil(() -> section.listView.getAdapter() != null || ShadowToast.showedToast("No internet connection"));
        return section;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionListShowsTitleExcerptAndDateAndIsCachedPerUrl() throws Exception {
        Arunachal_activity section = section();
        assertEquals("State News", section.getSupportActionBar().getTitle().toString());
        ListAdapter rows = section.listView.getAdapter();
        // Positions are 0-based and story numbers start at 1, so position 1 is story 2, and
        // position 3 (story 4) has no excerpt and shows "" while still showing its date.
        assertEquals(5, rows.getCount());
        View row = rows.getView(1, null, section.listView);
        assertEquals("State News story 2", text(row, R.id.uttarbanga_list_text001));
        assertEquals("State News excerpt 2.", text(row, R.id.uttarbanga_list_belowtext));
        assertEquals("2 May 2024", text(row, R.id.uttarbanga_list_date));
        View noExcerpt = rows.getView(3, null, section.listView);
        assertEquals("", text(noExcerpt, R.id.uttarbanga_list_belowtext));
        assertEquals("4 May 2024", text(noExcerpt, R.id.uttarbanga_list_date));
        View last = rows.getView(4, null, section.listView);
        assertEquals("State News excerpt 5.", text(last, R.id.uttarbanga_list_belowtext));
        assertEquals("5 May 2024", text(last, R.id.uttarbanga_list_date));

        // The rows are cached under the section URL followed by "Anandatext_array". The national
        // category URL, never opened here, has no entry, which shows the key is per URL.
        String url = stateNews.getStringExtra("ananda_urls");
        String[] cached = Host.cache().get(url + "Anandatext_array", String[].class, new TypeToken<String[]>() {
        }.getType());
        assertEquals("State News story 2", cached[1]);
        assertNull(Host.cache().get("https://arunachaltimes.in/index.php/category/national/Anandatext_array",
                String[].class, new TypeToken<String[]>() {
                }.getType()));
    }

    @Test
    public void articleTapOpensThePagerAtThatArticle() {
        Arunachal_activity section = section();
        Intent pager = Host.tap(section, section.listView, 2);
        assertEquals(Arunachaldetailnews.class.getName(), pager.getComponent().getClassName());
        // position is the tapped row (2) and url carries all 5 article URLs, so the pager holds
        // the whole section; headline[2] confirms the index matches the row.
        assertEquals(2, pager.getIntExtra("position", -1));
        assertEquals("State News", pager.getStringExtra("Toolbar"));
        assertEquals(5, pager.getStringArrayExtra("url").length);
        assertEquals("State News story 3", pager.getStringArrayExtra("headline")[2]);
    }

    @Test
    public void offlineShowsTheCachedListAndItsArticles() {
        Arunachal_activity first = section();
        Intent online = Host.tap(first, first.listView, 0);
        Host.offline();
        // Requests are counted after going offline, and the second load must leave the count
        // unchanged, so its rows and article arrays come from the cache alone.
        int requests = NewsSite.requests();

        Arunachal_activity section = section();
        assertEquals(requests, NewsSite.requests());
        View row = section.listView.getAdapter().getView(0, null, section.listView);
        assertEquals("State News excerpt 1.", text(row, R.id.uttarbanga_list_belowtext));
        Intent offline = Host.tap(section, section.listView, 0);
        assertArrayEquals(online.getStringArrayExtra("url"), offline.getStringArrayExtra("url"));
        assertArrayEquals(online.getStringArrayExtra("headline"), offline.getStringArrayExtra("headline"));
    }

    @Test
    public void offlineWithNothingCachedSaysSo() {
        Host.offline();
        Arunachal_activity section = section();
        // The wait in section() ended on the toast, and with no cache no adapter is set.
        assertNull(section.listView.getAdapter());
    }

    @Test
    public void pullToRefreshScrapesTheSectionAgain() {
        Arunachal_activity section = section();
        ListAdapter before = section.listView.getAdapter();
        int requests = NewsSite.requests();
        // setRefreshing(true) does not call the listener, so onRefresh() is called directly; the
        // wait lasts until the activity clears the spinner after the new scrape.
        section.refreshLayout.setRefreshing(true);
        section.onRefresh();
        Host.idleUntil(() -> !section.refreshLayout.isRefreshing());
        assertTrue(NewsSite.requests() > requests);
        assertNotSame(before, section.listView.getAdapter());
        assertEquals(5, section.listView.getAdapter().getCount());
    }
}
