/*
 * Robolectric tests of the home list and MainActivity menus after Host.mainIntent runs Splash
 * against the local site. The list has 54 rows: view type zero at row 0, first for stories, and
 * second for 7 section headers. Tapping a header opens Arunachal_activity with that section's URL.
 * Tapping a story opens Arunachaldetailnews with 47-element arrays, and its position is the row
 * index less the headers above it. Pull to refresh has to scrape again, overwrite the cached
 * arrays and rebind a new adapter.
 */
package drametec.news.thearunachaltimes18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import com.google.gson.reflect.TypeToken;

import newssite.NewsSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeListShowsTheRowsWithSectionHeadersInTheirLayout() throws Exception {
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        ListAdapter rows = home.listView.getAdapter();
        assertEquals(54, rows.getCount());
        assertEquals(CustomAdapter.zero, rows.getItemViewType(0));
        assertEquals(CustomAdapter.first, rows.getItemViewType(6));
        // The seven header rows, each showing its section name in the header layout.
        int[] headers = {5, 27, 34, 38, 42, 46, 50};
        String[] names = {"State News", "Readers Forum", "Editorial", "world", "North East", "National", "Sports"};
        for (int i = 0; i < headers.length; i++) {
            assertEquals(CustomAdapter.second, rows.getItemViewType(headers[i]));
            View row = rows.getView(headers[i], null, home.listView);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.only_textView_haha)).getText().toString());
        }
        View first = rows.getView(1, null, home.listView);
        assertEquals("Front page story 2", ((TextView) first.findViewById(R.id.uttarbanga_list_text)).getText().toString());
    }

    @Test
    public void headerTapOpensItsSection() throws Exception {
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        Intent section = Host.tap(home.getActivity(), home.listView, 27);
        assertEquals(Arunachal_activity.class.getName(), section.getComponent().getClassName());
        assertEquals("http://arunachaltimes.in/index.php/category/readers-forum/", section.getStringExtra("ananda_urls"));
        assertEquals("Readers Forum", section.getStringExtra("name"));
    }

    @Test
    public void articleTapOpensThePagerAtTheArticlePastTheHeaders() throws Exception {
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        // Pairs of row and pager position. Row 30 gives 28 because the headers at 5 and 27 lie
        // above it, row 36 gives 33 with three headers above, and row 52 gives 45 with all seven
        // above.
        int[][] positions = {{3, 3}, {6, 5}, {30, 28}, {36, 33}, {52, 45}};
        for (int[] position : positions) {
            Intent pager = Host.tap(home.getActivity(), home.listView, position[0]);
            assertEquals(Arunachaldetailnews.class.getName(), pager.getComponent().getClassName());
            assertEquals(position[1], pager.getIntExtra("position", -1));
            String[] headlines = pager.getStringArrayExtra("headline");
            assertEquals(47, headlines.length);
            assertEquals(47, pager.getStringArrayExtra("url").length);
            // The pager arrays are the home arrays with header rows removed, so the same headline
            // sits at the shifted index.
            assertEquals(home.text_arrays[position[0]], headlines[position[1]]);
            assertEquals(home.url_arrays[position[0]], pager.getStringArrayExtra("url")[position[1]]);
        }
    }

    @Test
    public void pullToRefreshScrapesAgainCachesAndRebinds() throws Exception {
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        ListAdapter before = home.listView.getAdapter();
        // A stale entry planted before the refresh must be overwritten by the fresh scrape.
        Host.cache().put("url_array", new String[]{"stale"});
        // Request count before refreshing; it has to grow, proving the refresh fetched from the
        // site rather than the cache.
        int requests = NewsSite.requests();

        home.swipeRefreshLayout.setRefreshing(true);
        home.onRefresh();
        Host.idleUntil(() -> !home.swipeRefreshLayout.isRefreshing());
        assertTrue(NewsSite.requests() > requests);
        assertNotSame(before, home.listView.getAdapter());
        assertEquals(54, home.listView.getAdapter().getCount());
        assertArrayEquals(home.url_arrays, Host.cache().get("url_array", String[].class, new TypeToken<String[]>() {
        }.getType()));

        // After rebinding, rows still map past the headers: row 30 gives position 28.
        Intent pager = Host.tap(home.getActivity(), home.listView, 30);
        assertEquals(28, pager.getIntExtra("position", -1));
        assertEquals(home.url_arrays[30], pager.getStringArrayExtra("url")[28]);
    }

    @Test
    public void drawerItemsOpenTheirSections() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.mainIntent()).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            MenuItem item = drawer.getMenu().getItem(i);
            main.onNavigationItemSelected(item);
            Intent section = shadowOf(main).getNextStartedActivity();
            assertEquals(Arunachal_activity.class.getName(), section.getComponent().getClassName());
            // The section name is the drawer item's title in upper case.
            assertEquals(item.getTitle().toString().toUpperCase(), section.getStringExtra("name"));
            assertTrue(section.getStringExtra("ananda_urls").startsWith("http"));
            assertTrue(section.getStringExtra("ananda_urls").contains("arunachaltimes.in/index.php/category/"));
        }
        assertEquals(9, drawer.getMenu().size());
    }

    @Test
    public void optionsMenuOpensSettingsAndThePrivacyPolicy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.mainIntent()).setup().get();
        // Menu item 0 opens Settings and item 1 opens the privacy policy screen, which loads a
        // fixed address into its WebView.
        shadowOf(main).clickMenuItem(0);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(1);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Privacy_Policy.class.getName(), policy.getComponent().getClassName());

        WebView page = Robolectric.buildActivity(Privacy_Policy.class, policy).setup().get().findViewById(R.id.webView);
        assertEquals("https://privacy-policy.example/home", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void recreatedMainKeepsOneHomeList() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Host.mainIntent()).setup();
        // Recreation must restore the home fragment rather than add a second one.
        main.recreate();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
    }
}
